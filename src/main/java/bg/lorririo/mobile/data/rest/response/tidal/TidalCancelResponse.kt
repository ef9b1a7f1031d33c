/*
 * Gson maps the reply's tidalOfferId key onto this nullable offer id.
 */
package bg.lorririo.mobile.data.rest.response.tidal

import com.google.gson.annotations.SerializedName

class TidalCancelResponse(
        @field:SerializedName("tidalOfferId") var tidalOfferId: Int? = null
)
