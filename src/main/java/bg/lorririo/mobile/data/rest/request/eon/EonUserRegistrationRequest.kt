/*
 * Body for registerUser; the SerializedName keys fix the JSON names, so activeHouseholdId goes out
 * as activeHouseholdID whatever the property is called.
 */
package bg.lorririo.mobile.data.rest.request.eon

import com.google.gson.annotations.SerializedName

data class EonUserRegistrationRequest(@SerializedName("activeHouseholdID") val activeHouseholdId: String,
                                      @SerializedName("serviceId") val serviceId: String,
                                      @SerializedName("username") val username: String,
                                      @SerializedName("password") val password: String)
