package bg.lorririo.mobile.ui.voucher.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import bg.lorririo.mobile.R
import bg.lorririo.mobile.data.rest.response.voucher.VoucherBoltonModel
import bg.lorririo.mobile.ui.consumption.BoltOnViewHolder
import bg.lorririo.mobile.util.CurrencyUtils
import bg.lorririo.mobile.util.TextViewUtils
import bg.lorririo.mobile.util.helper.TextsConfigManager

/**
 * Lists the bolt-ons that can be paid from a voucher, one offer row each, in the order they are
 * submitted. The add button of a row hands that row's bolt-on to the listener set with
 * setOnAddBoltOnClickListener; without a listener the button does nothing.
 */
class VouchersAdapter : ListAdapter<VoucherBoltonModel, BoltOnViewHolder>(DIFF_CALLBACK) {

    private var onAddBoltOnClickListener: ((VoucherBoltonModel) -> Unit)? = null

    fun setOnAddBoltOnClickListener(listener: (VoucherBoltonModel) -> Unit) {
        onAddBoltOnClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BoltOnViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_recycler_view_bolton, parent, false)
        return BoltOnViewHolder(view)
    }

    override fun onBindViewHolder(holder: BoltOnViewHolder, position: Int) {
        val boltOn = getItem(position)
        val context = holder.itemView.context
        // The row layout is shared with the offers list; the type title and the VAT label do not
        // apply to a voucher bolt-on, whose single price is what the voucher pays.
        holder.boltOnTypeTitle.visibility = View.GONE
        holder.boltOnVat.visibility = View.GONE
        TextViewUtils.updateValueField(holder.boltOnTitleTextView, boltOn.name)
        TextViewUtils.updateValueField(holder.boltOnDescriptionTextView, boltOn.longDescMobile)
        TextViewUtils.updateValueField(
            holder.boltOnPriceTextView,
            CurrencyUtils.formatCurrency(context, boltOn.price, true)
        )
        holder.boltOnTakeButton.setText(
            TextsConfigManager.getInstance().getText(context, R.string.offers_bolt_on_add_button)
        )
        // The bolt-on is read at bind time, so a click reports the model this row shows now.
        holder.boltOnTakeButton.setOnClickListener { onAddBoltOnClickListener?.invoke(boltOn) }
    }

    companion object {
        /**
         * Rows are the same offer when the offer ids match, and unchanged when every field
         * matches.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<VoucherBoltonModel>() {
            override fun areItemsTheSame(oldItem: VoucherBoltonModel, newItem: VoucherBoltonModel) =
                oldItem.offerId == newItem.offerId

            override fun areContentsTheSame(oldItem: VoucherBoltonModel, newItem: VoucherBoltonModel) =
                oldItem == newItem
        }
    }
}
