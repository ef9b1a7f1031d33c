/*
 * Shows a confirmation dialog for a tidal, with its price, a link to its terms and, when a tidal
 * is already active, a checkbox that must be ticked before confirming. newInstance packs the tidal
 * data into the fragment arguments, and onCreate reads them back into fields. onViewCreated then
 * wires the views. Confirming tells OnConfirmListener and shows a progress bar. The fragment
 * registers itself with the hosting MainActivity, which reports back through onDialogURLFeedback
 * (swap the OK button for a browser button) or dismissDialog (close).
 */
package bg.lorririo.mobile.ui.consumption.tidal

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import bg.lorririo.mobile.R
import bg.lorririo.mobile.data.rest.response.tidal.TidalModel
import bg.lorririo.mobile.data.rest.response.tidal.TidalRelatedModel
import bg.lorririo.mobile.ui.custom.CustomButton
import bg.lorririo.mobile.ui.custom.CustomFontTextView
import bg.lorririo.mobile.ui.custom.InfoMessageDialogFragment
import bg.lorririo.mobile.ui.main.MainActivity
import bg.lorririo.mobile.ui.offers.terms.TermsAndConditionsActivity
import bg.lorririo.mobile.ui.utils.disappear
import bg.lorririo.mobile.ui.utils.hide
import bg.lorririo.mobile.ui.utils.show
import bg.lorririo.mobile.util.InternetBrowserUtils
import bg.lorririo.mobile.util.helper.TextsConfigManager

/**
 * Dialog for showing price and terms and conditions.
 *
 * @property mOnConfirmListener OnConfirmListener? listener with fragment onClick callbacks
 */
