package zs.weather.com.my_app.util;

import java.util.regex.Pattern;

/**
 * Input checks of the register and upload forms.
 */
public class CheckoutPhoneNumberAndEmail {

    /** A mainland mobile number: 11 digits, starting with 13 to 19. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** At least 8 characters without spaces, holding at least one digit and one letter. */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*\\d)(?=.*[A-Za-z])\\S{8,}$");

    public static boolean checkPhoneNumber(String phoneNumber) {
        return phoneNumber != null && PHONE.matcher(phoneNumber).matches();
    }

    /**
     * True for a password of 8 or more characters that holds both digits and letters
     * ("密码需包含8位以上数字和字母").
     */
    public static boolean checkPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
