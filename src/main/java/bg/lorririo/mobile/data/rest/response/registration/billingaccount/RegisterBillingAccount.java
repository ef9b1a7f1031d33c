/*
 * Gson-mapped response for the billing-account registration step: the JSON key "status" becomes a
 * RegisterBillingAccountEnum and the key "form" becomes a RegisterForm, and both are read back
 * through plain getters.
 */
package bg.lorririo.mobile.data.rest.response.registration.billingaccount;

import bg.lorririo.mobile.data.rest.response.registration.RegisterForm;

import com.google.gson.annotations.SerializedName;

public class RegisterBillingAccount {

    @SerializedName("form")
    public RegisterForm mForm;

    @SerializedName("status")
    public RegisterBillingAccountEnum mStatus;

    public RegisterForm getForm() {
        return mForm;
    }

    public RegisterBillingAccountEnum getStatus() {
        return mStatus;
    }
}
