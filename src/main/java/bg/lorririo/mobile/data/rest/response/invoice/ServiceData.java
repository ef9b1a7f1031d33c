/*
 * Holds one service type and its amount, both as text from JSON. The class is not Parcelable, so
 * InvoiceDetailsData moves lists of it as Gson JSON strings.
 */
package bg.lorririo.mobile.data.rest.response.invoice;

import com.google.gson.annotations.SerializedName;

public class ServiceData {
    @SerializedName (value = "typeOfService")
    public String mTypeOfService;

    @SerializedName (value = "amount")
    public String mAmount;

    public String getAmount() {
        return mAmount;
    }

    public String getTypeOfService() {
        return mTypeOfService;
    }
}
