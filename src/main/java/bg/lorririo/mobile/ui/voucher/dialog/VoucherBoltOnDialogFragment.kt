/*
 * Shows a dialog offering a bolt-on paid from voucher budget. It prices the offer against the
 * voucher value. The model travels in the arguments bundle from newInstance and is read back in
 * onCreate. onCreateView strips the title bar and inflates the layout, and onViewCreated then
 * loads CMS texts, computes the price strings, binds the views and wires the buttons. The
 * conditions and take actions are plain fields set through setters, so they are not kept in the
 * bundle. They stay null after the fragment is recreated unless the caller sets them again.
 */
package bg.lorririo.mobile.ui.voucher.dialog

import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.DialogFragment
import bg.lorririo.mobile.R
import bg.lorririo.mobile.ui.custom.CustomButton
import bg.lorririo.mobile.ui.custom.CustomFontTextView
import bg.lorririo.mobile.util.CurrencyUtils
import bg.lorririo.mobile.util.helper.TextsConfigManager
import bg.lorririo.mobile.util.helper.TextsStorage
import java.util.Locale

const val ARG_DIALOG_MODEL = "voucherDialogModelKey"

class VoucherBoltOnDialogFragment : DialogFragment() {

    private lateinit var mTextsConfigManager: TextsConfigManager
    /**
     * Filled only from the arguments bundle in onCreate; formatCurrencyTexts dereferences it with
     * !!, so the dialog must be built through newInstance.
     */
    private var model: VoucherBoltOnDialogModel? = null
    /**
     * These three strings are assigned only by formatCurrencyTexts and read in initUI, so that
     * call must come first.
     */
    private lateinit var fullPrice: String
    private lateinit var finalPrice: String
    private lateinit var vouchRemainder: String
    private var onConditionsClickListener: (() -> Unit)? = null
    private var onTakeClickListener: (() -> Unit)? = null

    /**
     * Uses Locale.ROOT so the number format does not follow the device locale; it needs an
     * attached context.
     */
    private fun formatCurrency(amount: Double) =
            String.format(Locale.ROOT, context!!.getString(R.string.two_decimal_value_format), amount)

    /**
     * Both differences are clamped at zero. With voucherValue 10 and price 7.5, the remainder is
     * 2.5 and the final price is 0. With voucherValue 5 and price 7.5, the remainder is 0 and the
     * final price is 2.5.
     */
    private fun formatCurrencyTexts() {
        model!!.apply {
            val remainderPrice = voucherValue - price
            val finalPriceCalculated = price - voucherValue

            vouchRemainder = if (remainderPrice < 0) formatCurrency(0.0) else formatCurrency(remainderPrice)
            finalPrice = if (finalPriceCalculated < 0) formatCurrency(0.0) else formatCurrency(finalPriceCalculated)
            fullPrice = formatCurrency(price)
        }
    }

    private fun getCMSText(stringID: Int) =
            mTextsConfigManager.getText(activity, stringID)

    /**
     * Refreshes the manager's strings from TextsStorage; getCMSText relies on this having run
     * first.
     */
    private fun initTextManager() {
        mTextsConfigManager = TextsConfigManager.getInstance()
        mTextsConfigManager.updateStrings(activity, TextsStorage.getInstance().getTexts(activity))
    }

    private fun initUI(view: View) {

        // Fills the lateinit price fields read further down in this method.
        formatCurrencyTexts()

        view.findViewById<CustomFontTextView>(R.id.bolt_on_conditions_text_view).text =
                getCMSText(R.string.conditions_button_text)

        view.findViewById<CustomButton>(R.id.gift_donate_button).setText(
                getCMSText(R.string.voucher_use_from_budget))

        view.findViewById<CustomFontTextView>(R.id.title_text_view).text =
                model?.title

        view.findViewById<CustomFontTextView>(R.id.description_text_view).text =
                model?.description

        // Actual price text view
        view.findViewById<CustomFontTextView>(R.id.price_text_view).text =
                CurrencyUtils.formatCurrency(context, finalPrice, true)

        // Regular price text view
        view.findViewById<CustomFontTextView>(R.id.full_price_text_text_view).text =
                getCMSText(R.string.voucher_bolt_on_regular_price)

        // Shows only the plain formatted number; the currency and per-month suffix go into the
        // next text view.
        view.findViewById<CustomFontTextView>(R.id.full_price_text_view).text =
                fullPrice


        view.findViewById<CustomFontTextView>(R.id.full_price_currency_text_view).text =
                SpannableString(getCMSText(R.string.currency_format) + getCMSText(R.string.currency_month))


        // Remainder budget text view
        view.findViewById<CustomFontTextView>(R.id.voucher_remainder_text_text_view).text =
                getCMSText(R.string.voucher_remaining_budget)

        view.findViewById<CustomFontTextView>(R.id.voucher_remainder_price_text_view).text =
                CurrencyUtils.formatCurrency(context, vouchRemainder, false)

        // Underline the conditions text
        view.findViewById<CustomFontTextView>(R.id.bolt_on_conditions_text_view)
                .apply { paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG }
    }

    private fun setEventListeners(view: View) {

        // Clicking the conditions text runs the callback but leaves the dialog open.
        view.findViewById<CustomFontTextView>(R.id.bolt_on_conditions_text_view)
                .setOnClickListener { onConditionsClickListener?.invoke() }

        view.findViewById<CustomButton>(R.id.gift_donate_button)
                .setOnClickListener {
                    // Without a take listener the button does nothing and the dialog stays open;
                    // with one, the listener runs before the dialog is dismissed.
                    if (onTakeClickListener != null) {
                        onTakeClickListener?.invoke()
                        dismiss()
                    }
                }

        view.findViewById<AppCompatImageButton>(R.id.close_button)
                .setOnClickListener { dismiss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply { model = getParcelable(ARG_DIALOG_MODEL) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // A window feature has to be requested before content is set, which is why this runs
        // before the layout is inflated and returned.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        return inflater.inflate(R.layout.dialog_add_voucher_bolton, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Sets the window to full width and content height each time the fragment starts,
        // overriding the dialog's default size.
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTextManager()
        initUI(view)
        setEventListeners(view)
    }

    /**
     * Only stored here; the listener is used when the conditions text is clicked.
     */
    fun setOnConditionsClickListener(event: () -> Unit) {
        onConditionsClickListener = event
    }

    /**
     * Only stored here; this listener decides whether the take button dismisses the dialog.
     */
    fun setOnTakeClickListener(event: () -> Unit) {
        onTakeClickListener = event
    }

    companion object {

        val TAG: String = VoucherBoltOnDialogFragment::class.java.simpleName

        /**
         * Putting the model in the arguments bundle lets onCreate read it again after the fragment
         * is recreated.
         */
        @JvmStatic
        fun newInstance(model: VoucherBoltOnDialogModel) =
                VoucherBoltOnDialogFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(ARG_DIALOG_MODEL, model)
                    }
                }
    }
}
