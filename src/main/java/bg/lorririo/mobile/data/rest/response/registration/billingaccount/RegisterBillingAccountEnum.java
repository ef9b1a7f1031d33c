/*
 * Billing-account step outcomes, which Gson fills from the "status" string by exact constant name.
 */
package bg.lorririo.mobile.data.rest.response.registration.billingaccount;

public enum RegisterBillingAccountEnum {

    E_BILL,
    BILLING_ACCOUNT,
    BILLING_ACCOUNT_VALIDATION_ERROR
}
