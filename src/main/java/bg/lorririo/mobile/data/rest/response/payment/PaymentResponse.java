package bg.lorririo.mobile.data.rest.response.payment;

import com.google.gson.annotations.SerializedName;

/**
 * This class represents the rest response holding the payment and redirect urls.
 * <br>
 * Model class.
 */
public class PaymentResponse {

    /**
     * Either URL stays null when its key is missing from the JSON, so check both before opening
     * them.
     */
    @SerializedName("paymentUrl")
    public String mPaymentUrl;

    @SerializedName("redirectUrl")
    public String mRedirectUrl;

    public String getPaymentUrl() {
        return mPaymentUrl;
    }

    public String getRedirectUrl() {
        return mRedirectUrl;
    }

    public void setPaymentUrl(String mPaymentUrl) {
        this.mPaymentUrl = mPaymentUrl;
    }

    public void setRedirectUrl(String mRedirectUrl) {
        this.mRedirectUrl = mRedirectUrl;
    }
}
