/*
 * Carries the voucher state of a service; the add-on list may be null, so readers must check it.
 */
package bg.lorririo.mobile.data.rest.response.voucher

data class VoucherModel (
    val serviceId: String,
    val voucherCurrentValue: Double,
    val voucherEndDate: String,
    val offersNotAllowed: Boolean,
    val voucherBoltOns: List<VoucherBoltonModel>?
)
