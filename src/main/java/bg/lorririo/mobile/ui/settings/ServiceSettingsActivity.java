/*
 * Drives a settings screen for one mobile line. It shows the SIM card, PIN and PUK values, sends
 * SMS settings on request, and lets the user switch roaming on or off. Four presenters work side
 * by side, and the activity receives their results through the view callbacks it implements.
 * Loading is chained: onPostCreate asks for settings data and customer status, showCustomerStatus
 * then asks for roaming status, and onRoamingStatusSuccess fills the switch and only then attaches
 * mRoamingChangeListener. Boolean fields gate the switch listener and decide what the shared info
 * dialog button does. A roaming deposit payment goes out to a web view and is finished in
 * onActivityResult and onResume.
 */
package bg.lorririo.mobile.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.repository.AssetsUsageRepository;
import bg.lorririo.mobile.data.rest.request.BoltOnRequestData;
import bg.lorririo.mobile.data.rest.request.payment.BillingAccountPaymentRequestData;
import bg.lorririo.mobile.data.rest.response.account.CustomerSubsegment;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.data.rest.response.bolton.BoltOn;
import bg.lorririo.mobile.data.rest.response.bolton.BoltOnActivationResponse;
import bg.lorririo.mobile.data.rest.response.bolton.BoltOnTypes;
import bg.lorririo.mobile.data.rest.response.bolton.CustomerStatusResponse;
import bg.lorririo.mobile.data.rest.response.bolton.RoamingInfo;
import bg.lorririo.mobile.data.rest.response.bolton.RoamingRestrictions;
import bg.lorririo.mobile.data.rest.response.bolton.RoamingStatusResponse;
import bg.lorririo.mobile.data.rest.response.invoice.UnpaidBillingAccount;
import bg.lorririo.mobile.data.rest.response.payment.PaymentResponse;
import bg.lorririo.mobile.data.rest.response.payment.RechargePrepaidWithCardResponse;
import bg.lorririo.mobile.data.rest.response.roaming.RoamingPayDepositDialogFragment;
import bg.lorririo.mobile.data.rest.response.settings.BillingStatus;
import bg.lorririo.mobile.data.rest.response.settings.SendSmsResult;
import bg.lorririo.mobile.data.rest.response.settings.ServiceSettingsData;
import bg.lorririo.mobile.data.rest.response.usage.AssetStatus;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.data.rest.response.usage.RestrictionReasonDefinition;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.base.BaseContract;
import bg.lorririo.mobile.ui.base.MyLorririoWebViewActivity;
import bg.lorririo.mobile.ui.base.PageTypeEnum;
import bg.lorririo.mobile.ui.consumption.BoltOnContract;
import bg.lorririo.mobile.ui.consumption.BoltOnPresenter;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.ui.custom.CustomKeyValueView;
import bg.lorririo.mobile.ui.custom.InfoMessageDialogFragment;
import bg.lorririo.mobile.ui.custom.PrepaidInfoDialogFragment;
import bg.lorririo.mobile.ui.main.MainActivity;
import bg.lorririo.mobile.ui.main.invoice.NewInvoicesDialogActivity;
import bg.lorririo.mobile.ui.payment.PaymentContract;
import bg.lorririo.mobile.ui.payment.PaymentPresenter;
import bg.lorririo.mobile.ui.profile.MyProfileContract;
import bg.lorririo.mobile.ui.profile.MyProfilePresenter;
import bg.lorririo.mobile.ui.recharge.RechargePrepaidActivity;
import bg.lorririo.mobile.ui.simoperations.SimOperationActivity;
import bg.lorririo.mobile.util.FontUtils;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class ServiceSettingsActivity extends BaseActivity
        implements ServiceSettingsContract.View,
        InfoMessageDialogFragment.OnInteractionListener,
        PaymentContract.View,
        BoltOnContract.View,
        MyProfileContract.View,
        PrepaidInfoDialogFragment.OnRechargeClickListener,
        RoamingPayDepositDialogFragment.OnPayDepositClickListener {

    /**
     * Keys for both the launching intent extras and the saved instance state; onPostCreate reads
     * the same keys from whichever of the two applies.
     */
    public static final String MSISDN_PARAM = "msisdn";
    public static final String CUSTOMER_CODE_PARAM = "customer_code";
    public static final String PART_NUM_PARAM = "part_num";
    public static final String SETTINGS_DATA_PARAM = "settings_data";
    public static final String ALL_BILLING_ACCOUNTS_DATA_PARAM = "all_billing_accounts_data";
    public static final String CURRENT_BIL_ACC_CODE = "current_billing_account_code";
    public static final String CURRENT_ASSET = "current_asset";
    public static final String WEB_VIEW_PAYMENT_RESULT = "web_view_result";
    /**
     * Request code for the payment web view; onActivityResult matches it to detect a returned
     * roaming deposit payment.
     */
    public static final int WEB_VIEW_REQUEST_CODE = 139;
    public static final int WEB_VIEW_SUCCESS_PAYMENT_CODE = 144;
    /**
     * Passed to FontUtils.multipleFonts when the PIN and PUK titles are styled in onPostCreate.
     */
    public static final int PIN_PUK_DIVIDER = 4;
    /**
     * Request code used when SimOperationActivity is started to unblock the SIM.
     */
    public static final int SIM_OPERATION = 777;
    /**
     * True while a prepaid status request started from the switch is pending. The listener ignores
     * changes while it is set. handlePrepaidStatus clears it only after its own switch updates, so
     * those updates send no request.
     */
    public boolean mIsRequestRunning = false;
    /**
     * Handles a toggle of the roaming switch. The checks run in a fixed order, and the first one
     * that matches ends the call: suspension reasons for a suspended asset, then prepaid lines,
     * then residential customers who are not pre-approved and turn roaming on, then service
     * eligibility. Only after these checks is activation or deactivation requested. When a check
     * refuses the change, the switch is flipped back inside this callback. CompoundButton does not
     * notify listeners again for a change made during its own callback, so the revert does not
     * re-enter this code.
     */
    public CompoundButton.OnCheckedChangeListener mRoamingChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Built before any check so that every branch below that sends a request uses the same
            // data. It reads mPartNum, mMsisdn and mCustomerCode, which onPostCreate fills.
            BoltOnRequestData boltOnRequestData = getBoltonRequestData();
            // A change is ignored while a prepaid status request is running, and so is the one
            // change that follows a cancelled deposit; the else branch consumes the cancel flag.
            if (!mIsRequestRunning && !onCancelRoamingDepositPay) {
                if (mCurrentAsset.getStatus() == AssetStatus.SUSPENDED) {
                    // mRoamingStatusResponse must be set here; the listener is attached only in
                    // onRoamingStatusSuccess, after that field is assigned.
                    RoamingRestrictions roamingRestrictions = mRoamingStatusResponse.getRoamingRestrictions();
                    // Only the first matching suspension reason is shown. A suspended asset with
                    // none of these three reasons falls through to the prepaid and eligibility
                    // checks below.
                    if (roamingRestrictions.isFraudSuspensionReason()) {
                        // A fraud suspension offers no action: this dialog gets no listener.
                        InfoMessageDialogFragment fraudDialog = InfoMessageDialogFragment.newInstance(
                                TextsConfigManager.getInstance().getText(ServiceSettingsActivity.this.getContext(), R.string.roaming_suspended_by_fraud_or_collections),
                                "",
                                mMsisdn, InfoMessageDialogFragment.DialogFragmentType.GENERAL);
                        fraudDialog.show(getSupportFragmentManager(), "ROAMING_DIALOG_TAG");
                        mRoamingStatusSwitch.setChecked(!isChecked);
                        return;
                    } else if (roamingRestrictions.isCollectionsSuspensionReason()) {
                        InfoMessageDialogFragment collectionsDialog = InfoMessageDialogFragment.newInstance(
                                TextsConfigManager.getInstance().getText(ServiceSettingsActivity.this.getContext(), R.string.customer_code_overdue),
                                "",
                                mMsisdn,
                                InfoMessageDialogFragment.DialogFragmentType.ROAMING_NOT_ELIGIBLE);
                        // With a listener and no dialog flag set, this dialog's button reaches the
                        // last branch of onInfoDialogButtonClicked, which starts an overdue
                        // payment for mCustomerCode.
                        collectionsDialog.setListener(ServiceSettingsActivity.this);
                        collectionsDialog.show(getSupportFragmentManager(), "ROAMING_DIALOG_TAG");
                        mRoamingStatusSwitch.setChecked(!isChecked);
                        return;
                    } else if (roamingRestrictions.isCustomerRequestSuspensionReason()) {
                        InfoMessageDialogFragment dialogFragment = InfoMessageDialogFragment.newInstance(
                                TextsConfigManager.getInstance().getText(ServiceSettingsActivity.this.getContext(), R.string.roaming_suspended_by_customer_request_text),
                                "",
                                mMsisdn, InfoMessageDialogFragment.DialogFragmentType.STOLEN_CARD);
                        dialogFragment.setListener(ServiceSettingsActivity.this);
                        // Makes the dialog button open the SIM unblock operation through
                        // onInfoDialogButtonClicked.
                        mIsRoamingUnsuspending = true;
                        dialogFragment.show(getSupportFragmentManager(), "stolen_card_tag");
                        mRoamingStatusSwitch.setChecked(!isChecked);
                        return;
                    }
                }
                // Prepaid lines cannot change roaming from this screen; the dialog only explains
                // this.
                if (mCurrentAsset.isPrepaid()) {
                    InfoMessageDialogFragment dialogFragment = InfoMessageDialogFragment.newInstance(
                            TextsConfigManager.getInstance().getText(ServiceSettingsActivity.this.getContext(), R.string.roaming_change_not_allowed_for_prepaid),
                            "",
                            mMsisdn,
                            InfoMessageDialogFragment.DialogFragmentType.GENERAL);
                    dialogFragment.setListener(ServiceSettingsActivity.this);
                    // Makes the dialog button only clear this flag, with no payment or request.
                    mIsRoamingNotAllowed = true;
                    dialogFragment.show(getSupportFragmentManager(), "ROAMING_DIALOG_TAG");
                    mRoamingStatusSwitch.setChecked(!isChecked);
                    return;
                }
                // A residential customer who is not pre-approved and turns roaming on takes the
                // deposit route. Turning roaming off skips this check and falls through to
                // deactivation. mCustomerStatusResponse is set before the listener is attached,
                // because customer status is loaded first in the chain.
                if (!(mCustomerStatusResponse.isPreApprovedForRoaming()) && mTelecomAccount.getSubsegment() == CustomerSubsegment.RESIDENTIAL && isChecked) {
                    postpaidRoamingValidation(isChecked, boltOnRequestData, true);
                    return;
                }
                // Example: eligibility false with isChecked true shows the error text and reverts
                // the switch. Eligibility false with isChecked false hides the text and still
                // deactivates, so this check never blocks switching roaming off.
                if (!mIsRoamingServiceEligible && isChecked) {
                    mRoamingErrorText.setText(getString(R.string.error_roaming_activation));
                    mRoamingErrorText.setVisibility(View.VISIBLE);
                    mRoamingStatusSwitch.setChecked(!isChecked);
                    return;
                } else {
                    mRoamingErrorText.setVisibility(View.GONE);
                }
                // Turning roaming on reaches this point only after the checks above.
                // postpaidRoamingValidation still rejects an overdue customer or a suspended asset
                // before it activates.
                if (isChecked) {
                    if (!mCurrentAsset.isPrepaid()) {
                        postpaidRoamingValidation(isChecked, boltOnRequestData, false);
                    }
                    if (mCurrentAsset.isPrepaid()) {
                        mIsRequestRunning = true;
                        mRoamingStatusSwitch.setClickable(false);
                        mPresenter.getMsisdnPrepaidStatus(mMsisdn);
                    }
                } else {
                    // The switch stays locked until showBoltOnUpdateSuccessMessage or
                    // showErrorMessage makes it clickable again.
                    mRoamingStatusSwitch.setClickable(false);
                    mBoltOnPresenter.deactivateBoltOn(boltOnRequestData);
                }
            } else {
                // Consumes the one-shot flag set by a cancelled deposit or a roaming payment error
                // dialog, so the switch-off that follows is not sent as a deactivation.
                onCancelRoamingDepositPay = false;
            }
        }
    };
    public static final String SEND_SMS_SETTINGS_ERROR_DIALOG_TAG = "SEND_SMS_SETTINGS_ERROR_DIALOG_TAG";
    public ScrollView mScrollView;
    public String mMsisdn;
    public String mCustomerCode;
    public String mPartNum;
    /**
     * Billing account code from the launching intent; used for advance payments, deposit payments
     * and unpaid bill lookup.
     */
    public String mBillingAccountCode;
    /**
     * Loaded from shared preferences in onCreate, then replaced in onPostCreate by the intent
     * extra or the saved state.
     */
    public AssetUsage mCurrentAsset;
    public ServiceSettingsData mServiceSettingsData;
    public TelecomAccount mTelecomAccount;
    public ServiceSettingsPresenter mPresenter;
    public MyProfilePresenter mMyProfilePresenter;
    public BoltOnPresenter mBoltOnPresenter;
    public PaymentPresenter mPaymentPresenter;
    public Switch mRoamingStatusSwitch;
    public TextsConfigManager mTextsConfigManager;
    public CustomKeyValueView mMobileServiceKeyValueView;
    public CustomKeyValueView mPhoneNumberKeyValueView;
    public CustomKeyValueView mSimCardKeyValueView;
    public CustomKeyValueView mPinKeyValueView;
    public CustomKeyValueView mPukKeyValueView;
    public CustomFontTextView mNetworkServicesTitleTextView;
    public CustomFontTextView mRoamingTitleTextView;
    public View mNetworkServiceSeparatorView;
    public CustomFontTextView mRoamingErrorText;
    /**
     * Latest roaming status. The switch listener reads its restrictions, so it must be set before
     * the listener is attached.
     */
    public RoamingStatusResponse mRoamingStatusResponse;
    public List<UnpaidBillingAccount> mAllUnpaidBillingAccounts;

    /**
     * Set from the roaming status response and cleared when that request fails; the listener
     * refuses activation while it is false.
     */
    public boolean mIsRoamingServiceEligible;
    /**
     * One-shot flag: while it is true, the next switch listener call does nothing except reset it.
     */
    public boolean onCancelRoamingDepositPay = false;
    /**
     * Set when a deposit payment request is sent. onResume consumes it to refresh the page, and
     * showErrorMessage clears it so a failed request causes no refresh.
     */
    public boolean mWasPaymentForRoamingDepositRequested = false;
    /**
     * Set by onActivityResult when the payment web view returns its result extra; read once by
     * showAfterRoamingActivationInfoDialog.
     */
    public boolean mWasRoamingPaymentSuccess = false;
    /**
     * This flag and the other dialog flags below decide what the shared info dialog button does;
     * onInfoDialogButtonClicked tests them in a fixed order.
     */
    public boolean mIsAdvancePayment;
    public boolean mIsRoamingNotAllowed;
    /**
     * Accounts whose bills are paid after NewInvoicesDialogActivity returns;
     * openPaymentForAllUnpaidBills overwrites it with the list it sends.
     */
    public List<UnpaidBillingAccount> mUnpaidForCurrentAsset;
    public boolean mIsRoamingUnsuspending;
    public boolean mIsRoamingPayment;
    public CustomFontTextView mChangePickAndPuckTextView;
    public CustomFontTextView mMobileSettingsTextView;
    public CustomerStatusResponse mCustomerStatusResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_settings);
        mTextsConfigManager = TextsConfigManager.getInstance();
        // Loads the stored texts into the manager before any getCMSText call below, so titles use
        // them.
        mTextsConfigManager.updateStrings(this, TextsStorage.getInstance().getTexts(this));
        mTelecomAccount = SharedPreferenceManager.getInstance(getApplicationContext()).getCurrentTelecomAccount();
        setTitle(getCMSText(R.string.menu_list_settings_option));
        initializeViews();

        CustomButton settingsSendButton = (CustomButton) findViewById(R.id.settings_send_button);
        settingsSendButton.setText(getCMSText(R.string.settings_send_button_text));
        settingsSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPresenter is read when the button is clicked, and by then the assignment below
                // has run.
                if (mPresenter != null) {
                    mPresenter.sendSmsSettings(mMsisdn);
                }
            }
        });

        mPresenter = new ServiceSettingsPresenter(this);
        mMyProfilePresenter = new MyProfilePresenter(this);
        mBoltOnPresenter = new BoltOnPresenter(this);
        mPaymentPresenter = new PaymentPresenter(this);
        // The roaming controls stay hidden until onRoamingStatusSuccess has both the customer
        // status and the roaming status.
        showHideRoamingSection(false);
        mCurrentAsset = SharedPreferenceManager.getInstance(this).getCurrentAsset();
    }

    /**
     * Returns the configured text for a string resource through TextsConfigManager, not the plain
     * resource.
     */
    private String getCMSText(int res) {
        return mTextsConfigManager.getText(this, res);
    }

    private void setCMSText(TextView view, int res) {
        view.setText(getCMSText(res));
    }

    /**
     * Caches view references and then fills their texts; it must run after setContentView.
     */
    private void initializeViews() {
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mRoamingStatusSwitch = (Switch) findViewById(R.id.roaming_switch);
        mMobileServiceKeyValueView = (CustomKeyValueView) findViewById(R.id.mobile_service_key_value_view);
        mPhoneNumberKeyValueView = (CustomKeyValueView) findViewById(R.id.phone_number_key_value_view);
        mSimCardKeyValueView = (CustomKeyValueView) findViewById(R.id.sim_card_key_value_view);
        mPinKeyValueView = (CustomKeyValueView) findViewById(R.id.pin_key_value_view);
        mPukKeyValueView = (CustomKeyValueView) findViewById(R.id.puk_key_value_view);
        mNetworkServicesTitleTextView = (CustomFontTextView) findViewById(R.id.network_services_title_text_view);
        mRoamingTitleTextView = (CustomFontTextView) findViewById(R.id.roaming_text_view);
        mNetworkServiceSeparatorView = findViewById(R.id.network_services_separator_view);
        mRoamingErrorText = (CustomFontTextView) findViewById(R.id.roaming_error_text_view);
        mChangePickAndPuckTextView = (CustomFontTextView) findViewById(R.id.pin_puk_title_text_view);
        mMobileSettingsTextView = (CustomFontTextView) findViewById(R.id.mobile_settings_title_text_view);
        setTexts();
    }

    /**
     * Each of the four deposit error dialogs sets mIsRoamingPayment and cannot be cancelled. Its
     * button therefore switches roaming off through onInfoDialogButtonClicked without sending a
     * deactivation.
     */
    @Override
    public void showUnexpectedErrorMessage() {
        mIsRoamingPayment = true;
        InfoMessageDialogFragment roamingErrorDialog = InfoMessageDialogFragment.newInstance(
                getCMSText(R.string.error_unexpected_roaming_deposit_exception),
                "",
                "",
                InfoMessageDialogFragment.DialogFragmentType.ROAMING_DEPOSIT_PAYMENT);
        roamingErrorDialog.setListener(ServiceSettingsActivity.this);
        roamingErrorDialog.setCancelable(false);
        roamingErrorDialog.show(getSupportFragmentManager(), "roaming_deposit_payment_tag");
    }

    @Override
    public void showBoltOnUpdateSuccessMessage() {
        showSnackbarMsg(getCMSText(R.string.roaming_update_status_success_message));
        // Unlocks the switch that was made unclickable when the request started.
        mRoamingStatusSwitch.setClickable(true);
    }

    @Override
    public void showCreditNotApprovedMessage() {
        mIsRoamingPayment = true;
        InfoMessageDialogFragment roamingErrorDialog = InfoMessageDialogFragment.newInstance(
                getCMSText(R.string.error_credit_not_approved_exception),
                "",
                "",
                InfoMessageDialogFragment.DialogFragmentType.ROAMING_DEPOSIT_PAYMENT);
        roamingErrorDialog.setListener(ServiceSettingsActivity.this);
        roamingErrorDialog.setCancelable(false);
        roamingErrorDialog.show(getSupportFragmentManager(), "roaming_deposit_payment_tag");
    }

    @Override
    public void showOpenBasketOrderMessage() {
        mIsRoamingPayment = true;
        InfoMessageDialogFragment roamingErrorDialog = InfoMessageDialogFragment.newInstance(
                getCMSText(R.string.error_open_basket_order_exception),
                "",
                "",
                InfoMessageDialogFragment.DialogFragmentType.ROAMING_DEPOSIT_PAYMENT);
        roamingErrorDialog.setListener(ServiceSettingsActivity.this);
        roamingErrorDialog.setCancelable(false);
        roamingErrorDialog.show(getSupportFragmentManager(), "roaming_deposit_payment_tag");
    }

    @Override
    public void showOpenBasketServiceOrderMessage() {
        mIsRoamingPayment = true;
        InfoMessageDialogFragment roamingErrorDialog = InfoMessageDialogFragment.newInstance(
                getCMSText(R.string.error_open_basket_service_order_exception),
                "",
                "",
                InfoMessageDialogFragment.DialogFragmentType.ROAMING_DEPOSIT_PAYMENT);
        roamingErrorDialog.setListener(ServiceSettingsActivity.this);
        roamingErrorDialog.setCancelable(false);
        roamingErrorDialog.show(getSupportFragmentManager(), "roaming_deposit_payment_tag");
    }

    /**
     * Result of the prepaid status check. An active card goes on to activation. A suspended or
     * disabled card gets a recharge offer. Any other status shows the activation error.
     */
    @Override
    public void handlePrepaidStatus(RechargePrepaidWithCardResponse.RechargePrepaidStatus status) {
        switch (status) {
            case ACTIVE_PREPAID_CARD:
                BoltOnRequestData bolton = getBoltonRequestData();
                mBoltOnPresenter.activateBolton(bolton);
                break;
            case SUSPENDED_PREPAID_CARD:
            case DISABLED_PREPAID_CARD:
                // This switch change fires the listener, but mIsRequestRunning is still true, so
                // no deactivation is sent; the flag is cleared only at the end of the method.
                mRoamingStatusSwitch.setChecked(false);
                PrepaidInfoDialogFragment prepaidInfoDialogFragment = PrepaidInfoDialogFragment.newInstance(
                        getCMSText(R.string.error_prepaid_recharging_text));
                prepaidInfoDialogFragment.setPrepaidRechargeListener(this);
                prepaidInfoDialogFragment.show(getSupportFragmentManager(), "prepaid_dialog_tag");
                break;
            default:
                mRoamingErrorText.setText(getString(R.string.error_roaming_activation));
                mRoamingErrorText.setVisibility(View.VISIBLE);
                mRoamingStatusSwitch.setChecked(false);
                break;
        }
        mIsRequestRunning = false;
    }

    @Override
    public void onRechargeButtonClicked() {
        // Starts the recharge screen with the asset's service id; its result returns under
        // MainActivity.RECHARGE_PREPAID_REQUEST_CODE.
        Intent intent = new Intent(getContext(), RechargePrepaidActivity.class);
        intent.putExtra("recharge_service_id", mCurrentAsset.getServiceId());
        startActivityForResult(intent, MainActivity.RECHARGE_PREPAID_REQUEST_CODE);
    }

    /**
     * Reloads settings and customer status, and the customer status then reloads roaming status.
     * The listener is detached so the new status can set the switch without counting as a user
     * toggle; onRoamingStatusSuccess attaches it again.
     */
    @Override
    public void refreshPage(BaseContract.View caller) {
        super.refreshPage(caller);
        mPresenter.getServiceSettingsData(mMsisdn);
        mMyProfilePresenter.getCustomerStatus(mCustomerCode);
        mRoamingStatusSwitch.setOnCheckedChangeListener(null);
    }

    /**
     * The flags are checked in this order, and only the first true one acts. Only
     * mIsRoamingPayment and mIsRoamingNotAllowed are cleared here; openPaymentForAllUnpaidBills
     * clears mIsAdvancePayment. Example: after a deposit error dialog, mIsRoamingPayment is true,
     * so the switch is turned off with the cancel flag set, and the listener ignores that change.
     */
    @Override
    public void onInfoDialogButtonClicked() {
        if (mIsRoamingPayment) {
            mIsRoamingPayment = false;
            onCancelRoamingDepositPay = true;
            mRoamingStatusSwitch.setChecked(false);
        } else if (mIsRoamingNotAllowed) {
            mIsRoamingNotAllowed = false;
        } else if (mIsAdvancePayment) {
            mPaymentPresenter.makeAdvancePayment(mBillingAccountCode);
        } else if (mIsRoamingUnsuspending) {
            openSimOperationActivity(SimOperationActivity.OperationType.UNBLOCK_SIM);
        } else {
            // Reached when no flag is set, as for the collections and not-eligible roaming
            // dialogs.
            mPaymentPresenter.makeOverduePayment(mCustomerCode);
        }
    }

    @Override
    public void showTeleAccountData(TelecomAccount telecomAccount) {

    }

    @Override
    public void openPaymentWebView(PaymentResponse paymentResponse) {
        // A null response opens nothing. The web view's result returns under
        // WEB_VIEW_REQUEST_CODE.
        if (paymentResponse != null) {
            String paymentAction = "paymentAction";
            Intent intent = MyLorririoWebViewActivity.newIntent(this, paymentResponse, paymentAction, false);
            startActivityForResult(intent, WEB_VIEW_REQUEST_CODE);
        }
    }

    /**
     * Runs after onCreate, so the views and presenters already exist. It sets the row titles,
     * restores the identifiers from extras or saved state, and starts loading.
     */
    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        mMobileServiceKeyValueView.setTitle(getCMSText(R.string.mobile_service_number_text));
        mPhoneNumberKeyValueView.setTitle(getCMSText(R.string.mobile_number_title_text));
        mSimCardKeyValueView.setTitle(getCMSText(R.string.sim_card_title_text));
        mPinKeyValueView.changeStyle(CustomKeyValueView.STYLE_ROW_HALVES);
        mPukKeyValueView.changeStyle(CustomKeyValueView.STYLE_ROW_HALVES);
        mPinKeyValueView.setTitle(getCMSText(R.string.pin_title_text));

        // The PUK and PIN titles are rebuilt with FontUtils.multipleFonts, and this replaces the
        // plain PIN title set above.
        SpannableStringBuilder pukText = FontUtils.multipleFonts(getCMSText(R.string.puk_title_text),
                PIN_PUK_DIVIDER,
                ServiceSettingsActivity.this);
        mPukKeyValueView.setTitle(pukText);

        SpannableStringBuilder pinText = FontUtils.multipleFonts(getCMSText(R.string.pin_title_text),
                PIN_PUK_DIVIDER,
                ServiceSettingsActivity.this);
        mPinKeyValueView.setTitle(pinText);

        // A fresh launch reads the intent extras, with empty strings and a null asset when there
        // are none, and requests both settings and customer status.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            mMsisdn = extras != null ? extras.getString(MSISDN_PARAM) : "";
            mCustomerCode = extras != null ? extras.getString(CUSTOMER_CODE_PARAM) : "";
            mPartNum = extras != null ? extras.getString(PART_NUM_PARAM) : "";
            mBillingAccountCode = extras != null ? extras.getString(CURRENT_BIL_ACC_CODE) : "";
            mCurrentAsset = extras != null ? (AssetUsage) extras.getParcelable(CURRENT_ASSET) : null;
            mPresenter.getServiceSettingsData(mMsisdn);
            mMyProfilePresenter.getCustomerStatus(mCustomerCode);
        } else {
            mServiceSettingsData = savedInstanceState.getParcelable(SETTINGS_DATA_PARAM);
            mMsisdn = savedInstanceState.getString(MSISDN_PARAM);
            mCustomerCode = savedInstanceState.getString(CUSTOMER_CODE_PARAM);
            mPartNum = savedInstanceState.getString(PART_NUM_PARAM);
            mBillingAccountCode = savedInstanceState.getString(CURRENT_BIL_ACC_CODE);
            mCurrentAsset = savedInstanceState.getParcelable(CURRENT_ASSET);
            // With saved settings data, only the customer status is requested, and its callback
            // then fetches the roaming status.
            if (mServiceSettingsData != null) {
                populateSettingsData(mServiceSettingsData);
                mMyProfilePresenter.getCustomerStatus(mCustomerCode);
            } else {
                mPresenter.getServiceSettingsData(mMsisdn);
                mMyProfilePresenter.getCustomerStatus(mCustomerCode);
            }
        }
        // Read again on each onPostCreate; used with mBillingAccountCode when unpaid bills are
        // looked up.
        mAllUnpaidBillingAccounts = SharedPreferenceManager.getInstance(this).getUnpaidInvoiceAccounts();

        // Both rows show the same formatted mMsisdn.
        String formattedNumber = TextViewUtils.formatPhoneNumber(ServiceSettingsActivity.this, mMsisdn);
        mMobileServiceKeyValueView.setValue(formattedNumber);
        mPhoneNumberKeyValueView.setValue(formattedNumber);
    }

    /**
     * Called from onResume after a deposit payment was requested. The stored basket id is cleared
     * and the wait message shown only when the web view reported a result; the page is refreshed
     * in both cases.
     */
    private void showAfterRoamingActivationInfoDialog() {
        if (mWasRoamingPaymentSuccess) {
            mWasRoamingPaymentSuccess = false;
            SharedPreferenceManager.getInstance(getApplicationContext()).clearBasketId();
            showSnackbarMsg(getCMSText(R.string.roaming_wait_for_activation_message));
        }
        refreshPage(ServiceSettingsActivity.this);
    }

    /**
     * Example: a response with a SIM card number, an empty PIN and a null PUK shows the number and
     * then N/A twice. A null response shows N/A in all three rows.
     */
    private void populateSettingsData(ServiceSettingsData serviceSettingsData) {
        TextViewUtils.formatPhoneNumber(ServiceSettingsActivity.this, mMsisdn);
        String notAvailableText = "N/A";
        if (serviceSettingsData == null) {
            mSimCardKeyValueView.setValue(notAvailableText);
            mPinKeyValueView.setValue(notAvailableText);
            mPukKeyValueView.setValue(notAvailableText);
            return;
        }
        mSimCardKeyValueView.setValue(!TextUtils.isEmpty(serviceSettingsData.getSimCardNumber()) ? serviceSettingsData.getSimCardNumber() : notAvailableText);
        mPinKeyValueView.setValue(!TextUtils.isEmpty(serviceSettingsData.getPin()) ? serviceSettingsData.getPin() : notAvailableText);
        mPukKeyValueView.setValue(!TextUtils.isEmpty(serviceSettingsData.getPuk()) ? serviceSettingsData.getPuk() : notAvailableText);
    }

    /**
     * Error callback shared by the presenters. For the default and precondition bolt-on errors,
     * the switch is flipped back to its state before the failed request, with the listener
     * detached during the flip so no new request is sent. Other errors leave the switch as it is
     * and make the scroll view visible. In every case the switch is unlocked and the deposit flag
     * is cleared, so onResume does not refresh.
     */
    @Override
    public void showErrorMessage(int errorCode) {
        mWasPaymentForRoamingDepositRequested = false;
        if (errorCode == BoltOnActivationResponse.BoltOnActivationErrors.DEFAULT_ERROR.getMessageCode() ||
                errorCode == BoltOnActivationResponse.BoltOnActivationErrors.PRECONDITION_FAILED.getMessageCode()) {
            mRoamingStatusSwitch.setOnCheckedChangeListener(null);
            mRoamingStatusSwitch.setChecked(!mRoamingStatusSwitch.isChecked());
            mRoamingStatusSwitch.setOnCheckedChangeListener(mRoamingChangeListener);
            super.showErrorMessage(errorCode);
        } else {
            super.showErrorMessage(errorCode);
            mScrollView.setVisibility(View.VISIBLE);
        }
        mRoamingStatusSwitch.setClickable(true);
    }

    /**
     * Shows or hides the title, separator and switch together; the error text is not part of this
     * group.
     */
    private void showHideRoamingSection(boolean show) {
        mNetworkServicesTitleTextView.setVisibility(show ? View.VISIBLE : View.GONE);
        mRoamingTitleTextView.setVisibility(show ? View.VISIBLE : View.GONE);
        mNetworkServiceSeparatorView.setVisibility(show ? View.VISIBLE : View.GONE);
        mRoamingStatusSwitch.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Second link of the load chain: the customer status is kept for the roaming checks, then
     * roaming status is requested.
     */
    @Override
    public void showCustomerStatus(CustomerStatusResponse response) {
        mCustomerStatusResponse = response;
        mPresenter.getRoamingStatus(mMsisdn, mCustomerCode);
    }

    /**
     * Cancelling the deposit dialog sets the one-shot flag first, so the listener call caused by
     * switching off sends no deactivation.
     */
    @Override
    public void onCancelPayDepositButtonClicked() {
        onCancelRoamingDepositPay = true;
        mRoamingStatusSwitch.setChecked(false);
    }

    @Override
    public void showSuccessUpdateDataMessage() {

    }

    @Override
    public void showSuggestedBoltOns(List<BoltOn> boltOns, PageTypeEnum pageType) {

    }

    @Override
    public void showAllSuggestedBoltOns(List<BoltOn> boltOns) {

    }

    @Override
    public void enableBoltOns() {

    }

    /**
     * Keeps the last non-null data, which onSaveInstanceState stores. A null response still shows
     * N/A in the rows.
     */
    @Override
    public void showServiceSettingsData(ServiceSettingsData serviceSettingsData) {
        if (serviceSettingsData != null) {
            mServiceSettingsData = serviceSettingsData;
        }
        populateSettingsData(serviceSettingsData);
    }

    /**
     * Saves the identifiers, settings data and asset under the keys that onPostCreate reads back.
     * The status responses and flags are not saved; onPostCreate fetches the statuses again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(MSISDN_PARAM, mMsisdn);
        outState.putString(CUSTOMER_CODE_PARAM, mCustomerCode);
        outState.putString(PART_NUM_PARAM, mPartNum);
        outState.putParcelable(SETTINGS_DATA_PARAM, mServiceSettingsData);
        outState.putString(CURRENT_BIL_ACC_CODE, mBillingAccountCode);
        outState.putParcelable(CURRENT_ASSET, mCurrentAsset);
    }

    // With isDepositRequired set, an eligible customer is asked to pay a roaming deposit instead of activating directly
    private void postpaidRoamingValidation(boolean isEnabled, BoltOnRequestData bolton, boolean isDepositRequired) {
        RoamingRestrictions roamingRestrictions = mRoamingStatusResponse.getRoamingRestrictions();
        // Activation is allowed only when billing is not overdue and the asset is not suspended; a
        // missing restrictions object counts as not suspended. Example: billing OVERDUE gets the
        // not-eligible dialog whatever the restrictions say.
        if (!(mCustomerStatusResponse.getBillingStatus() == BillingStatus.OVERDUE)
                && (roamingRestrictions == null || !roamingRestrictions.isSuspendedAsset())) {
            // Without isDepositRequired the bolt-on is activated directly, and the switch stays locked
            // until the result arrives.
            if (!isDepositRequired) {
                mRoamingStatusSwitch.setClickable(false);
                mBoltOnPresenter.activateBolton(bolton);
            } else {
                onPayDepositForRoamingActivation();
            }
        } else {
            // Called only from the switch listener, so this switch-off is made inside that
            // callback and is not passed to the listener again.
            mRoamingStatusSwitch.setChecked(false);
            InfoMessageDialogFragment roamingDialogFragment = InfoMessageDialogFragment.newInstance(
                    getCMSText(R.string.roaming_not_eligible_message),
                    "",
                    "",
                    InfoMessageDialogFragment.DialogFragmentType.ROAMING_NOT_ELIGIBLE);
            roamingDialogFragment.setListener(ServiceSettingsActivity.this);
            roamingDialogFragment.show(getSupportFragmentManager(), "ROAMING_DIALOG_TAG");
        }
    }

    /**
     * The deposit dialog cannot be cancelled, so the user must choose to pay or to cancel.
     * onPayDepositButtonClicked or onCancelPayDepositButtonClicked handles the choice.
     */
    private void onPayDepositForRoamingActivation() {
        RoamingPayDepositDialogFragment roamingPayDepositDialogFragment = RoamingPayDepositDialogFragment
                .newInstance(getCMSText(R.string.roaming_activation_deposit_text));
        roamingPayDepositDialogFragment.setPayDepositListener(this);
        roamingPayDepositDialogFragment.setCancelable(false);
        roamingPayDepositDialogFragment.show(getSupportFragmentManager(), "roaming_deposit_dialog_tag");
    }

    @Override
    public void onPayDepositButtonClicked() {
        // A basket id kept from an earlier attempt is reused. Otherwise the presenter creates one
        // and answers through onRoamingPaymentDataResponse.
        String basketId = SharedPreferenceManager.getInstance(getApplicationContext()).getBasketId();
        if (!basketId.isEmpty()) {
            onRoamingPaymentDataResponse(basketId);
        } else {
            mPresenter.sendRoamingDepositCreateBasketRequest(mMsisdn);
        }
    }

    @Override
    public void onRoamingPaymentDataResponse(String basketId) {
        // A null basket id sends no payment request.
        if (basketId != null) {
            saveBasketId(basketId);
            // Makes onResume show the result and refresh once the user returns from payment.
            // showErrorMessage clears it.
            mWasPaymentForRoamingDepositRequested = true;
            mPaymentPresenter.makeRoamingDepositPayment(mMsisdn, basketId, mBillingAccountCode);
        }
    }

    /**
     * Stores the id only when none is stored yet, so a reused id is not replaced.
     * showAfterRoamingActivationInfoDialog clears it after a reported payment.
     */
    private void saveBasketId(String basketId) {
        if (SharedPreferenceManager.getInstance(getApplicationContext()).getBasketId().isEmpty()) {
            SharedPreferenceManager.getInstance(getApplicationContext()).saveBasketId(basketId);
        }
    }

    @Override
    public void onResume() {
        // Android delivers onActivityResult before onResume, so mWasRoamingPaymentSuccess is
        // already set when the returning web view reported a result.
        super.onResume();
        if (mWasPaymentForRoamingDepositRequested) {
            mWasPaymentForRoamingDepositRequested = false;
            showAfterRoamingActivationInfoDialog();
        }
    }

    /**
     * Last link of the load chain. The section is shown and the switch set only when both
     * responses exist. The listener is attached afterwards in every case, so the setChecked here
     * is not treated as a toggle.
     */
    @Override
    public void onRoamingStatusSuccess(RoamingStatusResponse response) {
        mRoamingStatusResponse = response;
        if (mRoamingStatusResponse != null && mCustomerStatusResponse != null) {
            showHideRoamingSection(true);
            mIsRoamingServiceEligible = mRoamingStatusResponse.isServiceEligible();
            RoamingInfo roamingInfo = mRoamingStatusResponse.getRoamingInfo();
            mRoamingStatusSwitch.setChecked(roamingInfo != null && roamingInfo.hasRoaming());
        }
        mRoamingStatusSwitch.setOnCheckedChangeListener(mRoamingChangeListener);
    }

    @Override
    public void onRoamingStatusError() {
        mIsRoamingServiceEligible = false;
    }

    /**
     * Decides whether a payment must come first. Example: unpaid bills for this account plus a
     * reached credit limit, with billing not overdue, pays only this account's bills. An overdue
     * status or a collections restriction pays all unpaid accounts. A reached limit with no unpaid
     * bills offers an advance payment. When none of these applies it returns false and leaves the
     * switch alone; otherwise it switches roaming off and returns true.
     */
    private boolean isReachedCreditLimitOrOverdue() {
        mUnpaidForCurrentAsset = mPresenter.getUnpaidBillsForCurrentAccount(mBillingAccountCode, mAllUnpaidBillingAccounts);
        boolean isOverLimit = AssetsUsageRepository.getInstance().isReachedCreditLimit(mCurrentAsset);
        if (mUnpaidForCurrentAsset.size() > 0 && isOverLimit) {
            if (mCustomerStatusResponse.getBillingStatus() == BillingStatus.OVERDUE ||
                    mCurrentAsset.getSuspensionRestrictionReason() == RestrictionReasonDefinition.COLLECTIONS) {
                openPaymentForAllUnpaidBills(mAllUnpaidBillingAccounts);
            } else {
                openPaymentForAllUnpaidBills(mUnpaidForCurrentAsset);
            }
        } else if (mCustomerStatusResponse.getBillingStatus() == BillingStatus.OVERDUE ||
                mCurrentAsset.getSuspensionRestrictionReason() == RestrictionReasonDefinition.COLLECTIONS) {
            openPaymentForAllUnpaidBills(mAllUnpaidBillingAccounts);
        } else if (isOverLimit) {
            openAdvancePaymentDialog();
        } else {
            return false;
        }
        mRoamingStatusSwitch.setChecked(false);
        return true;
    }

    /**
     * Sets mIsAdvancePayment so the dialog button starts an advance payment for
     * mBillingAccountCode.
     */
    private void openAdvancePaymentDialog() {
        mIsAdvancePayment = true;
        InfoMessageDialogFragment roamingDialogFragment = InfoMessageDialogFragment.newInstance(
                getCMSText(R.string.bolton_dialog_advance_payment_title),
                getCMSText(R.string.bolton_dialog_advance_payment_info),
                "",
                InfoMessageDialogFragment.DialogFragmentType.ADVANCE_PAYMENT);
        roamingDialogFragment.setListener(ServiceSettingsActivity.this);
        roamingDialogFragment.show(getSupportFragmentManager(), "ADVANCE_PAYMENT_TAG");
    }

    /**
     * The list is kept in mUnpaidForCurrentAsset because onActivityResult builds the payment from
     * it. The cast below needs the list to be an ArrayList.
     */
    private void openPaymentForAllUnpaidBills(List<UnpaidBillingAccount> accountsForPayments) {
        mIsAdvancePayment = false;
        mUnpaidForCurrentAsset = accountsForPayments;
        Intent intent = new Intent(this, NewInvoicesDialogActivity.class);
        intent.putExtra("unpaid_invoic_bolton", (ArrayList<UnpaidBillingAccount>) accountsForPayments);
        startActivityForResult(intent, MainActivity.UNPAID_BILLS_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pay choice from the invoices screen turns each account in mUnpaidForCurrentAsset into
        // one entry holding the account code and the due sum as text. For example, two accounts
        // give two entries in one makePayment call, made through a new PaymentPresenter.
        if (requestCode == MainActivity.UNPAID_BILLS_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null && data.getExtras().containsKey("pay_or_review_and_pay")) {
                if (data.getExtras().getInt("pay_or_review_and_pay") == NewInvoicesDialogActivity.PAY_RESULT_CODE) {
                    PaymentPresenter paymentPresenter = new PaymentPresenter(this);
                    List<BillingAccountPaymentRequestData> requestData = new ArrayList<>();
                    for (UnpaidBillingAccount unpaidBill : mUnpaidForCurrentAsset) {
                        requestData.add(new BillingAccountPaymentRequestData(unpaidBill.getAccountCode(), String.valueOf(unpaidBill.getDueSumAmount())));
                    }
                    paymentPresenter.makePayment(requestData);
                }
            }
        } else if (requestCode == WEB_VIEW_REQUEST_CODE && resultCode == RESULT_OK) {
            // Only the presence of the result key is checked, not its value; onResume reads the
            // flag next.
            if (data != null && data.getExtras().containsKey(WEB_VIEW_PAYMENT_RESULT)) {
                mWasRoamingPaymentSuccess = true;
            }
        }
    }

    /**
     * Prepaid lines send an empty client number and postpaid lines send their billing account
     * code; the result returns under SIM_OPERATION.
     */
    private void openSimOperationActivity(SimOperationActivity.OperationType operationType) {
        Intent simOperation = new Intent(getContext(), SimOperationActivity.class);
        simOperation.putExtra("operation_type", operationType);
        simOperation.putExtra("operation_client_number", mCurrentAsset.isPrepaid() ? "" : mCurrentAsset.getBillingAccountCode());
        simOperation.putExtra("operation_service_id", mCurrentAsset.getServiceId());
        startActivityForResult(simOperation, SIM_OPERATION);
    }

    /**
     * Called from initializeViews; fills the section titles and the roaming error text with
     * configured texts.
     */
    private void setTexts() {
        setCMSText(mNetworkServicesTitleTextView, R.string.network_services_title_text);
        setCMSText(mRoamingTitleTextView, R.string.roaming_text);
        setCMSText(mRoamingErrorText, R.string.error_roaming_activation);
        setCMSText(mChangePickAndPuckTextView, R.string.check_pin_puk_title_text);
        setCMSText(mMobileSettingsTextView, R.string.mobile_settings_title_text);
    }

    /**
     * SENT_SETTINGS shows a snackbar, SENT_SMS_NOT_SUPPORTED a dialog and NO_ACTION a toast; any
     * other result shows nothing. The snackbar and toast use plain string resources, not the
     * configured texts.
     */
    @Override
    public void showSendSmsSettingsInfo(SendSmsResult result) {
        switch (result) {
            case SENT_SETTINGS:
                Snackbar.make(mScrollView, R.string.send_sms_settings_success_message, Snackbar.LENGTH_LONG).show();
                break;

            case SENT_SMS_NOT_SUPPORTED:
                InfoMessageDialogFragment.newInstance(
                        TextsConfigManager.getInstance().getText(ServiceSettingsActivity.this, R.string.send_sms_settings_not_supported_message),
                        TextsConfigManager.getInstance().getText(ServiceSettingsActivity.this, R.string.send_sms_settings_not_supported_info),
                        "",
                        InfoMessageDialogFragment.DialogFragmentType.GENERAL)
                        .show(getSupportFragmentManager(), "SEND_SMS_SETTINGS_INFO_DIALOG_TAG");
                break;

            case NO_ACTION:
                Toast.makeText(this, R.string.send_sms_settings_no_action_message, Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

    @Override
    public void showUnknownSubscriberMessage() {
        InfoMessageDialogFragment.newInstance(
                TextsConfigManager.getInstance().getText(ServiceSettingsActivity.this, R.string.send_sms_settings_unknown_subscriber_message),
                "",
                "",
                InfoMessageDialogFragment.DialogFragmentType.GENERAL)
                .show(getSupportFragmentManager(), SEND_SMS_SETTINGS_ERROR_DIALOG_TAG);
    }

    /**
     * Builds the roaming bolt-on request from the current identifiers with the settings page type;
     * activation and deactivation both use it.
     */
    private BoltOnRequestData getBoltonRequestData() {
        return new BoltOnRequestData
                (BoltOnTypes.ROAMING.getName(),
                        "",
                        mPartNum,
                        "0",
                        mMsisdn,
                        mCustomerCode,
                        PageTypeEnum.SETTINGS.toString(),
                        false,
                        null,
                        null,
                        null);
    }
}
