/*
 * Accepts only 11-digit strings that start with 1 and whose second digit is 3 to 9; null or empty
 * input gives false.
 */
package unnamed;

// 正则验证类
public class PhoneNumberValidator {
    public static boolean isValidPhoneNumber(String phoneNumber) {
        String regex = "^1[3-9]\\d{9}$";
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            return false;
        }
        return phoneNumber.matches(regex);
    }
}
