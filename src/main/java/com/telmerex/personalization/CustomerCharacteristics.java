package com.telmerex.personalization;

import com.telmerex.broker.StorageException;
import com.telmerex.configuration.Configuration;
import com.telmerex.configuration.ConfigurationHelper;
import com.telmerex.configuration.ConfigurationItem;
import com.telmerex.jni.personalization.ICustomerCharacteristics;
import com.telmerex.storage.StorageManagerFactory;
import com.telmerex.storage.StorageTypeMapping;
import com.telmerex.storage.User;
import com.telmerex.storage.dao.PersonalizationDAO;
import com.telmerex.storage.mapper.MapperFactory;
import com.telmerex.util.ErrorList;
import com.telmerex.web.Admin;

import java.util.Hashtable;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads go straight to storage, but writes are buffered in memory until executeUpdate. Failures
 * are recorded in the ErrorList, not thrown.
 */
public class CustomerCharacteristics implements ICustomerCharacteristics {

    private static Logger log = LoggerFactory.getLogger(CustomerCharacteristics.class);

    private ErrorList errorList;
    private Hashtable<String, String> fModifyCCs;                    // Storage for temporary values
    private User user;                                       // The current user
    private PersonalizationDAO personalizationDAO;
    private boolean preserveWhitespace                =false;

  /**
   * Problems here are recorded, not thrown. A null user or a failed DAO lookup leaves the field
   * null, and later calls check for that and report it.
   */
  public CustomerCharacteristics(com.telmerex.user.User user) {
        errorList= new ErrorList();
        try {
            personalizationDAO = (PersonalizationDAO) StorageManagerFactory.getDefaultDAO(StorageTypeMapping.PERSONALIZATION);
            log.debug("CustomerCharacteristics: Retrieved personalization DAO: " + personalizationDAO);

            if (user != null) {
                this.user = MapperFactory.mapUserInstance(user);
                // The whitespace setting comes from the user's presentation configuration. Without
                // a configuration, values are trimmed.
                Configuration config = Admin.getInstance().getConfiguration(this.user.getPresentationId());
                if (config != null) {
                    this.preserveWhitespace = ConfigurationHelper.getBooleanValue(config, ConfigurationItem.PERSONALIZATION_PRESERVE_WHITESPACE,false);
                }
            } else {
                errorList.setError("CustomerCharacteristics constructor(user)): illegal user, user was null");
            }
        } catch (StorageException e) {
            errorList.setError(e.getMessage(), e);
        }
    }

    // =========== ICustomerCharacteristics interface ======================

    public ErrorList getErrorList() {
        return errorList;
    }


  /**
   * Fetches the value for the specified key from the customer characteristics db
   *
   * @param key The key for which you want to fetch the value.
   * @return The value found.
   */
  public String getValue(String key) {
        // The last error is cleared first, so afterwards the ErrorList reflects only this call.
        errorList.resetLastError();

        // User and presentation IDs must be positive. executeUpdate applies the same check.
        if (user == null || user.getUserId() <= 0 || user.getPresentationId() <= 0) {
            errorList.setError("CustomerCharacteristics.getValue(): illegal user- or presentation ID value");
            return "";
        }

        // A blank key is only logged, not recorded as an error. It returns "" just like a missing
        // value.
        if (key == null || key.trim().length() == 0) {
            log.warn("CustomerCharacteristics.getValue(): name parameter null or empty.");
            return "";
        }

        if (personalizationDAO == null) {
            errorList.setError("CustomerCharacteristics.getValue(): couldn't get Home instance");
            return "";
        }

        try {
            //for embedded we must pass com.telmerex.storage.User
            com.telmerex.storage.CustomerCharacteristic cc = personalizationDAO.findCustomerCharacteristicByNameAndUser(key, this.user);
            if(null != cc){
                if(cc.getValue() != null){
                    return cc.getValue();
                }
            }
        } catch (Exception e) {
            // Any exception ends up here. Only the error list tells a failed read apart from a
            // missing characteristic, since both return "".
            errorList.setError(e);
        }
        return "";
    }


