/*
 * Groups string constants whose values are lowercase dotted keys rather than display sentences;
 * every key but one starts with the register prefix.
 */
package bg.lorririo.mobile.data.model.registration;

/**
 * Contains the error texts used for the on-screen representation
 * of the messages from REST API
 */
public interface IRegistrationErrorTexts {

    /**
     * Unlike every other key here, this one sits under the login prefix, not register.
     */
    String CAPTCHA_ERROR = "login.error.failed.captcha.challenge";
    String TERMS_NOT_EXCEPTED = "register.terms.not.checked";
    String BULSTAT_INVALID = "register.id.number.bulstat.invalid";
    String EMPTY_PHONE_FIELD = "register.phone.empty";
    String EMPTY_BILLING_ACCOUNT_FIELD = "register.customer.code.empty";
    String EMPTY_EMAIL_TEXT = "register.email.empty";
    String EMPTY_PASS_TEXT = "register.password.missing";
    String EMPTY_CONFIRM_PASS = "register.confirm.password.empty";
    String INVALID_CONFIRM_PASS = "register.checkpwd.invalid";
    String INVALID_PASS_TEXT = "register.password.invalid";
    String PASS_MISMATCH = "register.password.mismatch";
    String INVALID_EMAIL_TEXT = "register.email.invalid";
    String INVALID_PHONE_TEXT = "register.phone.invalid";
    String EGN_INVALID_LENGTH = "register.id.number.egn.invalid.length";
    String EGN_INVALID_NUMBER = "register.id.number.invalid";
    /**
     * Uses an underscore inside a segment, unlike the other keys, so it must be matched exactly as
     * written.
     */
    String INVALID_SMS_CODE = "register.sms_code.incorrect";

}
