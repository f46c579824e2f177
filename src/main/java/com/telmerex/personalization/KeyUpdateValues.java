package com.telmerex.personalization;

/**
 * Collects increment, decrement and explicit-set requests for one tracking key, so they can be
 * applied as a single change.
 */
public class KeyUpdateValues
{
    private int fDecrRequests = 0;
    private int fIncrRequests = 0;
    private int fSetValue     = 0;
    private boolean fSet      = false;

    public void incrIncrRequests(){
        fIncrRequests++;
    }

    public void incrDecrRequests(){
        fDecrRequests++;
    }

    /**
     * Setting an explicit value discards earlier increments and decrements. Later requests count
     * on top of it.
     */
    public void setExplicitValue(int v){
        fSet = true;
        fSetValue = v;
        fIncrRequests = 0;
        fDecrRequests = 0;
    }


    // ----------------- Tracking helper functions ---------------------------------
    /**
     *  decrements the fDecrRequests by one.
     */
    public void decrDecrRequests(){
        fDecrRequests--;
    }

    /**
     *  decrements the total of fDecrRequests by argument.
     */
    public void decrDecrRequests(int nrDecrReqs){
        // No lower bound is enforced, so the count can become negative.
        fDecrRequests -= nrDecrReqs;
    }


    /**
     *  gets the total value, based on the current 'settings'
     * @param incrVal increment value
     * @param decrVal decrement value
     * @return the total
     */
    public int getTotal(int incrVal, int decrVal){
        // The explicit value is weighted by incrVal too. Example: set 2, then 3 increments and 1
        // decrement, with weights 5 and 4, gives (2+3)*5 - 1*4 = 21.
        return (fSetValue + fIncrRequests) * incrVal  - fDecrRequests * decrVal;
    }

    /**
     * returns the boolean value whether a explicit value was specified
     */
    public boolean isSet(){
        return fSet;
    }

    /**
     * returns the weighted increment requests minus the weighted decrement requests
     * @param incrVal weight of each increment request
     * @param decrVal weight of each decrement request
     * @return the net change from the requests
     */
    public int getIncrDecrValue(int incrVal, int decrVal){
        // Unlike getTotal, this ignores the explicit value.
        return (incrVal * fIncrRequests) - (decrVal * fDecrRequests);
    }

    /**
     * returns the number of increment requests
     * @return fIncrRequests
     */
    public int getIncrRequests(){
        return fIncrRequests;
    }

    /**
     * returns the number of decrement requests
     * @return fDecrRequests
     */
    public int getDecrRequests(){
        return fDecrRequests;
    }
}
