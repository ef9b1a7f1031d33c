/*
 * MVP contract for voucher bolt-ons. Presenter requests for charging a voucher, loading a
 * service's vouchers and fetching customer status pair with the matching success callbacks on the
 * View.
 */
package bg.lorririo.mobile.ui.voucher

import bg.lorririo.mobile.data.rest.request.voucher.ChargeBoltonVoucherModel
import bg.lorririo.mobile.data.rest.response.bolton.CustomerStatusResponse
import bg.lorririo.mobile.data.rest.response.voucher.VoucherModel
import bg.lorririo.mobile.ui.base.BaseContract

class VoucherContract {
    interface View : BaseContract.View {
        fun onChargeBoltonVoucherSuccess(responseCode: Int)
        fun onGetVoucherBoltOnsSuccess(voucher: VoucherModel)
        fun showCustomerStatus(customerStatusResponse: CustomerStatusResponse)
    }

    interface Presenter : BaseContract.Presenter {
        fun chargeBoltonVoucher(chargeBoltonVoucherModel: ChargeBoltonVoucherModel)
        fun getVoucherBoltOns(serviceId: String)
        fun getCustomerStatus(customerCode: String)
    }
}
