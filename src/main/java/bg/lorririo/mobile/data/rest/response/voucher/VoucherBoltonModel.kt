/*
 * Describes one add-on offer listed in a voucher response, with its priority, texts, price and
 * terms.
 */
package bg.lorririo.mobile.data.rest.response.voucher

data class VoucherBoltonModel (
    val priority: Int,
    val offerId: String,
    val name: String,
    val shortDescMobile: String,
    val longDescMobile: String,
    val price: Double,
    val termsOfConditions: String
)
