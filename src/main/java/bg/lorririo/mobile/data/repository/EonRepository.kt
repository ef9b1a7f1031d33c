package bg.lorririo.mobile.data.repository

import android.content.Context
import bg.lorririo.mobile.App
import bg.lorririo.mobile.R
import bg.lorririo.mobile.data.rest.EonService
import bg.lorririo.mobile.data.rest.RestCallback
import bg.lorririo.mobile.data.rest.request.eon.EonActivateRequest
import bg.lorririo.mobile.data.rest.request.eon.EonDeactivateRequest
import bg.lorririo.mobile.data.rest.request.eon.EonUserRegistrationRequest
import bg.lorririo.mobile.data.rest.response.eon.ActiveHouseholdResponse
import bg.lorririo.mobile.data.rest.response.eon.EonListResponse
import bg.lorririo.mobile.ui.base.BasePresenter
import bg.lorririo.mobile.util.SharedPreferenceManager
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import javax.inject.Inject
import javax.inject.Singleton

/**
 * TV service requests. Each one tags its presenter callback with a fixed id: 200 device list, 201
 * activation, 202 deactivation, 203 user registration and 204 household id. Errors carry a string
 * resource id, which the presenter also shows as the generic message.
 */
@Singleton
class EonRepository @Inject constructor(
    private val eonService: EonService,
    private val context: Context
) {

    init {
        App.getAppComponent().inject(this)
    }

    /**
     * Read from preferences on every access, so each request uses the token stored at call time.
     */
    private val currentAuthToken: String
        get() =
            SharedPreferenceManager.getInstance(context).currentAuthToken

    fun getServicesList(presenter: BasePresenter, serviceId: String) {
        val call = eonService.listServices(currentAuthToken, serviceId)
        call.enqueue(object : RestCallback<EonListResponse>(presenter) {
            override fun onFailure(call: Call<EonListResponse>, t: Throwable) {
                presenter.onErrorReceived(200, R.string.eon_error_no_data_message)
            }

            override fun onResponse(call: Call<EonListResponse>, response: Response<EonListResponse>) {
                super.onResponse(call, response)
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // Gson leaves a missing device list null despite the non-null type; it is
                    // passed on as an empty list, so the free slots are still shown.
                    @Suppress("SENSELESS_COMPARISON")
                    val listResponse = if (body.activeSmartTvList == null) body.copy(activeSmartTvList = emptyList()) else body
                    presenter.onDataReceived(200, listResponse)
                } else {
                    presenter.onErrorReceived(200, R.string.eon_error_no_data_message)
                }
            }
        })
    }

    /**
     * On success the presenter receives the raw reply body, which the screen reads as a boolean.
     */
    fun activateService(presenter: BasePresenter, eonActivateRequest: EonActivateRequest) {
        val call = eonService.activateService(currentAuthToken, eonActivateRequest)
        call.enqueue(createResponseBodyCallback(201, R.string.try_again_later_description, presenter))
    }

    fun deactivateService(presenter: BasePresenter, eonDeactivateRequest: EonDeactivateRequest) {
        val call = eonService.deactivateService(currentAuthToken, eonDeactivateRequest)
        call.enqueue(createResponseBodyCallback(202, R.string.try_again_later_description, presenter))
    }

    fun registerEonUser(presenter: BasePresenter, eonUserRegistrationRequest: EonUserRegistrationRequest) {
        val call = eonService.registerUser(currentAuthToken, eonUserRegistrationRequest)
        call.enqueue(createResponseBodyCallback(203, R.string.try_again_later_description, presenter))
    }

    fun getActiveHouseholdId(presenter: BasePresenter, username: String, selectedServiceId: String) {
        val call = eonService.getActiveHouseholdId(currentAuthToken, username, selectedServiceId)
        call.enqueue(object : RestCallback<ActiveHouseholdResponse>(presenter) {
            override fun onFailure(call: Call<ActiveHouseholdResponse>, t: Throwable) {
                presenter.onErrorReceived(204, R.string.eon_error_no_data_message)
            }

            override fun onResponse(call: Call<ActiveHouseholdResponse>, response: Response<ActiveHouseholdResponse>) {
                super.onResponse(call, response)
                if (response.isSuccessful && response.body() != null) {
                    presenter.onDataReceived(204, response.body())
                } else {
                    presenter.onErrorReceived(204, R.string.eon_error_no_data_message)
                }
            }
        })
    }

    /**
     * A 2xx reply without a body is an error, because the screens read the body.
     */
    private fun createResponseBodyCallback(requestCode: Int, errorMessageId: Int, presenter: BasePresenter) =
        object : RestCallback<ResponseBody>(presenter) {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                presenter.onErrorReceived(requestCode, errorMessageId)
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                super.onResponse(call, response)
                if (response.isSuccessful && response.body() != null) {
                    presenter.onDataReceived(requestCode, response.body())
                } else {
                    presenter.onErrorReceived(requestCode, errorMessageId)
                }
            }
        }
}
