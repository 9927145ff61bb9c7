/*
 * Checks the two static validators from CheckoutPhoneNumberAndEmail on accepted and rejected
 * inputs. A null input must return false, not throw.
 */
package zs.weather.com.my_app.util;

import org.junit.Test;

import static org.junit.Assert.*;
import static zs.weather.com.my_app.util.CheckoutPhoneNumberAndEmail.*;

/** The register and upload forms' checks: a mobile number; 8+ characters with digits and letters. */
public class CheckoutPhoneNumberAndEmailTest {
    @Test
    public void phoneNumberAndPassword() {
        assertTrue(checkPhoneNumber("13800138000") && checkPhoneNumber("19912345678"));
        // These are rejected for a leading 12, for 10 or 12 digits, and for embedded spaces.
        for (String bad : new String[]{"12800138000", "1380013800", "138001380001", "138 0013 8000", null}) {
            assertFalse(bad, checkPhoneNumber(bad));
        }
        assertTrue(checkPassword("abc12345") && checkPassword("1234567A"));
        // These are rejected for having 7 characters, only letters, only digits, or a space.
        for (String bad : new String[]{"abc1234", "abcdefgh", "12345678", "abc 12345", null}) {
            assertFalse(bad, checkPassword(bad));
        }
    }
}
