/*
 * Shows a voucher's current value and end date, together with the bolt-ons that can be bought with
 * it, and charges a chosen bolt-on against the voucher. onViewCreated sets up texts, the presenter
 * and the list, then asks VoucherPresenter for the voucher, and onGetVoucherBoltOnsSuccess fills
 * the card and either the list or a not-allowed message. Tapping a bolt-on stores it and requests
 * the customer status. showCustomerStatus then opens the confirmation dialog, whose Take button
 * runs BoltOnsValidator for postpaid assets before asking the presenter to charge. The charge
 * result comes back through onChargeBoltonVoucherSuccess as a snackbar or a page refresh.
 */
package bg.lorririo.mobile.ui.voucher

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import bg.lorririo.mobile.R
import bg.lorririo.mobile.data.model.StatusCode
import bg.lorririo.mobile.data.rest.request.voucher.ChargeBoltonVoucherModel
import bg.lorririo.mobile.data.rest.response.bolton.CustomerStatusResponse
import bg.lorririo.mobile.data.rest.response.invoice.UnpaidBillingAccount
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage
import bg.lorririo.mobile.data.rest.response.voucher.VoucherBoltonModel
import bg.lorririo.mobile.data.rest.response.voucher.VoucherModel
import bg.lorririo.mobile.ui.base.BaseContract
import bg.lorririo.mobile.ui.base.BaseFragment
import bg.lorririo.mobile.ui.consumption.ConsumptionFragment
import bg.lorririo.mobile.ui.custom.CustomFontTextView
import bg.lorririo.mobile.ui.custom.InfoMessageDialogFragment
import bg.lorririo.mobile.ui.offers.terms.TermsAndConditionsActivity
import bg.lorririo.mobile.ui.payment.PaymentPresenter
import bg.lorririo.mobile.ui.utils.disappear
import bg.lorririo.mobile.ui.utils.show
import bg.lorririo.mobile.ui.voucher.dialog.VoucherBoltOnDialogFragment
import bg.lorririo.mobile.ui.voucher.dialog.VoucherBoltOnDialogModel
import bg.lorririo.mobile.ui.voucher.recyclerview.VouchersAdapter
import bg.lorririo.mobile.util.CurrencyUtils
import bg.lorririo.mobile.util.helper.BoltOnsValidator
import bg.lorririo.mobile.util.helper.TextsConfigManager
import bg.lorririo.mobile.util.helper.TextsStorage
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Argument keys written by newInstance and read back in onCreate, so both sides must use the same
 * constants.
 */
const val ARG_SERVICE_ID = "SERVICE_ID"
const val ARG_SELECTED_ASSET_PARAM = "selected_asset"
const val ARG_IS_PREPAID = "is_prepaid"

