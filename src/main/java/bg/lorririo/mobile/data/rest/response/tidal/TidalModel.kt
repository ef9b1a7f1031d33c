/*
 * Carries one offer as parsed by Gson, with English and Bulgarian copies of each text and the
 * prices kept as strings. The lang setting picks which language copy the name, conditions and
 * description getters return, so set lang before reading them.
 */
package bg.lorririo.mobile.data.rest.response.tidal

import android.os.Parcelable
import bg.lorririo.mobile.ui.base.BaseExtraDataModel
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TidalModel(
        @field:SerializedName("offerId") var tidalOfferId: String? = null,
        @field:SerializedName("productType") var tidalProductType: String? = null,
        @field:SerializedName("nameEn") var tidalNameEN: String? = null,
        @field:SerializedName("nameBg") var tidalNameBG: String? = null,
        @field:SerializedName("price") var tidalPrice: String? = null,
        @field:SerializedName("priceVat") var tidalPriceVAT: String? = null,
        @field:SerializedName("conditionsBg") var tidalConditionsBG: String? = null,
        @field:SerializedName("conditionsEn") var tidalConditionsEN: String? = null,
        @field:SerializedName("shortDescriptionEn") var tidalShortDescEN: String? = null,
        @field:SerializedName("shortDescriptionBg") var tidalShortDescBG: String? = null,
        @field:SerializedName("longDescriptionEn") var tidalLongDescEN: String? = null,
        @field:SerializedName("longDescriptionBg") var tidalLongDescBG: String? = null,

        ) : Parcelable, BaseExtraDataModel {

    var lang = "EN"

    /**
     * The match is exact and case-sensitive: a lang of "en" or "BG" both yield the Bulgarian name.
     */
    val tidalName: String?
        get() = if (lang == "EN") tidalNameEN else tidalNameBG

    val tidalConditions: String?
        get() = if (lang == "EN") tidalConditionsEN else tidalConditionsBG


    val tidalShortDesc: String?
        get() = if (lang == "EN") tidalShortDescEN else tidalShortDescBG


    /**
     * This follows the same rule as tidalName; a null Bulgarian field returns null, with no
     * fallback to English.
     */
    val tidalLongDesc: String?
        get() = if (lang == "EN") tidalLongDescEN else tidalLongDescBG
}
