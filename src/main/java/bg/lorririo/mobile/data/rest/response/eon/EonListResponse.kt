/*
 * Pairs a slot count with the list of active TVs found under the "activeSmartTvs" key.
 */
package bg.lorririo.mobile.data.rest.response.eon

import com.google.gson.annotations.SerializedName

data class EonListResponse(
    @SerializedName("slots")
    val slots: Int,
    @SerializedName("activeSmartTvs")
    val activeSmartTvList: List<ActiveSmartTv>
)