class VoucherFragment : BaseFragment(), VoucherContract.View,
    BoltOnsValidator.BoltOnsValidatorListener, InfoMessageDialogFragment.OnInteractionListener {

    private lateinit var mServiceId: String
    private var mIsPrepaid: Boolean = false
    private lateinit var mSelectedAsset: AssetUsage
    private lateinit var mPresenter: VoucherContract.Presenter
    private lateinit var mVoucherAdapter: VouchersAdapter

    /**
     * mVoucherBoltonModel, mVoucher and mCustomerStatusResponse are filled in by later callbacks:
     * the list click, updateAdapter and showCustomerStatus. showVoucherBoltonDialog reads all
     * three, so it only works once each of them has run.
     */
    private lateinit var mVoucherBoltonModel: VoucherBoltonModel
    private lateinit var mVoucher: VoucherModel
    private lateinit var mCustomerStatusResponse: CustomerStatusResponse
    /**
     * Holds the validator's unpaidBills from the last Take click that the validator stopped.
     */
    private var mUnpaidForCurrentAsset: List<UnpaidBillingAccount>? = null
    /**
     * Set by setAdvancePaymentFlag and read in onInfoDialogButtonClicked. Nothing in this class
     * sets it back to false.
     */
    private var mIsAdvancePayment = false
    private lateinit var mTextsConfigManager: TextsConfigManager

    companion object {
        /**
         * Packs the service id, prepaid flag and asset into the arguments Bundle that onCreate
         * unpacks.
         */
        @JvmStatic
        fun newInstance(serviceId: String, isPrepaid: Boolean, selectedAsset: AssetUsage) =
            VoucherFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_SERVICE_ID, serviceId)
                    putBoolean(ARG_IS_PREPAID, isPrepaid)
                    putParcelable(ARG_SELECTED_ASSET_PARAM, selectedAsset)
                }
            }

        val TAG: String = VoucherFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the lateinit fields stay unset and later reads throw. A missing asset
        // fails at once through the non-null assertion.
        arguments?.let {
            mServiceId = it.getString(ARG_SERVICE_ID).toString()
            mIsPrepaid = it.getBoolean(ARG_IS_PREPAID)
            mSelectedAsset = it.getParcelable(ARG_SELECTED_ASSET_PARAM)!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_voucher, container, false)
    }

    /**
     * Order matters: the texts must be ready before getCMSText is used, and the presenter and
     * adapter must exist before loadData's result arrives or a list item is clicked.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initTextManager()
        initPresenter()
        initRecyclerView(view)
        loadData()
    }

    /**
     * Reads month/day/year with hour and minute, and returns only day.month.year. Input in any
     * other form makes parse throw.
     */
    private fun formatDate(date: String): String {
        val inputFormat = SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.US)
        val outputFormat = SimpleDateFormat("dd.MM.yyyy", Locale.ROOT)
        val newDate = inputFormat.parse(date)!!
        return outputFormat.format(newDate)
    }

    private fun getCMSText(stringID: Int): String {
        return mTextsConfigManager.getText(context, stringID)
    }

    private fun initPresenter() {
        mPresenter = VoucherPresenter(this)
    }

    /**
     * The click listener is attached before the adapter is given to the RecyclerView.
     */
    private fun initRecyclerView(view: View) {
        mVoucherAdapter = VouchersAdapter()
        setOnAddBoltOnClickListener()
        view.findViewById<RecyclerView>(R.id.voucherRecyclerView).adapter = mVoucherAdapter
    }

    /**
     * Loads the stored texts into the shared TextsConfigManager before keeping a reference to it
     * for getCMSText.
     */
    private fun initTextManager() {
        TextsConfigManager
            .getInstance()
            .updateStrings(activity, TextsStorage.getInstance().getTexts(activity))
        mTextsConfigManager = TextsConfigManager.getInstance()
    }

    private fun loadData() {
        mPresenter.getVoucherBoltOns(mServiceId)
    }

    /**
     * A tap does not open the dialog directly. It saves the bolt-on and waits for the customer
     * status, which arrives in showCustomerStatus.
     */
    private fun setOnAddBoltOnClickListener() {
        mVoucherAdapter.setOnAddBoltOnClickListener { voucherBoltonModel ->
            mVoucherBoltonModel = voucherBoltonModel
            val customerCode: String = mSelectedAsset.customerCode
            mPresenter.getCustomerStatus(customerCode)
        }
    }

    private fun showOffersNotAllowedView() {
        val offersNotAllowedTextView = requireView()
            .findViewById<TextView>(R.id.offers_not_allowed_text_view)
        offersNotAllowedTextView.show()
        offersNotAllowedTextView.text = getCMSText(R.string.voucher_offers_not_allowed)
    }

    /**
     * The dialog shows the bolt-on's name, short description and price next to the voucher's
     * current value.
     */
    private fun showVoucherBoltonDialog() {
        val voucherBoltOnDialogModel =
            VoucherBoltOnDialogModel(
                mVoucherBoltonModel.name, mVoucherBoltonModel.shortDescMobile,
                mVoucherBoltonModel.price, mVoucher.voucherCurrentValue
            )
        val voucherBoltOnDialog: VoucherBoltOnDialogFragment =
            VoucherBoltOnDialogFragment.newInstance(voucherBoltOnDialogModel)
        voucherBoltOnDialog.setOnTakeClickListener {
            // The validator is a shared instance, so this fragment is registered as its listener
            // on each Take click.
            val boltOnsValidator = BoltOnsValidator.getInstance()
            boltOnsValidator.setListener(this)
            // Postpaid services must pass the validator before the voucher is charged
            if (!mSelectedAsset.isPrepaid && boltOnsValidator.handleForPostpaidServices(
                    mSelectedAsset,
                    mCustomerStatusResponse,
                    activity,
                    activity!!.supportFragmentManager,
                    activity,
                    this,
                    false
                )
            ) {
                // A true result from the validator stops the charge. Prepaid assets never reach
                // the validator, because the isPrepaid check short-circuits.
                mUnpaidForCurrentAsset = boltOnsValidator.unpaidBills
                return@setOnTakeClickListener
            }
            // The charge uses the voucher's own serviceId, the selected offer and the voucher's
            // full current value.
            val chargeBoltonVoucher = ChargeBoltonVoucherModel(
                mVoucher.serviceId,
                mVoucherBoltonModel.offerId,
                mVoucher.voucherCurrentValue
            )
            mPresenter.chargeBoltonVoucher(chargeBoltonVoucher)
        }
        // Opens the terms screen with the bolt-on's name and terms text, marked as coming from a
        // bolt-on.
        voucherBoltOnDialog.setOnConditionsClickListener {
            val intent = Intent(context, TermsAndConditionsActivity::class.java)
            intent.putExtra("terms_title", mVoucherBoltonModel.name)
            intent.putExtra("terms_description", mVoucherBoltonModel.termsOfConditions)
            intent.putExtra("terms_code", TermsAndConditionsActivity.TERMS_FROM_BOLT_ON)
            context?.startActivity(intent)
        }
        // activity!! throws if the fragment is no longer attached when the dialog is shown.
        voucherBoltOnDialog.show(activity!!.supportFragmentManager, VoucherBoltOnDialogFragment.TAG)
    }

    /**
     * Keeps the voucher for the later dialog and charge. This only runs when offers are allowed,
     * so mVoucher is set whenever the list has items to tap.
     */
    private fun updateAdapter(voucher: VoucherModel) {
        mVoucher = voucher
        val boltons = voucher.voucherBoltOns
        mVoucherAdapter.submitList(boltons)
    }

    /**
     * Fills the voucher card with a CMS description, the formatted current value, the end date and
     * a "valid until" label.
     */
    private fun updateVoucherView(voucher: VoucherModel) {
        val voucherCardView: CardView = requireView()
            .findViewById<ConstraintLayout>(R.id.voucher_fragment_view)
            .findViewById(R.id.voucherCardView)
        voucherCardView.show()
        voucherCardView.findViewById<CustomFontTextView>(R.id.voucherDescription).text =
            getCMSText(R.string.voucher_description_text)
        voucherCardView.findViewById<CustomFontTextView>(R.id.voucherCurrentValue).text =
            CurrencyUtils.formatCurrency(
                voucherCardView.context,
                voucher.voucherCurrentValue,
                true
            )
        voucherCardView.findViewById<CustomFontTextView>(R.id.voucherValidUntilDate).text =
            formatDate(voucher.voucherEndDate)
        voucherCardView.findViewById<CustomFontTextView>(R.id.voucherValidUntilText).text =
            getCMSText(R.string.voucher_valid_until)
    }

    /**
     * Created gives a success message, Conflict reports a request already running, and any other
     * code gives a general error. PreconditionFailed also shows the general error but then
     * refreshes the page and returns early, so the final snackbar is not shown a second time.
     */
    override fun onChargeBoltonVoucherSuccess(responseCode: Int) {
        val msg: String = when (responseCode) {
            StatusCode.Created.code ->
                requireContext().getString(R.string.bolt_on_activate_success_message, "")
            StatusCode.Conflict.code ->
                getCMSText(R.string.gift_activation_error_running_request)
            StatusCode.PreconditionFailed.code -> {
                showSnackbarMsg(getCMSText(R.string.general_error_message))
                refreshPage(this)
                return
            }
            else ->
                getCMSText(R.string.general_error_message)
        }
        showSnackbarMsg(msg)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The card is always filled. When offers are not allowed, the list stays empty and a message
     * is shown instead.
     */
    override fun onGetVoucherBoltOnsSuccess(voucher: VoucherModel) {
        updateVoucherView(voucher)
        if (voucher.offersNotAllowed) {
            showOffersNotAllowedView()
        } else {
            updateAdapter(voucher)
        }
    }

    /**
     * Acts only when given a VoucherFragment. It reloads the data, hides the card and message,
     * empties the list, and passes the refresh on to the host, which must be a VoucherActivity or
     * the cast throws.
     */
    override fun refreshPage(rootView: BaseContract.View?) {
        if (rootView is VoucherFragment) {
            loadData()
            setNoDataView(false)
            rootView.requireView().findViewById<CardView>(R.id.voucherCardView)?.disappear()
            rootView.requireView().findViewById<TextView>(R.id.offers_not_allowed_text_view)
                ?.disappear()
            mVoucherAdapter.submitList(null)
            (activity as VoucherActivity).refreshPage(rootView)
        }
    }

    override fun setAdvancePaymentFlag() {
        mIsAdvancePayment = true
    }

    /**
     * The overdue signal causes no action in this fragment.
     */
    override fun setOverdueFlag() {
    }

    /**
     * The validator's advance-payment dialog: its button pays in advance through VoucherActivity.
     */
    override fun onInfoDialogButtonClicked() {
        // Only pays in advance once the advance-payment flag has been set, using the selected
        // asset's billing account.
        if (mIsAdvancePayment) {
            PaymentPresenter(activity as VoucherActivity).makeAdvancePayment(mSelectedAsset.billingAccountCode)
        }
    }

    /**
     * The response is stored before the dialog opens because the Take handler passes it to the
     * validator.
     */
    override fun showCustomerStatus(
        customerStatusResponse: CustomerStatusResponse
    ) {
        mCustomerStatusResponse = customerStatusResponse
        showVoucherBoltonDialog()
    }

}
