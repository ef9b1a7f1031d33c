/*
 * Validates user input with static checks: email and password regexes, Bulgarian phone number
 * forms, a 9, 10 or 13 digit numeric code (BULSTAT), a 10-digit personal number (EGN) with its
 * date and weighted checksum, and SIM ICCIDs using a Luhn check digit. The phone helpers also
 * strip the "+359" or leading "0" prefix to get the bare subscriber number. isValidIccId builds on
 * calculateCheckDigit, and isValidBulstat builds on isNumeric.
 */
package bg.lorririo.mobile.util;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidatorUtils {

    /**
     * The local part allows letters, digits, dot, underscore and hyphen. The domain needs one or
     * two labels of at least 2 characters that don't start or end with a hyphen, then a final
     * label of at least 2 letters or hyphens.
     */
    public static final String EMAIL_REGEX = "^[a-zA-Z0-9._-]+@((((?!-)[a-zA-Z0-9-]{2,}(?<!-))[.]){1,2}((?!-)[a-zA-Z-]{2,}(?<!-)))$";
    /**
     * Each of the four alternatives requires three different classes out of upper case, lower
     * case, digit and one of @#?!$%&. Together they mean any three of the four classes, plus at
     * least 8 characters in total.
     */
    public static final String PASS_REGEX = "^((?=.*[A-Z])(?=.*[a-z])(?=.*\\d)|(?=.*[a-z])(?=.*\\d)(?=.*[\\@\\#\\?\\!\\$\\%\\&])|(?=.*[A-Z])(?=.*\\d)(?=.*[\\@\\#\\?\\!\\$\\%\\&])|(?=.*[A-Z])(?=.*[a-z])(?=.*[\\@\\#\\?\\!\\$\\%\\&])).{8,}$";
    public static final String PHONE_CODE_PREFIX = "+359";
    public static final String PHONE_ZERO_PREFIX = "0";
    public static final int PHONE_CODE_MAX_LENGTH = 13;
    public static final int PHONE_ZERO_MAX_LENGTH = 10;
    /**
     * These weights belong to the EGN checksum in isValidEGN, one per digit for the first nine
     * digits.
     */
    public static final int[] WEIGHTS = {2, 4, 8, 5, 10, 9, 7, 3, 6};
    public static final int[] BULSTAT_VALID_LEGNTHS = {9, 10, 13};

    public static String calculateCheckDigit(String iccid) {
        if (iccid == null) {
            return null;
        }

        int length = iccid.length();
        int[] iccidDigits = new int[length];
        int checkDigit;

        for (int i = 0; i < iccid.length(); i++) {
            iccidDigits[i] = Character.getNumericValue(iccid.charAt(i));
        }
        // The loop doubles every second digit, starting from the last one and moving left, and any
        // result of 10 or more has 9 taken off. Example "7992739871": the digits at indices 9, 7,
        // 5, 3 and 1 (1, 8, 3, 2, 9) become 2, 7, 6, 4, 9, which sum to 28. The untouched digits
        // sum to 39, giving a total of 67.
        for (int i = length - 1; i >= 0; i -= 2) {
            iccidDigits[i] += iccidDigits[i];
            if (iccidDigits[i] >= 10) {
                iccidDigits[i] = iccidDigits[i] - 9;
            }
        }

        checkDigit = 0;
        for (int iccidDigit : iccidDigits) {
            checkDigit += iccidDigit;
        }

        // The result is the last digit of sum times 9. Continuing the example, 67 * 9 = 603, so
        // the check digit is "3".
        checkDigit *= 9;

        String checkDigitString = "" + checkDigit;
        checkDigitString = checkDigitString.substring(checkDigitString.length() - 1);

        return checkDigitString;
    }


    public static String extractMsisdnFromPhoneNumber(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (phoneNumber.startsWith(PHONE_CODE_PREFIX)) {
                // replace removes every "+359" and every space, so "+359 88 123 4567" becomes
                // "881234567". A number with neither prefix gives null.
                return phoneNumber.replace(PHONE_CODE_PREFIX, "").replace(" ", "");
            } else if (phoneNumber.startsWith(PHONE_ZERO_PREFIX)) {
                // replaceFirst takes its first argument as a regex, and "0" matches just the first
                // zero. So "0881234567" becomes "881234567".
                return phoneNumber.replaceFirst(PHONE_ZERO_PREFIX, "").replace(" ", "");
            }
        }
        return null;
    }

    public static String getMsisdnWithoutBGCodePrefix(String msisdn) {
        // The prefix may appear anywhere in the string, not only at the start. Every occurrence is
        // removed, along with all spaces.
        if (msisdn != null && !msisdn.isEmpty() && msisdn.contains(PHONE_CODE_PREFIX)) {
            return msisdn.replace(PHONE_CODE_PREFIX, "").replace(" ", "");
        }
        return msisdn;
    }

    public static boolean isNumeric(CharSequence str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        int size = str.length();
        for (int i = 0; i < size; i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidBulstat(String input) {

        // Surrounding whitespace is trimmed before the digit check. Only the trimmed lengths 9, 10
        // and 13 are accepted.
        if (!isNumeric(input = input.trim())) {
            return false;
        } else {
            if (input.length() == BULSTAT_VALID_LEGNTHS[0]) {
                return true;
            }
            if (input.length() == BULSTAT_VALID_LEGNTHS[1]) {
                return true;
            }
            if (input.length() == BULSTAT_VALID_LEGNTHS[2]) {
                return true;
            }
            return false;
        }
    }

    public static boolean isValidEGN(String egn) {
        try {
            // Long.parseLong also throws NumberFormatException for null, so a null EGN returns
            // false here.
            Long.parseLong(egn);
        } catch (NumberFormatException nfe) {
            return false;
        }
        int month = Integer.parseInt(egn.substring(2, 4));

        // A month of 21–39 is reduced by 20 and a month over 40 is reduced by 40, so 32 becomes 12
        // and 45 becomes 5. A value of exactly 40 is left unchanged and then fails the 1–12 range
        // check.
        if (month > 20 && month < 40)
            month = month - 20;
        else if (month > 40)
            month = month - 40;

        if (month < 1 || month > 12)
            return false;

        int day = Integer.parseInt(egn.substring(4, 6));

        if (day < 1 || day > 31)
            return false;

        // Each digit except the last is multiplied by its WEIGHTS entry. The sum is taken mod 11
        // and then mod 10, so a remainder of 10 counts as 0, and the result must equal the tenth
        // digit.
        int crc = 0;
        for (int i = 0; i < egn.length() - 1; i++)
            crc += Character.getNumericValue(egn.charAt(i)) * WEIGHTS[i];
        crc %= 11;
        crc %= 10;
        return crc == Character.getNumericValue(egn.charAt(9));
    }

    public static final boolean isValidEmail(CharSequence target) {
        // The pattern is compiled again on each call, and matches() requires the whole input to
        // fit the pattern.
        Pattern pattern = Pattern.compile(EMAIL_REGEX);
        Matcher matcher = pattern.matcher(target);
        return matcher.matches();
    }

    public static boolean isValidIccId(String iccid) {
        // The last character is compared with the check digit worked out from every character
        // before it. For example, "79927398713" is accepted because "7992739871" yields "3".
        return iccid != null
                && !iccid.isEmpty() &&
                iccid.charAt(iccid.length() - 1) == calculateCheckDigit(iccid.substring(0, iccid.length() - 1)).charAt(0);
    }

    public static final boolean isValidPassword(CharSequence target) {
        Pattern pattern = Pattern.compile(PASS_REGEX);
        Matcher matcher = pattern.matcher(target);
        return matcher.matches();
    }

    public static final boolean isValidPhone(CharSequence target) {
        if (!TextUtils.isEmpty(target)) {
            // Spaces are removed only for the prefix and length test, so "+359 88 123 4567" passes
            // with 13 characters. Patterns.PHONE is then matched against the original text, spaces
            // included.
            String toString = target.toString().replace(" ", "");
            if (toString.startsWith(PHONE_CODE_PREFIX) && toString.length() == PHONE_CODE_MAX_LENGTH
                    || toString.startsWith(PHONE_ZERO_PREFIX) && toString.length() == PHONE_ZERO_MAX_LENGTH) {
                return Patterns.PHONE.matcher(target).matches();
            }
        }
        return false;
    }

}
