/*
 * Holds the active and selected household IDs read from a JSON response, with a flag for each.
 */
package bg.lorririo.mobile.data.rest.response.eon

import com.google.gson.annotations.SerializedName

/**
 * The constructor requires every property and gives none of them a default.
 */
data class ActiveHouseholdResponse(
    @SerializedName("hasActiveHouseholdID") val hasActiveHouseholdID: Boolean,
    @SerializedName("activeHouseholdID") val activeHouseholdID: String,
    @SerializedName("selectedServiceHouseholdID") val selectedServiceHouseholdID: String,
    @SerializedName("activatedForSelectedService") val activatedForSelectedService: Boolean
)
