package bg.lorririo.mobile.data.model.registration;

/**
 * Numeric registration error codes. All values are currently distinct, so each code identifies
 * exactly one case; keep new values unique within this interface.
 */
public interface IRegistrationErrors {

    /**
     * Provided constatnt for SMS Code errors
     */

    int SMS_CODE_INVALID = 231;
    int SMS_CODE_MAX_ATTEMPTS_REACHED = 232;

    /**
     * Provided constats concerning Phone errors
     */
    int PHONE_ERROR = 144;
    int PHONE_REGISTER = 143;
    int PHONE_EMPTY_ERROR = 145;
    int PHONE_INVALID_LORRIRIO_NUMBER_ERROR = 147;
    int PHONE_REGISTERED_ERROR = 146;
    int PHONE_CONTACT_NUMBER = 150;
    /**
     * 151 sits just above the phone codes (143 to 150) but has a separate meaning.
     */
    int BILLING_ACCOUNT_ERROR = 151; // Billing Account Error

    /**
     * Provided constats concerning Email errors
     */
    int EMAIL_ERROR = 124;
    int EMAIL_EMPTY_FIELD_ERROR = 123;
    int EMAIL_USER_EXIST = 125;
    int EMAIL_NEED_TO_CONFIRM = 126;
    int EMAIL_PENDING_MANUAL_CONFIRM = 127;

    /**
     * Provided constats concerning Password errors
     */
    int PASSWORD_ERROR = 154;
    int PASSWORD_EMPTY_FIELD_ERROR = 153;
    int CONFIRM_PASSWORD_ERROR = 164;
    int CONFIRM_PASSWORD_EMPTY_FIELD = 163;

    /**
     * Provided constats concerning Identifications errors
     */
    int TERMS_ERROR = 174;
    int EGN_LENGTH_ERROR = 183;
    int EGN_ERROR = 184;
    int ID_IS_BANNED_ERROR = 185;
    int ID_EXIST_ERROR = 186;
    int ID_NO_SERVICE_ERROR = 187;
    int ID_VALIDATION_ERROR = 188;
    int ID_REGISTERED_ERROR = 189;
    int NOT_ROBOT_ERROR = 194;
    /**
     * Codes related to identity number
     */
    int BULSTAT_ERROR = 224;

    /**
     * Codes related to identity number
     */
    int IDENTITY_CARD_NUMBER_ERROR = 204;
    int PASSPORT_ID_NUMBER_ERROR = 214;
    /**
     * Provided constats of error are related to lines
     */
    int PHONE_TERMINATED = 148;
    int PHONE_SUSPENDED = 149;

}
