/*
 * Response model with four non-null strings that Gson fills from the JSON keys named in the
 * annotations; two extra constructors build placeholder instances.
 */
package bg.lorririo.mobile.data.rest.response.account

import com.google.gson.annotations.SerializedName

data class LoyaltyCardData(
        @SerializedName("loyalCardStatus")
        val loyalCardStatus: String,
        @SerializedName("loyalLevel")
        val loyalLevel: String,
        @SerializedName("loyalCardNumber")
        val loyalCardNumber: String,
        @SerializedName("loyalCardBarcode")
        val loyalCardBarcode: String
) {
    /**
     * Puts an empty string in every field.
     */
    constructor() : this("", "", "", "")

    /**
     * Builds a test card: numb 3 gives testStatus3, testLevel3 and card number test121233.
     */
    constructor(numb: Int, barcodeString: String) : this("testStatus$numb", "testLevel$numb", "test12123$numb", barcodeString)
}
