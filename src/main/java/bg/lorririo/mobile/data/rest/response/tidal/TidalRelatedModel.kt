/*
 * Holds one Tidal offer read from JSON by Gson, with each text field in both English and
 * Bulgarian, and can be passed in a Parcel. The lang property picks which language every getter
 * returns, so set it before reading names or descriptions.
 */
package bg.lorririo.mobile.data.rest.response.tidal

import android.os.Parcelable
import bg.lorririo.mobile.ui.base.BaseExtraDataModel
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TidalRelatedModel(
    @SerializedName(value="offerId")
    var offerId: Int? = null,
    @SerializedName(value="productType")
    var productType: String? = null,
    @SerializedName(value="nameEn")
    var nameEn: String? = null,
    @SerializedName(value="nameBg")
    var nameBg: String? = null,
    @SerializedName(value="price")
    var price: String? = null,
    @SerializedName(value="priceVat")
    var priceVat: String? = null,
    @SerializedName(value="shortDescriptionEn")
    var shortDescriptionEn: String? = null,
    @SerializedName(value="shortDescriptionBg")
    var shortDescriptionBg: String? = null,
    @SerializedName(value="longDescriptionEn")
    var longDescriptionEn: String? = null,
    @SerializedName(value="longDescriptionBg")
    var longDescriptionBg: String? = null,
    @SerializedName(value="conditionsEn")
    var conditionsEn: String? = null,
    @SerializedName(value="conditionsBg")
    var conditionsBg: String? = null
): Parcelable, BaseExtraDataModel {
    var lang: String = "EN"

    /**
     * The match is exact and case-sensitive, so "en", "BG" or any other value returns the
     * Bulgarian field.
     */
    fun getTidalName(): String? {
       return if (lang == "EN") nameEn else nameBg
    }

    fun getTidalShortDesc(): String? {
        return if (lang == "EN") shortDescriptionEn else shortDescriptionBg
    }

    fun getTidalLongDesc(): String? {
        return if (lang == "EN") longDescriptionEn else longDescriptionBg
    }

    fun getTidalConditions(): String? {
        return if (lang == "EN") conditionsEn else conditionsBg
    }
}
