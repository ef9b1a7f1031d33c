/*
 * Request body for paying a billing account. The amount is held as a string, so its formatting is
 * left to the caller.
 */
package bg.lorririo.mobile.data.rest.request.payment;

import com.google.gson.annotations.SerializedName;

public class BillingAccountPaymentRequestData {

    @SerializedName("amount")
    public String mAmount;

    @SerializedName("billingAccountId")
    public String mBillingAccountId;

    /**
     * Note the argument order: the account id comes first, then the amount.
     */
    public BillingAccountPaymentRequestData(String billingAccountId, String amount) {
        this.mBillingAccountId = billingAccountId;
        this.mAmount = amount;
    }

}
