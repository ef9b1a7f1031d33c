/*
 * Gson-mapped response to SMS-code registration, carrying a "status" outcome, a "form" object and
 * a flag reporting whether the SMS sending limit was hit.
 */
package bg.lorririo.mobile.data.rest.response.registration.sms;

import bg.lorririo.mobile.data.rest.response.registration.RegisterForm;

import com.google.gson.annotations.SerializedName;

public class RegisterSms {

    @SerializedName("form")
    public RegisterForm mForm;

    @SerializedName("status")
    public RegisterSmsEnum mStatus;

    /**
     * A missing "smsLimitReached" key leaves this at false, the primitive default.
     */
    @SerializedName("smsLimitReached")
    public boolean mSmsLimitReached;

    public RegisterForm getForm() {
        return mForm;
    }

    public RegisterSmsEnum getStatus() {
        return mStatus;
    }

    public boolean isSmsLimitReached() {
        return mSmsLimitReached;
    }
}
