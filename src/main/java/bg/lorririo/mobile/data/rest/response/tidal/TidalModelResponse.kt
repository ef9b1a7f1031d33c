package bg.lorririo.mobile.data.rest.response.tidal

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TidalModelResponse(
    @SerializedName(value = "hasActiveTidal")
    var hasActiveTidal: Boolean? = null,
    @SerializedName(value = "orders")
    var activeTidal: ActiveTidalModel? = null,
    @SerializedName(value = "suggestedOffers")
    var tidalOffers: List<TidalModel>? = null
) : Parcelable {

    // Order id of an active Tidal subscription that has no Tidal profile yet
    fun checkActiveTidal(): String? {
        // Treats a null hasActiveTidal as false, as checkIsActiveTidal does.
        return if (hasActiveTidal == true && activeTidal?.hasTidalProfile == false) {
            activeTidal?.orderId.toString()
        } else {
            null
        }
    }


    fun checkIsActiveTidal(): Boolean {
        // Same condition as checkActiveTidal, but a null flag or missing order gives false.
        return activeTidal?.hasTidalProfile == false && hasActiveTidal == true
    }

}
