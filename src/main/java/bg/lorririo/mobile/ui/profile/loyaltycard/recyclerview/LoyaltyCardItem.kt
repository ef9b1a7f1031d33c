/*
 * A list row for a Groupie adapter that shows one loyalty card: its level, its card number and a
 * barcode image. Each bind stores the position, reloads the shared text manager from stored texts
 * and then fills the views. The titles come from the text manager, so setupTextManager must run
 * before updateView, and bind keeps that order.
 */
package bg.lorririo.mobile.ui.profile.loyaltycard.recyclerview

import android.content.Context
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import bg.lorririo.mobile.R
import bg.lorririo.mobile.data.rest.response.account.LoyaltyCardData
import bg.lorririo.mobile.util.BarcodeUtils
import bg.lorririo.mobile.util.helper.TextsConfigManager
import bg.lorririo.mobile.util.helper.TextsStorage
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import kotlinx.android.synthetic.main.item_loyalty_card.view.*
import java.util.Locale

class LoyaltyCardItem(val loyaltyData: LoyaltyCardData) : Item<GroupieViewHolder>() {
    /**
     * Set only inside bind, so reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mTextsConfigManager: TextsConfigManager

    /**
     * Holds the adapter position from the most recent bind and is overwritten each time the item
     * is rebound.
     */
    var itemPosition: Int = 0

    /**
     * Fails if called before setupTextManager has assigned mTextsConfigManager.
     */
    private fun getCMSText(context: Context, textKey: Int): String {
        return mTextsConfigManager.getText(context, textKey)
    }

    /**
     * Runs on every bind, pushing the stored texts into the singleton again so the titles match
     * the current texts.
     */
    private fun setupTextManager(context: Context) {
        mTextsConfigManager = TextsConfigManager.getInstance()
        mTextsConfigManager.updateStrings(context, TextsStorage.getInstance().getTexts(context))
    }

    private fun updateView(itemView: View) {
        Log.e(TAG, loyaltyData.toString())
        itemView.loyaltyStatusKeyValue.changeValueColor(ContextCompat.getColor(itemView.context, R.color.colorAccent))
        itemView.loyaltyStatusKeyValue.changeTitleColor(ContextCompat.getColor(itemView.context, R.color.colorSecondaryText))
        itemView.loyaltyStatusKeyValue.setTitle(getCMSText(itemView.context, R.string.loyalty_card_level_title))
        // Locale.ROOT keeps the uppercasing the same on every device locale, so a Turkish locale
        // does not turn "i" into a dotted capital.
        itemView.loyaltyStatusKeyValue.setValue(loyaltyData.loyalLevel.uppercase(Locale.ROOT))


        itemView.loyaltyCardNumberKeyValue.changeTitleColor(ContextCompat.getColor(itemView.context, R.color.colorSecondaryText))
        itemView.loyaltyCardNumberKeyValue.changeValueColor(ContextCompat.getColor(itemView.context, R.color.colorAccent))
        itemView.loyaltyCardNumberKeyValue.setTitle(getCMSText(itemView.context, R.string.loyalty_card_number_tile))
        itemView.loyaltyCardNumberKeyValue.setValue(loyaltyData.loyalCardNumber.uppercase(Locale.ROOT))

        // Screen pixels are read per bind, so the barcode size follows the current orientation.
        val displayHeight = itemView.context.resources.displayMetrics.heightPixels
        val displayWidth = itemView.context.resources.displayMetrics.widthPixels

        // Barcode spans the full screen width and a quarter of its height
        itemView.loyaltyCardBarcodeImageView.setImageBitmap(
                BarcodeUtils.getBitmap(loyaltyData.loyalCardBarcode, 1, displayWidth, displayHeight / 4))

    }

    /**
     * Groupie calls this for each row it shows, and may call it again for a reused row.
     */
    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        itemPosition = position
        val itemView = viewHolder.itemView
        setupTextManager(itemView.context)
        updateView(itemView)
    }

    /**
     * Groupie uses this layout id to inflate the row view.
     */
    override fun getLayout(): Int {
        return R.layout.item_loyalty_card
    }

    companion object {
        const val TAG = "LoyaltyCardItem";
    }
}
