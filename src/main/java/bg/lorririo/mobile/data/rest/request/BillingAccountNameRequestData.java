/*
 * Request body for renaming a billing account, carrying the account code together with the new
 * name and the old name.
 */
package bg.lorririo.mobile.data.rest.request;

import com.google.gson.annotations.SerializedName;

public class BillingAccountNameRequestData {

    @SerializedName("billingAccountCode")
    public String mBillingAccountCode;

    @SerializedName("newBillingAccountName")
    public String mNewBillingAccountName;

    /**
     * The previous name is sent with the new one, so callers must supply both values.
     */
    @SerializedName("oldBillingAccountName")
    public String mOldBillingAccountName;

    public BillingAccountNameRequestData(String billingAccountCode, String newBillingAccountName, String oldBillingAccountName) {
        mBillingAccountCode = billingAccountCode;
        mNewBillingAccountName = newBillingAccountName;
        mOldBillingAccountName = oldBillingAccountName;
    }
}
