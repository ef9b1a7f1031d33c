/*
 * Describes one smart TV read from JSON, plus an isActive flag that defaults to true.
 */
package bg.lorririo.mobile.data.rest.response.eon

import com.google.gson.annotations.SerializedName

data class ActiveSmartTv(
    @SerializedName("id")
    val id: Long,
    @SerializedName("modelName")
    val modelName: String,
    @SerializedName("serialNumber")
    val serialNumber: String,
    var isActive: Boolean = true
) {

    /**
     * The no-argument form sets isActive to false, unlike the primary constructor's default.
     */
    constructor() : this(0, "", "", false)
    constructor(modelName: String, isActive: Boolean) : this(0, modelName, "", isActive)
}
