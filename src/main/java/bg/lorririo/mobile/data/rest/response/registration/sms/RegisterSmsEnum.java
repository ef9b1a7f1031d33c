/*
 * SMS step outcomes, which Gson matches by constant name.
 */
package bg.lorririo.mobile.data.rest.response.registration.sms;

public enum RegisterSmsEnum {

    SEND_CONFIRMATION_EMAIL,
    REGISTER_EBILL,
    INCORRECT_SMS_CODE,
    PENDING_MANUAL_AUTH,
    CREATE_USER_EXCEPTION

}
