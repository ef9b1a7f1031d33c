/*
 * Request body filled by setters that holds a phone number and an Android application id under
 * msisdn and androidApplicationId.
 */
package bg.lorririo.mobile.data.rest.request.login.msisdn;

import com.google.gson.annotations.SerializedName;

public class MsisdnGenerateSmsRequestData {
    @SerializedName("msisdn")
    public String mMsisdn;

    /**
     * Stays null until setAndroidApplicationId is called.
     */
    @SerializedName("androidApplicationId")
    public String mAndroidApplicationId;

    public String getMsisdn() {
        return mMsisdn;
    }

    public void setAndroidApplicationId(String androidApplicationId) {
        mAndroidApplicationId = androidApplicationId;
    }

    public void setMsisdn(String msisdn) {
        mMsisdn = msisdn;
    }
}
