/*
 * Request body filled by setters that sends a phone number, an SMS code and a customer code under
 * msisdn, smsCode and customerCode.
 */
package bg.lorririo.mobile.data.rest.request.login.msisdn;

import com.google.gson.annotations.SerializedName;

public class MsisdnLoginSmsRequestData {
    @SerializedName("msisdn")
    public String mMsisdn;

    @SerializedName("smsCode")
    public String mSmsCode;

    /**
     * Stays null if setCustomerCode is never called.
     */
    @SerializedName("customerCode")
    public String mCustomerCode;

    public void setCustomerCode(String customerCode) {
        mCustomerCode = customerCode;
    }

    public void setMsisdn(String msisdn) {
        mMsisdn = msisdn;
    }

    public void setSmsCode(String smsCode) {
        mSmsCode = smsCode;
    }
}
