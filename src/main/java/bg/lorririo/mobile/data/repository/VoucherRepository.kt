/*
 * Sends voucher requests asynchronously through VoucherService and reports each outcome to the
 * given BasePresenter instead of returning it. Each method builds a Call with the stored auth
 * token and enqueues it with a RestCallback subclass. Success and error share one fixed tag per
 * operation: 210 for charge, 209 for the bolt-on list and 208 for the active check. Every
 * onResponse runs the base callback before mapping the response to onDataReceived or
 * onErrorReceived.
 */
package bg.lorririo.mobile.data.repository

import android.content.Context
import bg.lorririo.mobile.App
import bg.lorririo.mobile.R
import bg.lorririo.mobile.data.model.StatusCode
import bg.lorririo.mobile.data.rest.RestCallback
import bg.lorririo.mobile.data.rest.request.voucher.ChargeBoltonVoucherModel
import bg.lorririo.mobile.data.rest.response.voucher.VoucherModel
import bg.lorririo.mobile.data.rest.services.VoucherService
import bg.lorririo.mobile.ui.base.BasePresenter
import bg.lorririo.mobile.util.LocaleHelper
import bg.lorririo.mobile.util.SharedPreferenceManager
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class VoucherRepository @Inject constructor(
    private val voucherService: VoucherService,
    private val context: Context
) {

    init {
        App.getAppComponent().inject(this)
    }

    /**
     * Read from SharedPreferenceManager on every access, so each request carries the token stored
     * when it is built, not one cached at construction.
     */
    private val currentAuthToken: String
        get() =
            SharedPreferenceManager.getInstance(context).currentAuthToken

    fun chargeBoltonVoucher(
        presenter: BasePresenter,
        chargeBoltonVoucherModel: ChargeBoltonVoucherModel
    ) {
        val call = voucherService.chargeBoltonVoucher(currentAuthToken, chargeBoltonVoucherModel)
        call.enqueue(object : RestCallback<ResponseBody>(presenter) {
            // Runs when no HTTP response arrives; the throwable is dropped and the user gets the
            // generic voucher error.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                presenter.onErrorReceived(210, R.string.voucher_unexpected_error)
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // The base callback runs before the mapping below, so it sees every response,
                // including the 401 that the when skips.
                super.onResponse(call, response)
                if (response.isSuccessful)
                    // Success passes the HTTP status code, not the body, so a 200 reaches the
                    // presenter as the number 200.
                    presenter.onDataReceived(210, response.code())
                else
                    // 401 is left to the base callback
                    when (response.code()) {
                        400 -> presenter.onErrorReceived(210, R.string.voucher_unexpected_error)
                        // Only the conflict status gets its own message; any other non-401 error,
                        // such as a 500, ends in voucher_unexpected_error under tag 210.
                        StatusCode.Conflict.code -> presenter.onErrorReceived(210, R.string.voucher_ongoing_request)
                        500 -> presenter.onErrorReceived(210, R.string.voucher_unexpected_error)
                        StatusCode.PreconditionFailed.code -> presenter.onErrorReceived(210, R.string.voucher_unexpected_error)
                        401 -> Unit
                        else -> presenter.onErrorReceived(210, R.string.voucher_unexpected_error)
                    }
            }

        })
    }


    fun getVoucherBoltOns(presenter: BasePresenter, serviceId: String) {
        // The language from LocaleHelper is sent with the service id on every request.
        val call = voucherService.getVoucherBoltOns(currentAuthToken, serviceId, LocaleHelper.getLanguage(context))
        call.enqueue(object : RestCallback<VoucherModel>(presenter) {
            override fun onFailure(call: Call<VoucherModel>, t: Throwable) {
                presenter.onErrorReceived(209, R.string.registration_error_message)
            }

            override fun onResponse(call: Call<VoucherModel>, response: Response<VoucherModel>) {
                super.onResponse(call, response)
                // A 2xx reply with an empty body counts as an error, so the presenter never
                // receives null under tag 209.
                if (response.isSuccessful && response.body() != null) {
                    presenter.onDataReceived(209, response.body())
                } else {
                    presenter.onErrorReceived(209, R.string.registration_error_message)
                }
            }
        })
    }

    fun hasActiveVoucher(presenter: BasePresenter, serviceId: String) {
        val call = voucherService.hasActiveVoucher(currentAuthToken, serviceId)
        call.enqueue(object : RestCallback<Boolean>(presenter) {
            override fun onFailure(call: Call<Boolean>, t: Throwable) {
                presenter.onErrorReceived(208, R.string.registration_error_message)
            }

            override fun onResponse(call: Call<Boolean>, response: Response<Boolean>) {
                super.onResponse(call, response)
                // A body of false is still non-null and arrives as data; only a missing body or a
                // non-2xx status reports an error under 208.
                if (response.isSuccessful && response.body() != null) {
                    presenter.onDataReceived(208, response.body())
                } else {
                    presenter.onErrorReceived(208, R.string.registration_error_message)
                }
            }
        })
    }

}
