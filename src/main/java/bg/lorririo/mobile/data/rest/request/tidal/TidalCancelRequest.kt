/*
 * Request body with five optional fields, written by Gson under the JSON keys named in each
 * SerializedName annotation.
 */
package bg.lorririo.mobile.data.rest.request.tidal

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so callers may set only some of them; by default
 * Gson leaves null fields out of the JSON.
 */
class TidalCancelRequest(
        @SerializedName("serviceId")
        var serviceId: String? = null,
        @SerializedName("billingAccount")
        var billingAccount: String? = null,
        @SerializedName("orderId")
        var orderId: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("price")
        var price: String? = null)