  /**
   * Add a key/value pair to this class, it will be stored in a map. If the key
   * already exists, the value will be overwritten.
   *
   * @param key The key for which you want to set the value.
   * @param val The value to be set for this key.
   */
  public void setValue(String key, String val) {
        errorList.resetLastError();
        // Null is rejected, but an empty value is accepted. When trimming applies, a value of only
        // whitespace is stored as "".
        if (key == null || val == null || key.trim().length() == 0) {
            log.warn("CustomerCharacteristics.setValue(): name or value parameter null or empty: '"+key+"' '"+val+"'");
            return;
        }

        if (!preserveWhitespace) {
            val = val.trim();
        }

        // Do we have to create the hashtable
        if (fModifyCCs == null) {
            // Created lazily. executeUpdate treats a null map and an empty map the same.
            fModifyCCs = new Hashtable<String, String>();
        }

        // A later call with the same key replaces the pending value. Nothing reaches storage until
        // executeUpdate.
        fModifyCCs.put( key, val );
        log.debug("CustomerCharacteristics.setValue(): put name '"+key+"' in value dictonary with value '"+val+"'");
    }


  /**
   * Execute the update of the customer characteristics into the customercharacteristics DB.
   * If the key allready exists, the value is overwritten.
   */
  public void executeUpdate() {
      try{
        log.info("CustomerCharacteristics.executeUpdate called");
        errorList.resetLastError();

        if (user == null || user.getUserId() <= 0 || user.getPresentationId() <= 0) {
            errorList.setError("CustomerCharacteristics.executeUpdate(): illegal user- or presentation ID value");
            return;
        }

        // With nothing pending, storage is never touched.
        if (fModifyCCs == null || fModifyCCs.isEmpty()) {
            // no customer characteristics set.
            log.info("CustomerCharacteristics.executeUpdate(): no customer characteristics set.");
            return;
        }

        if (personalizationDAO == null) {
            errorList.setError("CustomerCharacteristics.executeUpdate(): couldn't get CustomerCharacteristicHome instance.");
            return;
        }

        String key, value;
        com.telmerex.storage.CustomerCharacteristic cc;
        // Hashtable iteration order is unspecified, so the order in which keys are written is not
        // defined.
        for (Iterator<String> keyIterator = fModifyCCs.keySet().iterator(); keyIterator.hasNext(); ) {
            key = keyIterator.next();
            value = fModifyCCs.get(key);
            try {
                cc = personalizationDAO.findCustomerCharacteristicByNameAndUser(key, this.user);
                if (cc != null) {
                    // characteristic exists, update requested
                    log.debug("Updating CC: " + cc.toString());
                    // The update writes a new object built from the pending value, not the loaded
                    // one. Only the user ID, name and value are carried over.
                    cc = new com.telmerex.storage.CustomerCharacteristic(user.getUserId(), key, value);
                    cc.setUser(user);
                    personalizationDAO.update(cc);
                } else {
                    // characteristic doesn't exist, insert requested
                    // set value and add object to database
                    cc = new com.telmerex.storage.CustomerCharacteristic(user.getUserId(), key, value);
                    cc.setUser(user);
                    log.debug("Inserting CC: " + cc.toString());
                    personalizationDAO.create(cc);
                }
            } catch (StorageException e) {
                // storage failure, abort without clearing the pending values
                errorList.setError("CustomerCharacteristics.executeUpdate():  error at update/insert of customer characteristic '"+key+"'", e);
                // Keys already written in this loop stay pending too, so a retry writes them
                // again.
                return;
            }
        }
        // Pending values are cleared only after every key has been stored.
        fModifyCCs.clear();
      }catch(Throwable e){
          // Other failures are only logged, never put in the error list, and pending values are
          // kept.
          log.error("CustomerCharacteristics.executeUpdate(): " +e.getMessage(),e);
      }
  }
}
