/*
 * Declares the Retrofit calls for a service's voucher: check whether one is active, fetch its
 * add-on suggestions, and buy an add-on. Each call sends the auth token in a header and returns an
 * unstarted Call that the caller must execute or enqueue.
 */
package bg.lorririo.mobile.data.rest.services

import bg.lorririo.mobile.data.rest.request.voucher.ChargeBoltonVoucherModel
import bg.lorririo.mobile.data.rest.response.voucher.VoucherModel
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface VoucherService {

    /**
     * The answer is a bare boolean body, and the serviceId goes in the query string.
     */
    @GET("/online/facade/mobile/products/assets/has-active-voucher")
    fun hasActiveVoucher(
        @Header("X-Nemesis-Token") authToken: String,
        @Query("serviceId") serviceId: String
    ): Call<Boolean>

    /**
     * Returns the voucher details with its add-on list, and passes the locale as a query
     * parameter.
     */
    @GET("/online/facade/mobile/products/assets/voucher-bolton-suggestions")
    fun getVoucherBoltOns(
        @Header("X-Nemesis-Token") authToken: String,
        @Query("serviceId") serviceId: String,
        @Query("locale") locale: String
    ): Call<VoucherModel>

    /**
     * The request model is serialized as the body, and the raw ResponseBody comes back, so the
     * caller must read and close it.
     */
    @POST("/online/facade/mobile/products/assets/voucher-bolton-purchase")
    fun chargeBoltonVoucher(
        @Header("X-Nemesis-Token") authToken: String,
        @Body chargeBoltonVoucherModel: ChargeBoltonVoucherModel
    ): Call<ResponseBody>
}
