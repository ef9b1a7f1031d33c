/*
 * Gson target for a response that carries the customer's billing status and a roaming pre-approval
 * flag, readable only through getters.
 */
package bg.lorririo.mobile.data.rest.response.bolton;

import bg.lorririo.mobile.data.rest.response.settings.BillingStatus;

import com.google.gson.annotations.SerializedName;

public class CustomerStatusResponse {

    @SerializedName("billingStatus")
    public BillingStatus mBillingStatus;

    /**
     * Stays false when the JSON omits this key.
     */
    @SerializedName("preApprovedForRoaming")
    public boolean mIsPreApprovedForRoaming;

    public BillingStatus getBillingStatus() {
        return mBillingStatus;
    }

    public boolean isPreApprovedForRoaming() {
        return mIsPreApprovedForRoaming;
    }
}
