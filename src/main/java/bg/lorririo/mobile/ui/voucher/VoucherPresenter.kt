/*
 * Starts three kinds of voucher requests and sends their results to the view. Each request method
 * turns on the view's loading indicator and registers its request type with CachedRequestsManager.
 * It then hands the work to a repository and passes itself as the callback. The repository answers
 * through onDataReceived or onErrorReceived with the same request type. Callbacks that arrive
 * after the view is inactive are dropped. Otherwise the indicator is cleared and the typed result
 * or error code goes to the view.
 */
package bg.lorririo.mobile.ui.voucher

import bg.lorririo.mobile.App
import bg.lorririo.mobile.data.repository.CachedRequestsManager
import bg.lorririo.mobile.data.repository.TelecomAccountRepository
import bg.lorririo.mobile.data.repository.VoucherRepository
import bg.lorririo.mobile.data.rest.request.voucher.ChargeBoltonVoucherModel
import bg.lorririo.mobile.data.rest.response.bolton.CustomerStatusResponse
import bg.lorririo.mobile.data.rest.response.voucher.VoucherModel
import bg.lorririo.mobile.ui.base.BasePresenter
import javax.inject.Inject

class VoucherPresenter(view: VoucherContract.View) : BasePresenter(), VoucherContract.Presenter {

    @Inject
    lateinit var voucherRepository: VoucherRepository

    /**
     * A getter, so it reads the inherited view on every access rather than keeping its own copy.
     */
    private val mView get() = view

    /**
     * The view is stored before injection, and voucherRepository only exists after inject(this),
     * so no request method may run before this block finishes.
     */
    init {
        this.view = view
        App.getAppComponent().inject(this)
    }

    override fun chargeBoltonVoucher(chargeBoltonVoucherModel: ChargeBoltonVoucherModel) {
        mView.setLoadingIndicator(true)
        CachedRequestsManager.getInstance().addRunningRequest(210)
        voucherRepository.chargeBoltonVoucher(this, chargeBoltonVoucherModel)
    }

    override fun getCustomerStatus(customerCode: String) {
        CachedRequestsManager.getInstance()
            .addRunningRequest(134)
        mView.setLoadingIndicator(true)
        TelecomAccountRepository.getInstance().getCustomerStatus(customerCode, this)
    }

    override fun getVoucherBoltOns(serviceId: String) {
        mView.setLoadingIndicator(true)
        CachedRequestsManager.getInstance().addRunningRequest(209)
        voucherRepository.getVoucherBoltOns(this, serviceId)
    }

    override fun onDataReceived(dataType: Int, data: Any?) {

        // Returning here leaves the loading indicator and the success records untouched for a
        // screen that is no longer active.
        if (!mView.isActive()) {
            return
        }

        mView.setLoadingIndicator(false)

        // Request types: 134 customer status, 209 voucher bolt-ons, 210 bolt-on voucher charge
        when (dataType) {
            134 -> {
                // Customer status is never recorded with addSuccessRequest, unlike the other two
                // types, and any other payload type is silently ignored.
                if (data is CustomerStatusResponse) {
                    (mView as VoucherContract.View).showCustomerStatus(data)
                }
            }
            209 -> {
                CachedRequestsManager.getInstance().addSuccessRequest(209)
                if (data is VoucherModel) {
                    (mView as VoucherContract.View).onGetVoucherBoltOnsSuccess(data)
                }
            }
            210 -> {
                CachedRequestsManager.getInstance().addSuccessRequest(210)
                // The charge result is cast to Int and passed on as is.
                data as Int
                (mView as VoucherContract.View).onChargeBoltonVoucherSuccess(data)
            }
        }
    }

    override fun onErrorReceived(dataType: Int, errorCode: Int) {

        if (!mView.isActive()) {
            return
        }

        mView.setLoadingIndicator(false)
        // Every failure is handled the same way whatever its dataType; only errorCode reaches the
        // view.
        mView.showErrorMessage(errorCode)
    }
}
