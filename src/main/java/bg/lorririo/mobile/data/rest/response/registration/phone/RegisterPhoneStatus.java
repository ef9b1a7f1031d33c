/*
 * Next-step codes for the phone step; Gson fills them from "status" by constant name and yields
 * null for unmatched text.
 */
package bg.lorririo.mobile.data.rest.response.registration.phone;

public enum RegisterPhoneStatus {

    PHONE_VALIDATION_ERROR,
    MANUAL_AUTHORIZATION,
    E_BILL,
    GENERATE_SMS_CODE,
    REGISTER_PHONE,
    ENTER_NEW_MSISDN,
    REGISTER_PHONE_TERMINATED,
    REGISTER_PHONE_SUSPENDED,
    ENTER_CONTACT_NUMBER,
    BILLING_ACCOUNT
}
