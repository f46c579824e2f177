/*
 * Tests CustomerCharacteristics, whose values set on an instance reach storage only at
 * executeUpdate. A fresh instance for the same user reads what was stored. A null user gives empty
 * reads and recorded errors.
 */
package com.telmerex.personalization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.telmerex.user.User;
import com.telmerex.user.UserManager;

import org.junit.jupiter.api.Test;

public class CustomerCharacteristicsTest {

    private String storeAndRead(int presentationId, String value) throws Exception {
        User user = UserManager.checkUser(presentationId, 0, null);
        CustomerCharacteristics characteristics = new CustomerCharacteristics(user);
        characteristics.setValue("city", value);
        // A second instance reads from storage, so the pending value is not visible yet and the
        // read gives an empty string.
        assertEquals("", new CustomerCharacteristics(user).getValue("city"));
        characteristics.executeUpdate();
        // Storing a different value and then the original again shows that a later executeUpdate
        // overwrites the stored value.
        characteristics.setValue("city", value + "!");
        characteristics.executeUpdate();
        characteristics.setValue("city", value);
        characteristics.executeUpdate();
        // The result comes from a new instance, so it reflects storage and not the in-memory
        // value.
        return new CustomerCharacteristics(user).getValue("city");
    }

    /** Values are kept until executeUpdate, then read back; trimmed unless the presentation preserves whitespace. */
    @Test
    public void storedAndReadBack() throws Exception {
        assertEquals("Delft", storeAndRead(1, "  Delft "));
        assertEquals("  Delft ", storeAndRead(2, "  Delft "));
    }

    /** Without a user nothing is read or written, and the error is recorded. */
    @Test
    public void illegalUserIsRecorded() {
        CustomerCharacteristics characteristics = new CustomerCharacteristics(null);
        assertEquals("", characteristics.getValue("city"));
        assertNotNull(characteristics.getErrorList().getLastError());
        characteristics.setValue("city", "Delft");
        characteristics.executeUpdate();
        assertNotNull(characteristics.getErrorList().getLastError());
    }
}
