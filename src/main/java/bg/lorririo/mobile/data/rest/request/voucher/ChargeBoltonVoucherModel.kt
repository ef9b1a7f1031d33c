/*
 * Immutable value that ties a service and offer to a voucher amount.
 */
package bg.lorririo.mobile.data.rest.request.voucher

data class ChargeBoltonVoucherModel(
        val serviceId: String,
        val offerId: String,
        val voucherValue: Double)
