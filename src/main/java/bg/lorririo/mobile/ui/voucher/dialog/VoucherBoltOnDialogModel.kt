/*
 * Carries a bolt-on's texts, price and voucher value into the dialog as a parcelable argument.
 */
package bg.lorririo.mobile.ui.voucher.dialog

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VoucherBoltOnDialogModel(
        val title: String,
        val description: String,
        val price: Double,
        val voucherValue: Double
) : Parcelable
