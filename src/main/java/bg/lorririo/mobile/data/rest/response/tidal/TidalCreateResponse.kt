/*
 * Gson maps the reply's redirectUrl key onto this nullable URL.
 */
package bg.lorririo.mobile.data.rest.response.tidal

import com.google.gson.annotations.SerializedName

class TidalCreateResponse(
        @field:SerializedName("redirectUrl") var redirectUrl: String? = null
)
