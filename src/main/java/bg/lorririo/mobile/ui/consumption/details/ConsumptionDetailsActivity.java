/*
 * Shows detailed usage for one asset and one usage type, and lets the user buy bolt-ons from that
 * screen. onCreate reads the launch extras into fields and fills the adapter, and postpaid and
 * prepaid data take separate loadData paths. Selecting a bolt-on requests the customer status, and
 * showCustomerStatus then opens a confirmation dialog. Taking a bolt-on runs the validator checks
 * before sending an activation request. While the activity is started, a receiver is registered
 * for two broadcast actions, and showReceivedDataToActivity reloads rows from such intents,
 * filtered by the launch usage type. mSelectedBoltOn ties these steps together and is cleared on
 * cancel, when a check stops the flow, and after a successful activation.
 */
package bg.lorririo.mobile.ui.consumption.details;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.request.BoltOnRequestData;
import bg.lorririo.mobile.data.rest.request.payment.BillingAccountPaymentRequestData;
import bg.lorririo.mobile.data.rest.response.account.CustomerSubsegment;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.data.rest.response.bolton.BoltOn;
import bg.lorririo.mobile.data.rest.response.bolton.CustomerStatusResponse;
import bg.lorririo.mobile.data.rest.response.invoice.UnpaidBillingAccount;
import bg.lorririo.mobile.data.rest.response.payment.PaymentResponse;
import bg.lorririo.mobile.data.rest.response.usage.AssetBoltOnUsage;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.data.rest.response.usage.PrepaidMainBalance;
import bg.lorririo.mobile.data.rest.response.usage.ReportingServiceType;
import bg.lorririo.mobile.data.rest.response.usage.UsageDetails;
import bg.lorririo.mobile.ui.base.ActivityComunicator;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.base.BaseContract;
import bg.lorririo.mobile.ui.base.MyLorririoWebViewActivity;
import bg.lorririo.mobile.ui.base.PageTypeEnum;
import bg.lorririo.mobile.ui.consumption.BoltOnContract;
import bg.lorririo.mobile.ui.consumption.BoltOnPresenter;
import bg.lorririo.mobile.ui.consumption.ConsumptionFragment;
import bg.lorririo.mobile.ui.custom.InfoMessageDialogFragment;
import bg.lorririo.mobile.ui.custom.PrepaidInfoDialogFragment;
import bg.lorririo.mobile.ui.custom.observer.ObserverRepository;
import bg.lorririo.mobile.ui.helper.SpaceItemDecoration;
import bg.lorririo.mobile.ui.main.MainActivity;
import bg.lorririo.mobile.ui.main.invoice.NewInvoicesDialogActivity;
import bg.lorririo.mobile.ui.offers.dialog.BoltOnDialogFragment;
import bg.lorririo.mobile.ui.offers.terms.TermsAndConditionsActivity;
import bg.lorririo.mobile.ui.payment.PaymentContract;
import bg.lorririo.mobile.ui.payment.PaymentPresenter;
import bg.lorririo.mobile.ui.profile.MyProfileContract;
import bg.lorririo.mobile.ui.profile.MyProfilePresenter;
import bg.lorririo.mobile.ui.recharge.RechargePrepaidActivity;
import bg.lorririo.mobile.util.LocaleHelper;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.BoltOnsValidator;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionDetailsActivity extends BaseActivity implements
        ConsumptionDetailsAdapter.OnBoltOnInteractionListener,
        BoltOnDialogFragment.OnInteractionListener,
        MyProfileContract.View,
        InfoMessageDialogFragment.OnInteractionListener,
        BoltOnContract.View, PaymentContract.View,
        ConsumptionDetailsContract.View,
        PrepaidInfoDialogFragment.OnRechargeClickListener,
        InfoMessageDialogFragment.OnPrepaidRechargeListener, BoltOnsValidator.BoltOnsValidatorListener, ActivityComunicator {

    /**
     * Keys for the launch extras read in onCreate; ASSET_ID, ASSET_USAGE_DATA and BOLT_ON_SUG are
     * read from broadcast intents instead.
     */
    public static final String USAGE_DETAILS_LIST_PARAM = "usage_details_list";
    public static final String USAGE_DETAILS_TITLE_PARAM = "usage_details_title";
    public static final String USAGE_DETAILS_ALL_INCLUDED_DATA = "usage_details_included_data";
    public static final String BOLTON_USAGE_LIST_PARAM = "bolton_usage_list";
    public static final String BOLTON_USAGE_DETAILS_LIST_PARAM = "bolton_details_usage_list";
    public static final String SUGGESTED_BOLT_ONS_PARAM = "suggested_bolt_ons";
    public static final String SELECTED_ASSET_PARAM = "selected_asset";
    public static final String USAGE_TYPE = "usage_type";
    public static final String IS_PREPAID = "is_prepaid";
    public static final String ASSET_USAGE_DATA = "asset_usage_data";
    public static final String ASSET_ID = "asset_usage_position";
    public static final String BOLT_ON_SUG = "bolt_ons_sug";

    public ConsumptionDetailsAdapter mAdapter;
    public BoltOn mSelectedBoltOn;
    public List<UsageDetails> mUsageDetailsList;
    public List<BoltOn> mSuggestedBoltOns;
    public List<PrepaidMainBalance> mPrepaidUsageDetailsList;
    public List<UsageDetails> mBoltonUsageDetailsList;
    public AssetUsage mSelectedAsset;
    public List<AssetBoltOnUsage> mBoltonAssetsDetails;
    /**
     * Stays 0 for prepaid assets or when the extra is absent, and broadcast reloads reuse it
     * unchanged.
     */
    public float mAllIncludedDataSum;
    /**
     * Set by setAdvancePaymentFlag; onInfoDialogButtonClicked reads it and then clears it.
     */
    public boolean mIsAdvancePayment;
    public ObserverRepository mObserver;
    /**
     * Stored by onBoltOnSelected and passed to the prepaid validation in startBoltOnActivation.
     */
    public boolean mIsNeededPrepaidPopUp;
    public boolean mIsPrepaid;
    public ActivityDataReceiver mBroadcastReceiver;
    /**
     * Usage type from the launch extras; broadcast reloads keep only rows whose type is this exact
     * value.
     */
    public AssetUsage.UsageDataType mType;
    public ConsumptionDetailsContract.Presenter mPresenter;
    /**
     * Set by showCustomerStatus and read by the postpaid check, so it is null until the first
     * status reply.
     */
    public CustomerStatusResponse mCustomerStatusResponse;
    /**
     * Filled from the validator when the postpaid check stops activation; onActivityResult pays
     * these bills.
     */
    public List<UnpaidBillingAccount> mUnpaidForCurrentAsset;
    public List<UnpaidBillingAccount> mUnpaidBillingAccounts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_consumption_details);
        mAllIncludedDataSum = 0;
        Bundle extras = getIntent().getExtras();
        mObserver = ObserverRepository.getInstance();
        mPresenter = new ConsumptionDetailsPresenter(this);
        String numberTitle = "";
        // Without extras, every list stays null and mIsPrepaid stays false, so the postpaid
        // loadData below receives nulls.
        if (extras != null && !extras.isEmpty()) {
            mIsPrepaid = extras.getBoolean(IS_PREPAID);
            if (extras.containsKey(USAGE_DETAILS_TITLE_PARAM)) {
                numberTitle = extras.getString(USAGE_DETAILS_TITLE_PARAM);
            }

            mType = (AssetUsage.UsageDataType) extras.getSerializable(USAGE_TYPE);
            if (!mIsPrepaid) {
                mAllIncludedDataSum = extras.containsKey(USAGE_DETAILS_ALL_INCLUDED_DATA) ? extras.getFloat(USAGE_DETAILS_ALL_INCLUDED_DATA) : 0;

                // USAGE_DETAILS_LIST_PARAM holds UsageDetails for postpaid and PrepaidMainBalance
                // for prepaid, so IS_PREPAID decides which field it is read into.
                mUsageDetailsList = extras.getParcelableArrayList(USAGE_DETAILS_LIST_PARAM);
                mBoltonUsageDetailsList = extras.getParcelableArrayList(BOLTON_USAGE_LIST_PARAM);
                mBoltonAssetsDetails = extras.getParcelableArrayList(BOLTON_USAGE_DETAILS_LIST_PARAM);
            } else {
                mPrepaidUsageDetailsList = extras.getParcelableArrayList(USAGE_DETAILS_LIST_PARAM);

            }
            mSuggestedBoltOns = extras.getParcelableArrayList(SUGGESTED_BOLT_ONS_PARAM);
            mSelectedAsset = extras.getParcelable(SELECTED_ASSET_PARAM);
        }

        // numberTitle stays empty when the title extra is missing.
        setActionBarTitle(TextViewUtils.formatPhoneNumber(this, numberTitle));

        RecyclerView recyclerView = findViewById(R.id.consumption_details_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        int verticalSpacing = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        recyclerView.addItemDecoration(new SpaceItemDecoration(verticalSpacing, horizontalSpacing));
        mAdapter = new ConsumptionDetailsAdapter(this, this);
        recyclerView.setAdapter(mAdapter);
        if (!mIsPrepaid) {
            mAdapter.loadData(mUsageDetailsList, mAllIncludedDataSum, mBoltonUsageDetailsList, mBoltonAssetsDetails, mSuggestedBoltOns, mSelectedAsset);
        } else {
            mAdapter.loadData(mPrepaidUsageDetailsList, mSuggestedBoltOns, mSelectedAsset);
        }
        mUnpaidBillingAccounts = SharedPreferenceManager.getInstance(this).getUnpaidInvoiceAccounts();
    }

    @Override
    public PageTypeEnum getPageType() {
        return PageTypeEnum.DETAILED_USAGE;
    }

    @Override
    public void onInfoDialogButtonClicked() {
        PaymentPresenter presenter = new PaymentPresenter(this);
        // setAdvancePaymentFlag makes the next click an advance payment; the flag is cleared once
        // it has been used.
        if (mIsAdvancePayment) {
            presenter.makeAdvancePayment(mSelectedAsset.getBillingAccountCode());
            mIsAdvancePayment = false;
        } else {
            // Overdue payment is keyed by customer code, whereas advance payment uses the billing
            // account code.
            presenter.makeOverduePayment(mSelectedAsset.getCustomerCode());
        }


    }

    @Override
    public void onBoltOnConditionsClick(BoltOn boltOn) {
        // When checkLocalesEquality is true, the plain name and terms are used; otherwise the En
        // variants are used.
        String boltOnTitle = LocaleHelper.checkLocalesEquality(getContext()) ? boltOn.getName() : boltOn.getNameEn();
        String termsOfConditions = LocaleHelper.checkLocalesEquality(getContext()) ? boltOn.getTermsOfConditions() : boltOn.getTermsOfConditionsEn();
        Intent intent = new Intent(getContext(), TermsAndConditionsActivity.class);
        intent.putExtra("terms_title", boltOnTitle);
        intent.putExtra("terms_subtitle", getString(R.string.app_terms_and_conditions_title));
        intent.putExtra("terms_description", termsOfConditions);
        intent.putExtra("terms_code", TermsAndConditionsActivity.TERMS_FROM_BOLT_ON);
        startActivity(intent);
    }

    @Override
    public void onBoltOnSelected(BoltOn boltOn, boolean isNeedPrepaidPopUp) {
        // This compares references. Selecting the same object again sends no second status request
        // and opens no second dialog, until a cancel, a stopped or failed check or an activation
        // clears the selection.
        if (mSelectedBoltOn == boltOn) return;
        mSelectedBoltOn = boltOn;
        mIsNeededPrepaidPopUp = isNeedPrepaidPopUp;
        MyProfilePresenter myProfilePresenter = new MyProfilePresenter(this);
        // showCustomerStatus reads mSelectedBoltOn and the later validation reads
        // mIsNeededPrepaidPopUp, so both are set before this request.
        myProfilePresenter.getCustomerStatus(mSelectedAsset.getCustomerCode());

    }

    @Override
    public void showAllSuggestedBoltOns(List<BoltOn> boltOns) {

    }

    @Override
    public void refreshPage(BaseContract.View view) {
        // Ignores its argument and notifies every observer registered for DETAILED_USAGE.
        mObserver.notifyObservers(PageTypeEnum.DETAILED_USAGE);
    }

    @Override
    public void openPaymentWebView(PaymentResponse paymentResponse) {
        // A null response opens nothing.
        if (null != paymentResponse) {
            startActivity(MyLorririoWebViewActivity.newIntent(getContext(), paymentResponse, "paymentAction", false));
        }
    }

    @Override
    public void setAdvancePaymentFlag() {
        mIsAdvancePayment = true;
    }

    @Override
    public void setOverdueFlag() {
    }

    @Override
    public void onBoltOnTakeClick(BoltOn boltOn) {
        // Overwrites any earlier selection, so activation uses this bolt-on.
        mSelectedBoltOn = boltOn;
        startBoltOnActivation();
    }

    private void startBoltOnActivation() {
        // Nothing happens without both a bolt-on and an asset.
        if (mSelectedBoltOn == null || mSelectedAsset == null) {
            return;
        }
        if (mSelectedBoltOn != null && mSelectedAsset != null) {
            BoltOnsValidator boltOnsValidator = BoltOnsValidator.getInstance();
            boltOnsValidator.setListener(this);
            // The checks run in order, and the first one that stops the flow clears the selection
            // and returns. Clearing it lets onBoltOnSelected accept the same bolt-on again.
            if (boltOnsValidator.handleAddingSameBoltOn(this, mSelectedAsset.getServiceId(), mSelectedBoltOn.getPartNum())) {
                showErrorMessage(R.string.error_adding_same_bolt_on);
                mSelectedBoltOn = null;
                return;
            }
            if (!mSelectedAsset.isPrepaid() && boltOnsValidator.isCreditLimitDataMissing(mSelectedAsset)) {
                showErrorMessage(R.string.error_missing_credit_limit_data);
                mSelectedBoltOn = null;
                return;
            }
            // Postpaid check using the stored customer status; when it stops activation, the
            // unpaid bills it found are kept for onActivityResult.
            if (!mSelectedAsset.isPrepaid() && boltOnsValidator.handleForPostpaidServices(
                    mSelectedAsset, mCustomerStatusResponse, this, getSupportFragmentManager(), this, null, false)) {
                mUnpaidForCurrentAsset = boltOnsValidator.getUnpaidBills();
                mSelectedBoltOn = null;
                return;
            }
            // Prepaid check, given the pop-up flag stored when the bolt-on was selected.
            if (mSelectedAsset.isPrepaid() && boltOnsValidator.handleForPrepaidServices(mSelectedAsset, mSelectedBoltOn, this,
                    getSupportFragmentManager(), this, null, mIsNeededPrepaidPopUp)) {
                mSelectedBoltOn = null;
                return;
            }
        }

        // The FIXED type builds the short request with the bolt-on's own service id. Every other
        // type builds the long request with the asset's service id and customer code, the
        // subsegment price and the page type. A null reporting type throws here.
        boolean isFixed = mSelectedBoltOn.getReportingServiceType().equals(ReportingServiceType.FIXED.getType());
        BoltOnRequestData boltOnRequestData = isFixed
                ? new BoltOnRequestData(mSelectedBoltOn.getName(), mSelectedBoltOn.getNameEn(), mSelectedBoltOn.getPartNum(), mSelectedBoltOn.getServiceId(), mSelectedBoltOn.getActivateRequestAttributes())
                : new BoltOnRequestData(mSelectedBoltOn.getName(), mSelectedBoltOn.getNameEn(), mSelectedBoltOn.getPartNum(), getBoltOnPrice(mSelectedBoltOn), mSelectedAsset.getServiceId(), mSelectedAsset.getCustomerCode(), PageTypeEnum.DETAILED_USAGE.toString(), mSelectedBoltOn.isInstantRecharge(), mSelectedBoltOn.getBoltonCode(), mSelectedBoltOn.getBoltonIdentifier(), null);

        BoltOnPresenter boltOnPresenter = new BoltOnPresenter(this);
        boltOnPresenter.activateBolton(boltOnRequestData);
    }

    @Override
    public void onPrepaidRechargeClick(String servicePrepaidId) {
        Intent intent = new Intent(this, RechargePrepaidActivity.class);
        intent.putExtra("recharge_service_id", servicePrepaidId);

        // onActivityResult in this class acts only on UNPAID_BILLS_REQUEST_CODE, so the recharge
        // result is not handled here.
        startActivityForResult(intent, ConsumptionFragment.RECHARGE_PREPAID_REQUEST_CODE);
    }

    @Override
    public void onCancelBoltOnActivation() {
        mSelectedBoltOn = null;
    }

    @Override
    public void onRechargeButtonClicked() {
        Intent intent = new Intent(getContext(), RechargePrepaidActivity.class);
        // Unlike onPrepaidRechargeClick, this takes the service id from the selected asset.
        intent.putExtra("recharge_service_id", mSelectedAsset.getServiceId());
        startActivityForResult(intent, ConsumptionFragment.RECHARGE_PREPAID_REQUEST_CODE);
    }

    @Override
    public void enableBoltOns() {
        // Clears the selection so the same bolt-on can be selected again.
        mSelectedBoltOn = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is created and registered in onStart and unregistered in onStop, so these
        // broadcasts are handled only between those calls.
        final IntentFilter filters = new IntentFilter();
        filters.addAction("com.lorririo.failed.Broadcast");
        filters.addAction("com.lorririo.Broadcast");
        mBroadcastReceiver = new ActivityDataReceiver();
        setActivityCommunicator(this);
        registerReceiver(mBroadcastReceiver, filters);
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(mBroadcastReceiver);

    }


    @Override
    public void showBoltOnUpdateSuccessMessage() {
        // The last added bolt-on is saved only when both the asset and the bolt-on are still set.
        if (mSelectedAsset != null && mSelectedBoltOn != null) {
            SharedPreferenceManager.getInstance(this).saveLastAddedBoltOn(mSelectedAsset.getServiceId(), mSelectedBoltOn.getPartNum());
        }
        boolean langBG = LocaleHelper.checkLocalesEquality(getContext());
        // Falls back to an empty name when the selection has already been cleared.
        String boltOnName = mSelectedBoltOn != null ? langBG ? mSelectedBoltOn.getName() : mSelectedBoltOn.getNameEn() : "";
        showSnackbarMsg(String.format(getString(R.string.bolt_on_activate_success_message), boltOnName));
        // Clears the selection, asks observers to refresh, then turns the loading indicator on;
        // showReceivedDataToActivity turns it off again.
        mSelectedBoltOn = null;
        refreshPage(this);
        setLoadingIndicator(true);

    }

    @Override
    public void showSuccessUpdateDataMessage() {

    }

    @Override
    public void showTeleAccountData(TelecomAccount telecomAccount) {

    }

    @Override
    public void showCustomerStatus(CustomerStatusResponse customerStatus) {
        // A null status opens no dialog and keeps the selection, so onBoltOnSelected ignores that
        // same bolt-on until something clears it.
        if (customerStatus != null) {
            mCustomerStatusResponse = customerStatus;
            BoltOnDialogFragment dialogFragment = BoltOnDialogFragment.newInstance(mSelectedBoltOn);
            dialogFragment.setListener(this);
            dialogFragment.show(getSupportFragmentManager(), "BOLT_ON_DIALOG_TAG");
        }
    }

    @Override
    public void showSuggestedBoltOns(List<BoltOn> boltOnList, PageTypeEnum pageTypeEnum) {

    }

    @Override
    public void showReceivedDataToActivity(Intent intent) {
        switch (intent.getAction()) {
            case "com.lorririo.Broadcast":
                String assetServiceId = intent.getExtras().getString(ASSET_ID);
                ArrayList<AssetUsage> assets = intent.getParcelableArrayListExtra(ASSET_USAGE_DATA);
                ArrayList<BoltOn> boltOns = intent.getParcelableArrayListExtra(BOLT_ON_SUG);
                List<UsageDetails> assetUsageDetailsList = new ArrayList<>();
                List<PrepaidMainBalance> prepaidMainBalanceList = new ArrayList<>();
                if (assets != null) {
                    // The asset is looked up by the service id from the broadcast; without an
                    // asset list, the previous mSelectedAsset stays.
                    mSelectedAsset = mPresenter.getCurrentAssetByServiceId(assets, assetServiceId);
                }

                if (mSelectedAsset != null) {
                    if (!mSelectedAsset.isPrepaid()) {
                        List<UsageDetails> filteredUsageDetails = new ArrayList<>();
                        if (mSelectedAsset.getUnbilledUsage() != null) {
                            // Keeps only destinations whose type equals mType; for example, types
                            // A, B, A with mType A load two rows.
                            assetUsageDetailsList = mSelectedAsset.getUnbilledUsage().getListOfDestinations() != null ? mSelectedAsset.getUnbilledUsage().getListOfDestinations() : null;
                            if (assetUsageDetailsList != null) {
                                for (UsageDetails usageDetails : assetUsageDetailsList) {
                                    if (usageDetails.getUsageDataType() == mType) {
                                        filteredUsageDetails.add(usageDetails);
                                    }
                                }
                            }
                        }
                        // Rows are replaced only when the filter keeps at least one entry, so an
                        // empty refresh leaves the old rows. The bolt-on usage lists and the
                        // included-data sum still come from the launch extras.
                        if (!filteredUsageDetails.isEmpty()) {
                            mAdapter.loadData(filteredUsageDetails, mAllIncludedDataSum, mBoltonUsageDetailsList, mBoltonAssetsDetails, mSuggestedBoltOns, mSelectedAsset);
                        }
                    } else {
                        if (mSelectedAsset.getPrepaidData() != null) {
                            // Prepaid rows are filtered by mType in the same way as the postpaid
                            // destinations.
                            prepaidMainBalanceList = mSelectedAsset.getPrepaidData().getPrepaidUsageList() != null ? mSelectedAsset.getPrepaidData().getPrepaidUsageList() : null;
                            List<PrepaidMainBalance> prepaidMainBalances = new ArrayList<>();
                            if (prepaidMainBalanceList != null) {
                                for (PrepaidMainBalance prepaidMainBalance : prepaidMainBalanceList) {
                                    if (prepaidMainBalance.getUsageDataType() == mType) {
                                        prepaidMainBalances.add(prepaidMainBalance);
                                    }
                                }
                            }
                            if (!prepaidMainBalances.isEmpty()) {
                                mAdapter.loadData(prepaidMainBalances, mSuggestedBoltOns, mSelectedAsset);
                            }
                        }
                    }

                }
                // Suggested bolt-ons are replaced independently of the usage rows, and kept
                // for the usage rows a later broadcast reloads.
                if (boltOns != null) {
                    mSuggestedBoltOns = boltOns;
                    mAdapter.loadData(boltOns);
                }
                break;
            // A failed broadcast reloads nothing, but it still stops the spinners below.
            case "com.lorririo.failed.Broadcast":
                break;
        }

        // Both actions end here, which stops the refresh spinner and hides the loading indicator.
        stopRefreshSpinner();
        setLoadingIndicator(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == MainActivity.UNPAID_BILLS_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Payment starts only on RESULT_OK with the pay flag equal to PAY_RESULT_CODE. Any
                // other result leaves the bills unpaid.
                if (null != data && data.getExtras().containsKey("pay_or_review_and_pay") && data.getExtras().getInt("pay_or_review_and_pay") == NewInvoicesDialogActivity.PAY_RESULT_CODE) {
                    PaymentPresenter paymentPresenter = new PaymentPresenter(ConsumptionDetailsActivity.this);
                    List<BillingAccountPaymentRequestData> billingAccountPaymentRequestData = new ArrayList<>();
                    // Each unpaid account becomes one request with its account code and its due
                    // sum as a string; for example, a due sum of 12.5 is sent as "12.5".
                    for (UnpaidBillingAccount unpaidBillingAccount : mUnpaidForCurrentAsset) {
                        billingAccountPaymentRequestData.add(new BillingAccountPaymentRequestData(unpaidBillingAccount.getAccountCode(), String.valueOf(unpaidBillingAccount.getDueSumAmount())));
                    }
                    paymentPresenter.makePayment(billingAccountPaymentRequestData);
                }
            }
        }
    }

    /**
     * RESIDENTIAL customers are charged getPriceWithVat and all other subsegments getPrice; this
     * is used only in the non-FIXED request.
     */
    private String getBoltOnPrice(BoltOn boltOn) {
        SharedPreferenceManager sharedPreferenceManager = SharedPreferenceManager.getInstance(this);
        TelecomAccount telecomAccount = sharedPreferenceManager.getCurrentTelecomAccount();
        return telecomAccount.getSubsegment() == CustomerSubsegment.RESIDENTIAL ? boltOn.getPriceWithVat() : boltOn.getPrice();
    }

}
