/*
 * Gson request body that pairs a new offer (tidalOfferId, tidalProductType, name, price) with the
 * currently active one (hasActiveTidal, activeTidalName, activeTidalPrice), plus service, billing
 * account and order identifiers.
 */
package bg.lorririo.mobile.data.rest.request.tidal

import com.google.gson.annotations.SerializedName

/**
 * All ten properties are mutable and default to null, so an instance can start empty and be filled
 * in field by field; prices travel as strings, not numbers.
 */
class TidalCreateRequest(
        @SerializedName("serviceId")
        var serviceId: String? = null,
        @SerializedName("billingAccount")
        var billingAccount: String? = null,
        @SerializedName("tidalOfferId")
        var tidalOfferId: String? = null,
        @SerializedName("tidalProductType")
        var tidalProductType: String? = null,
        @SerializedName("orderId")
        var orderId: String? = null,
        @SerializedName("hasActiveTidal")
        var hasActiveTidal: Boolean? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("price")
        var price: String? = null,
        @SerializedName("activeTidalName")
        var activeTidalName: String? = null,
        @SerializedName("activeTidalPrice")
        var activeTidalPrice: String? = null)
