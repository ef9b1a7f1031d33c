/*
 * Declares the Retrofit endpoints for listing, activating and deactivating the service, looking up
 * the active household and registering a user. Every method sends the caller's token in the
 * X-Nemesis-Token header and returns only a Call, so nothing is sent until the caller executes or
 * enqueues it. Paths start with a slash, so Retrofit resolves them from the base URL's host root.
 */
package bg.lorririo.mobile.data.rest

import bg.lorririo.mobile.data.rest.request.eon.EonActivateRequest
import bg.lorririo.mobile.data.rest.request.eon.EonDeactivateRequest
import bg.lorririo.mobile.data.rest.request.eon.EonUserRegistrationRequest
import bg.lorririo.mobile.data.rest.response.eon.ActiveHouseholdResponse
import bg.lorririo.mobile.data.rest.response.eon.EonListResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface EonService {

    @GET("/online/facade/mobile/eontv/list")
    fun listServices(@Header("X-Nemesis-Token") authToken: String,
                     @Query("serviceId") serviceId: String): Call<EonListResponse>

    /**
     * Activate, deactivate and register return a raw ResponseBody, which leaves any parsing or
     * status handling to the caller.
     */
    @POST("/online/facade/mobile/eontv/activate")
    fun activateService(@Header("X-Nemesis-Token") authToken: String,
                        @Body eonActivateRequest: EonActivateRequest): Call<ResponseBody>

    @POST("/online/facade/mobile/eontv/deactivate")
    fun deactivateService(@Header("X-Nemesis-Token") authToken: String,
                          @Body eonDeactivateRequest: EonDeactivateRequest): Call<ResponseBody>

    @GET("/online/facade/mobile/eontv/userHasActiveMobileService")
    fun getActiveHouseholdId(@Header("X-Nemesis-Token") authToken: String,
                             @Query("username") username: String,
                             @Query("selectedServiceId") selectedServiceId: String): Call<ActiveHouseholdResponse>

    @POST("/online/facade/mobile/eontv/registerEonUser")
    fun registerUser(@Header("X-Nemesis-Token") authToken: String,
                     @Body eonUserValidationRequest: EonUserRegistrationRequest): Call<ResponseBody>

}