class PriceAndTermsDialogFragment : InfoMessageDialogFragment(),
    MainActivity.DialogFeedback {
  private var mOnConfirmListener: OnConfirmListener? = null
  /**
   * Chooses the checkbox path in initCheckbox: true forces the user to tick the warning before the
   * OK button is enabled.
   */
  private var isTidalActive: Boolean = false
  private var previousTidal: TidalRelatedModel? = null
  private var mNewPrice: String = ZERO_PRICE
  private var mNewPriceWithVat: String = ZERO_PRICE
  private var mNewDesc: String = ""
  private var mNewDescShort: String = ""
  private var mNewConditions: String = ""
  /**
   * Stays empty until onDialogURLFeedback supplies the link; the browser button that opens it is
   * hidden until then.
   */
  private var mNewRedirectUrl: String = ""

  /**
   * Listener for dialog onClick callbacks
   */
  interface OnConfirmListener {
    /**
     * onsetOnConfirmClick dialog btn onClick
     */
    fun onsetOnConfirmClick(tidalName: String)
  }

  /**
   * setOnConfirmListener
   *
   * @param listener [OnConfirmListener] Listeners for onClick btns events.
   */
  fun setOnConfirmListener(listener: OnConfirmListener) {
    mOnConfirmListener = listener
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (arguments != null) {
      mNewDesc = arguments?.getString("info").toString()
      mNewDescShort = arguments?.getString("descr_short").toString()
      // Both prices go through getPriceFromArguments, so a stored "0" is held as "0.00" and
      // compares equal to ZERO_PRICE in setUpViews.
      mNewPrice = getPriceFromArguments("price")
      mNewPriceWithVat = getPriceFromArguments("price_with_vat")
      isTidalActive = arguments?.getBoolean("is_active") ?: false
      mNewConditions = arguments?.getString("conditions").toString()
      // Null when newInstance was given no previous tidal; initCheckbox then falls back to a
      // placeholder name.
      previousTidal = arguments?.getParcelable(INFO_PARAM_PREVIOUS_TIDAL)
    }
  }

  /**
   * getPriceFromArguments fixes the zero value for price to constant string value "0.00"
   */
  private fun getPriceFromArguments(priceParam: String): String {
    val price = arguments?.getString(priceParam).toString()
    // For example, "0" becomes "0.00", while "4.99" or "0.00" are returned unchanged.
    return if (ZERO_PRICE_SHORT == price) ZERO_PRICE else price
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun bindViews(view: View?) {
    super.bindViews(view)
    // Runs after the base class has bound its views, so infoTextView exists when its movement
    // method is set.
    makeInfoLinksClickable()
  }

  /**
   * getNewTidalName returns new tidal name from arguments
   */
  private fun getNewTidalName(): String? {
    return message
  }

  /**
   * initCheckbox checkbox initialisation with dynamic params
   */
  private fun initCheckbox() {
    val simpleCheckBox: CheckBox = requireView().findViewById(R.id.simpleCheckBox)
    if (isTidalActive) {
      simpleCheckBox.show()
      val checkboxText = getConfigText(R.string.tidal_dialog_warning_without_names)
      val tidalName =
        previousTidal?.getTidalName() ?: simpleCheckBox.context.getString(R.string.tidal_dialog_warning_error_missing_name)
      // The config text takes two format arguments, in this order: the previous tidal's name, then
      // the new one.
      val formattedCheckboxText = String.format(checkboxText, tidalName, getNewTidalName())
      simpleCheckBox.text = formattedCheckboxText
      // Ticking enables OK and shows the text in black. Unticking disables OK again and turns the
      // text to the error colour, so the confirmation stays gated on the box.
      simpleCheckBox.setOnCheckedChangeListener { _, isChecked ->
        if (isChecked) {
          requireView().findViewById<CustomButton>(R.id.ok_button).enableView(requireContext())
          requireView().findViewById<CheckBox>(R.id.simpleCheckBox)
            .setTextColor(simpleCheckBox.resources.getColor(R.color.colorBlack, null))
        } else {
          requireView().findViewById<CustomButton>(R.id.ok_button).disableView(requireContext())
          requireView().findViewById<CheckBox>(R.id.simpleCheckBox)
            .setTextColor(simpleCheckBox.resources.getColor(R.color.colorErrorMessage, null))
        }
      }
    } else {
      // With no active tidal there is nothing to warn about, so the checkbox is removed and OK is
      // enabled straight away.
      simpleCheckBox.disappear()
      val okButton = requireView().findViewById<CustomButton>(R.id.ok_button)
      okButton.enableView(okButton.context)
      okButton.show()
    }
  }

  /**
   * makeInfoLinksClickable method - makes links in the info text clickable
   */
  private fun makeInfoLinksClickable() {
    infoTextView.movementMethod = LinkMovementMethod.getInstance()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Views are wired here rather than in onCreateView because requireView() only returns the view
    // once onCreateView has finished.
    setUpViews()
  }

  /**
   * setUpViews method - init views and adds onClickListeners
   */
  private fun setUpViews() {
    val priceView = requireView().findViewById<TextView>(R.id.infoTermsPrice)
    // A zero price leaves the label with whatever text the layout gives it, rather than showing
    // "0.00".
    if (mNewPrice != ZERO_PRICE) {
      priceView.text = mNewPrice
    }
    priceView.setTextColor(priceView.resources.getColor(R.color.colorBlack, null))

    // OK BUTTON
    val okButton = requireView().findViewById<CustomButton>(R.id.ok_button)
    okButton.show()
    // OK starts disabled. It is initCheckbox, called later in this method, that enables it, either
    // immediately or once the checkbox is ticked, so that call must stay after this line.
    okButton.disableView(requireContext())
    okButton.setOnClickListener {
      if (mOnConfirmListener != null) {
        // Passes the new tidal's name. The progress bar shown next stays visible until
        // MainActivity calls dismissDialog or onDialogURLFeedback.
        mOnConfirmListener!!.onsetOnConfirmClick(message)
      }
      requireView().findViewById<ProgressBar>(R.id.info_progressbar).show()
    }

    val infoTermsText = requireView().findViewById<CustomFontTextView>(R.id.infoTermsText)
    infoTermsText.show()
    infoTermsText.setOnClickListener {
      val intent = Intent(infoTermsText.context, TermsAndConditionsActivity::class.java)
      intent.putExtra("terms_title", message)
      intent.putExtra("terms_subtitle", TextsConfigManager.getInstance().getText(infoTermsText.context, R.string.terms_underline))
      intent.putExtra("terms_description", mNewConditions)
      // The conditions text from the arguments is what the terms screen displays, titled with the
      // tidal name.
      intent.putExtra("terms_code", TermsAndConditionsActivity.TERMS_FROM_BOLT_ON)
      startActivity(intent)
    }
    (requireActivity() as MainActivity).setOnDialogFeedbackListener(this)

    initCheckbox()
    val tvActivationStatus = requireView().findViewById<TextView>(R.id.tvActivationStatus)
    // The success label is filled in now but stays hidden until onDialogURLFeedback reveals it.
    tvActivationStatus.disappear()
    val confirmationStatus = tvActivationStatus.context.getString(R.string.tidal_status_success_label_without_name)
    tvActivationStatus.text = String.format(confirmationStatus, getNewTidalName())

    val btnOpenBrowser = requireView().findViewById<CustomButton>(R.id.btnOpenBrowser)
    btnOpenBrowser.setText(getConfigText(R.string.tidal_button_go_to_tidal))
    btnOpenBrowser.disappear()
    btnOpenBrowser.setOnClickListener {
      // If tapped, this opens whatever mNewRedirectUrl holds at that moment. The button only
      // becomes visible after the URL has been stored.
      InternetBrowserUtils.openNewTabWindow(requireContext(), mNewRedirectUrl)
    }

    val btnCloseDialog = requireView().findViewById<ImageView>(R.id.btnTidalClose)
    btnCloseDialog.setOnClickListener {
      this.dismiss()
    }
  }

  override fun dismissDialog() {
    val progress = requireView().findViewById<ProgressBar>(R.id.info_progressbar)
    // Hides the progress bar before closing so it does not linger while the dialog is dismissed.
    progress?.disappear()
    this.dismiss()
  }

  override fun onDialogURLFeedback(redirectUrl: String) {
    //hide the ok button and show the browser button once the url is received
    val progress = requireView().findViewById<ProgressBar>(R.id.info_progressbar)
    progress.disappear()
    val okButton = requireView().findViewById<CustomButton>(R.id.ok_button)
    okButton.hide()
    val btnOpenBrowser = requireView().findViewById<CustomButton>(R.id.btnOpenBrowser)
    btnOpenBrowser.show()
    val confirmationTitle = requireView().findViewById<CustomFontTextView>(R.id.tvActivationStatus)
    confirmationTitle.show()
    // The URL is stored after the browser button is shown. Nothing can tap the button in between,
    // since both happen in this one main-thread call.
    mNewRedirectUrl = redirectUrl
  }

  override fun getLayoutId(): Int {
    // The base dialog inflates this layout, which must contain every view id looked up in this
    // class.
    return R.layout.dialog_price_and_terms_info_message
  }

  companion object {
    /**
     * The price_and_terms info message parameter - previous [TidalRelatedModel] model.
     */
    private const val INFO_PARAM_PREVIOUS_TIDAL: String = "prev_tidal"

    const val ZERO_PRICE = "0.00"
    const val ZERO_PRICE_SHORT = "0"

    /**
     * Static instantiation of DialogFragment
     *
     * @return PriceAndTermsDialogFragment - a DialogFragment
     */
    @JvmStatic
    fun newInstance(newTidalModel: TidalModel, previousTidalModel: TidalRelatedModel? = null, isTidalActive: Boolean = false): PriceAndTermsDialogFragment {
      val frag = PriceAndTermsDialogFragment()
      val args = Bundle()
      // The new tidal's name goes under "message" and is later used as the checkbox text argument,
      // the listener argument and the terms title.
      args.putString("message", newTidalModel.tidalName)
      args.putBoolean("is_active", isTidalActive)
      args.putString("info", newTidalModel.tidalLongDesc)
      args.putString("price", newTidalModel.tidalPrice)
      args.putString("conditions", newTidalModel.tidalConditions)
      args.putString("price_with_vat", newTidalModel.tidalPriceVAT)
      args.putString("descr_short", newTidalModel.tidalShortDesc)
      // Marks the dialog type as PRICE_AND_TERMS for the base InfoMessageDialogFragment.
      args.putSerializable("typeE", InfoMessageDialogFragment.DialogFragmentType.PRICE_AND_TERMS)
      args.putString("msisdn_param", "")
      // previousTidalModel may be null; onCreate then reads back null and the checkbox falls back
      // to the missing-name text.
      args.putParcelable(INFO_PARAM_PREVIOUS_TIDAL, previousTidalModel)

      frag.arguments = args
      return frag
    }
  }
}
