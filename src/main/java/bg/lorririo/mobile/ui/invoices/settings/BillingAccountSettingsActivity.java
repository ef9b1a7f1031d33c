/*
 * Lets a user view and edit one billing account's name, invoice delivery type, receiving email and
 * itemized-bill switch, starting from the BillingAccountData passed in the starting intent.
 * onCreate fills the form through showInvoiceSettingsData, or onRestoreInstanceState fills it from
 * saved state, and configView then wires the listeners or, for MSISDN logins, disables every
 * field. Tapping done runs isUpdatedValuesCorrect, and doSendData then sends a name request, a
 * configuration request or both to the presenter. Fields stay disabled until showMessage reports
 * back, re-enables them and undoes a rejected change where the message calls for it. Leaving
 * returns RESULT_OK with a flag saying whether a save was attempted.
 */
package bg.lorririo.mobile.ui.invoices.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.firebase.events.EventsManager;
import bg.lorririo.mobile.data.model.LoginType;
import bg.lorririo.mobile.data.rest.request.BillingAccountConfigurationRequestData;
import bg.lorririo.mobile.data.rest.request.BillingAccountNameRequestData;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountData;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountInvoiceType;
import bg.lorririo.mobile.data.rest.response.invoice.ItemizedInvoice;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.custom.CustomFontEditText;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.ui.custom.InfoMessageDialogFragment;
import bg.lorririo.mobile.ui.custom.LearnMoreInfoMessageDialogFragment;
import bg.lorririo.mobile.util.AddressUtils;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.ValidatorUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BillingAccountSettingsActivity extends BaseActivity implements BillingAccountSettingsContract.View {

    /**
     * Keys under which onSaveInstanceState stores the form and showInvoiceSettingsData reads it
     * back; IS_NEED_UPDATE_INVOICE_DATA_PARAM is the extra that setResultData puts on the result
     * intent.
     */
    public static final String SWITCH_KEY = "SwitchKey";
    /**
     * Compared with the spinner's selected position, not with a type value, so the email checks
     * treat whatever sits at position 0 as paper delivery.
     */
    public static final int PAPER_INVOICE_TYPE = 0;
    public static final String INVOICE_TYPE = "InvoiceTYpe";
    public static final String BILLING_ACCOUNT_NAME = "BillingName";
    public static final String BILLING_ACCOUNT_EMAIL = "BillingEmail";
    public static final String BILLING_ACCOUNT_ADDRESS = "BillingAccountAddress";
    public static final String IS_NEED_UPDATE_INVOICE_DATA_PARAM = "is_need_update_invoice_data";

    /**
     * Set true as soon as a save passes validation, before any request answers, and handed back to
     * the caller in the result intent.
     */
    private boolean mIsNeedUpdateInvoiceData;
    private BillingAccountSettingsContract.Presenter mPresenter;
    private CustomFontEditText mBillingAccountName;
    private CustomFontEditText mBillingAccountEmail;
    private Spinner mInvoiceTypeSpinner;
    private CustomFontTextView mItemizedBillErrorMsg;
    private Switch mIsItemisedType;
    private BillingAccountData mBillingAccountData;
    /**
     * Last type picked in the spinner; it stays null until the first selection callback, which is
     * why showMessage checks it before refilling the list.
     */
    private BillingAccountInvoiceType currentInvoiceType;
    private CustomFontEditText mInvoiceItemTypeEditText;
    /**
     * The SpinnerAdapter reads this same list instance, so once the adapter exists the list is
     * changed in place rather than replaced.
     */
    private List<BillingAccountInvoiceType> mBillingAccountInvoiceTypeList;
    private SpinnerAdapter mInvoiceTypeAdapter;
    /**
     * Email and postal address as loaded. The email field shows one or the other depending on the
     * chosen type, and mEmail is also the baseline that isBillingAccountEmailChanged compares
     * against.
     */
    private String mEmail;
    private String mAddress;
    private LoginType mCurrentLoginType;
    /**
     * False until the first switch change is seen. The first change after the flag is cleared is
     * silent, and each later change shows the change-data snackbar.
     */
    private boolean isSwitchNeedUpdate;
    /**
     * True while the name field shows the account code because the account had no name;
     * isBillingAccountNameChanged and the name listener both read it.
     */
    private boolean mIsAccountNameBaNumber = false;
    private TextsConfigManager mTextsConfigManager;
    private CustomFontTextView mInvoiceLearnMore;

    /**
     * Strings are refreshed from stored texts before any view reads them. The form is filled here
     * only on a fresh start; after recreation onRestoreInstanceState, which runs after this
     * method, fills it from the bundle. configView runs last, so the switch listener does not see
     * the setChecked calls made while filling on a fresh start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_settings);
        setActionBarTitleRes(R.string.invoice_settings_title);
        mTextsConfigManager = TextsConfigManager.getInstance();
        mTextsConfigManager.updateStrings(this, TextsStorage.getInstance().getTexts(this));
        mPresenter = new BillingAccountSettingsPresenter(this);
        mBillingAccountData = getIntent().getParcelableExtra("invoice_data");
        mCurrentLoginType = SharedPreferenceManager.getInstance(this).getCurrentLoginType();
        initializeViews();

        if (savedInstanceState == null) {
            showInvoiceSettingsData(mBillingAccountData, savedInstanceState);
        }
        configView();
    }

    private void configView() {
        if (mCurrentLoginType != LoginType.MSISDN) {
            // When the name field still shows the account code, the first input event clears it so
            // the user types a real name. The flag is dropped at the same time, so later events
            // leave the text alone.
            mBillingAccountName.setTextInputListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!mIsAccountNameBaNumber) {
                        return;
                    }

                    mIsAccountNameBaNumber = false;
                    mBillingAccountName.setText("");
                }
            });
            mInvoiceLearnMore.setOnClickListener(view -> onLearnMoreButtonClick());

            // Re-enables the switch unless the account's itemized state is NOT_ANNOUNCED or a
            // request is pending, then disables it again for paper. Paper shows the postal
            // address, read-only, in the email field. The other types put mEmail back and make the
            // field editable, so switching types discards any typed email. isEmailMandatory shows
            // its dialog when an e-invoice type is picked while the field is empty.
            mInvoiceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (mBillingAccountData.getIsItemizedInvoice() != ItemizedInvoice.NOT_ANNOUNCED && !mBillingAccountData.isRequestItemizedBill()) {
                        mIsItemisedType.setEnabled(true);
                    }
                    currentInvoiceType = mBillingAccountInvoiceTypeList.get(i);
                    if (currentInvoiceType.getType() == BillingAccountInvoiceType.PAPER.getType()) {
                        mIsItemisedType.setEnabled(false);
                    }

                    if (currentInvoiceType.getType() == BillingAccountInvoiceType.PAPER.getType()) {
                        mBillingAccountEmail.changeHint(getCMSText(R.string.adress));
                        mBillingAccountEmail.setText(mAddress);
                        mBillingAccountEmail.setClickable(false);
                        mBillingAccountEmail.setEnabled(false);
                    } else {
                        mBillingAccountEmail.changeHint(mTextsConfigManager.getText(BillingAccountSettingsActivity.this, R.string.email_text));
                        mBillingAccountEmail.setText(mEmail);
                        mBillingAccountEmail.setClickable(true);
                        mBillingAccountEmail.setEnabled(true);
                        if (isEmailMandatory(currentInvoiceType)) {
                            return;
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // While an itemized-bill request is pending, each toggle is undone at once. Otherwise
            // the first change after isSwitchNeedUpdate is cleared passes silently, and each later
            // change shows the invoice_change_data_msg snackbar.
            mIsItemisedType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    if (mBillingAccountData.isRequestItemizedBill()) {
                        mIsItemisedType.setChecked(!checked);
                    } else {
                        if (isSwitchNeedUpdate) {
                            showSnackbarMsg(mTextsConfigManager.getText(BillingAccountSettingsActivity.this ,R.string.invoice_change_data_msg));
                        }
                        isSwitchNeedUpdate = true;
                    }
                }
            });
        } else {
            // MSISDN logins get a read-only form; onCreateOptionsMenu also leaves out the done
            // action for them.
            mBillingAccountName.setEnabled(false);
            mBillingAccountEmail.setEnabled(false);
            mInvoiceTypeSpinner.setEnabled(false);
            mIsItemisedType.setEnabled(false);
        }
    }

    private void initializeViews() {
        mBillingAccountName = findViewById(R.id.etBillingAccountName);
        mInvoiceLearnMore = findViewById(R.id.invoiceLearnMore);
        mBillingAccountEmail = findViewById(R.id.etBillingAccountEmail);
        mInvoiceTypeSpinner = findViewById(R.id.invoice_type_spinner);
        mIsItemisedType = findViewById(R.id.switchItemizedInvoice);
        mInvoiceItemTypeEditText = findViewById(R.id.etInvoiceType);
        mItemizedBillErrorMsg = findViewById(R.id.tvItemizedBillErrorMsg);
    }

    /**
     * Done marks the result and sends only when validation passes and something changed. Home sets
     * the result before going back, and onBackPressed then sets the same value again. Both cases
     * still reach the superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done:
                if (isUpdatedValuesCorrect()) {
                    mIsNeedUpdateInvoiceData = true;
                    doSendData();
                    break;
                }
                break;
            case android.R.id.home:
                setResultData();
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returning false for MSISDN logins shows no menu, so those users have no save action.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mCurrentLoginType != LoginType.MSISDN) {
            getMenuInflater().inflate(R.menu.action_done_menu, menu);
            return true;
        }
        return false;
    }

    /**
     * The spinner list is built from the account's stored type even when restoring, so the saved
     * position index refers to the same list. Example: a PAPER account gets three entries, the
     * spinner is shown, and because PAPER is in the list the email field starts with the address.
     * An EINVOICEONEMAIL account gets one entry, shown as fixed text, with the email in the field.
     */
    @Override
    public void showInvoiceSettingsData(BillingAccountData billingAccountData, Bundle savedInstanceState) {
        mBillingAccountInvoiceTypeList = new ArrayList<>();

        String billingAccountName;
        boolean isSwitchOn;
        int invoiceTypePosition = 0;

        // These values come from onSaveInstanceState. mIsAccountNameBaNumber is not among them, so
        // a recreated activity keeps its default of false.
        if (savedInstanceState != null) {
            billingAccountName = savedInstanceState.getString(BILLING_ACCOUNT_NAME);
            mEmail = savedInstanceState.getString(BILLING_ACCOUNT_EMAIL);
            isSwitchOn = savedInstanceState.getBoolean(SWITCH_KEY);
            invoiceTypePosition = savedInstanceState.getInt(INVOICE_TYPE);
            mAddress = savedInstanceState.getString(BILLING_ACCOUNT_ADDRESS);
        } else {
            // An empty name falls back to the account code, and the flag lets the first edit clear
            // that code.
            if (!TextUtils.isEmpty(billingAccountData.getAccountName())) {
                billingAccountName = billingAccountData.getAccountName();
            } else {
                billingAccountName = billingAccountData.getAccountCode();
                mIsAccountNameBaNumber = true;
            }
            // Both YES and PARTIAL turn the switch on here.
            isSwitchOn = (billingAccountData.getIsItemizedInvoice() == ItemizedInvoice.YES || billingAccountData.getIsItemizedInvoice() == ItemizedInvoice.PARTIAL);
            // A null or empty account email falls back to the contact email of the current telecom
            // account.
            mEmail = billingAccountData.getEmail() == null || billingAccountData.getEmail().isEmpty() ? SharedPreferenceManager.getInstance(this).getCurrentTelecomAccount().getEmailContact() : billingAccountData.getEmail();
            mAddress = AddressUtils.getFullAddress(billingAccountData.getInvoiceAddresses());
        }

        mBillingAccountInvoiceTypeList = populateInvoiceSpinnerTypes(billingAccountData.getInvoiceType().getType());
        mInvoiceTypeAdapter = new SpinnerAdapter(this, R.layout.spinner_item_layout, mBillingAccountInvoiceTypeList);

        String billingAccountEmail;
        if (mBillingAccountInvoiceTypeList.size() > 1) {
            mInvoiceTypeSpinner.setVisibility(View.VISIBLE);
            mInvoiceItemTypeEditText.setVisibility(View.GONE);
            mInvoiceTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
            mInvoiceTypeSpinner.setAdapter(mInvoiceTypeAdapter);

            // When PAPER is present it heads the list and is the default selection, so the address
            // is shown first.
            if (mBillingAccountInvoiceTypeList.contains(BillingAccountInvoiceType.PAPER)) {
                billingAccountEmail = mAddress;
            } else {
                billingAccountEmail = mEmail;
            }
        } else {
            mInvoiceTypeSpinner.setVisibility(View.GONE);
            mInvoiceItemTypeEditText.setVisibility(View.VISIBLE);
            mInvoiceItemTypeEditText.setText(mBillingAccountInvoiceTypeList.get(0).getValue(this));
            mInvoiceItemTypeEditText.setClickable(false);
            billingAccountEmail = mEmail;
        }
        mBillingAccountEmail.setText(billingAccountEmail);

        // A pending itemized-bill request shows the inverse of the stored state plus an error
        // text, and the switch listener then blocks changes. NOT_ANNOUNCED leaves the switch
        // disabled.
        if (billingAccountData.isRequestItemizedBill()) {
            mIsItemisedType.setChecked(!isSwitchOn);
            mItemizedBillErrorMsg.setVisibility(View.VISIBLE);
            mItemizedBillErrorMsg.setText(mTextsConfigManager.getText(this, R.string.error_itemized_bill_request));
        } else if (billingAccountData.getIsItemizedInvoice() == ItemizedInvoice.NOT_ANNOUNCED) {
            mIsItemisedType.setEnabled(false);
        } else {
            mIsItemisedType.setEnabled(true);
            mIsItemisedType.setChecked(isSwitchOn);
        }

        mBillingAccountName.setText(billingAccountName);
        // On a fresh start this is 0, the account's own type, which heads the list built above.
        mInvoiceTypeSpinner.setSelection(invoiceTypePosition);
    }

    /**
     * Called by the presenter with a result message. Fields that doSendData disabled are
     * re-enabled first, then a rejected switch or type is rolled back, and finally the list can be
     * rebuilt from the last picked type, which may override the rollback's selection.
     */
    @Override
    public void showMessage(int messageId, boolean isNeedReinitSpinnerData) {
        showSnackbarMsg(getString(messageId));
        updateFieldsEnableState(true);

        returnFieldsInPreviousStateBySystemMessage(messageId);

        if (isNeedReinitSpinnerData && currentInvoiceType != null) {
            // Refilled in place because the adapter holds this same list; notifyAdapterDataChanged
            // then redraws it.
            mBillingAccountInvoiceTypeList.clear();
            mBillingAccountInvoiceTypeList.addAll(populateInvoiceSpinnerTypes(currentInvoiceType.getType()));
            notifyAdapterDataChanged();
            mInvoiceTypeSpinner.setSelection(0); // the saved type heads the refilled list
        }
    }

    private void notifyAdapterDataChanged() {
        if (mInvoiceTypeAdapter != null) {
            mInvoiceTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both itemized errors flip the switch back. isSwitchNeedUpdate is cleared first, so that flip
     * shows no snackbar, and unless a request is pending the listener sets the flag again. For an
     * invoice-type error, the account's original type is found by identity and reselected; if the
     * current list lacks it, the selection stays as it is.
     */
    private void returnFieldsInPreviousStateBySystemMessage(int messageId) {
        if (messageId == R.string.error_update_ba_itemized_statement || messageId == R.string.error_update_ba_itemized_statement_per_day) {
            isSwitchNeedUpdate=false;
            mIsItemisedType.setChecked(!mIsItemisedType.isChecked());
        } else if (messageId == R.string.error_update_ba_invoice_type) {
            int invoiceTypeIndex = -1;
            for (int i = 0; i < mBillingAccountInvoiceTypeList.size(); i++) {
                if (mBillingAccountInvoiceTypeList.get(i) == mBillingAccountData.getInvoiceType()) {
                    invoiceTypeIndex = i;
                    break;
                }
            }
            if (invoiceTypeIndex != -1) {
                mInvoiceTypeSpinner.setSelection(invoiceTypeIndex);
            }
        }
    }

    /**
     * Called with false while a request runs and with true by showMessage. Re-enabling turns on
     * all four fields, the switch included.
     */
    private void updateFieldsEnableState(boolean isEnabled) {
        mBillingAccountName.setEnabled(isEnabled);
        mBillingAccountEmail.setEnabled(isEnabled);
        mInvoiceTypeSpinner.setEnabled(isEnabled);
        mIsItemisedType.setEnabled(isEnabled);
    }

    @Override
    public void onBackPressed() {
        setResultData();
        super.onBackPressed();
    }

    /**
     * The result code is always RESULT_OK; the extra tells the caller whether invoice data should
     * be reloaded.
     */
    private void setResultData() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(IS_NEED_UPDATE_INVOICE_DATA_PARAM, mIsNeedUpdateInvoiceData);
        setResult(RESULT_OK, returnIntent);
    }

    /**
     * Returns true only when the name is non-empty, a non-empty email at any spinner position but
     * 0 is valid, an e-invoice type has an email, and at least one value differs. The error
     * branches set a field error and fall through to false. The change checks short-circuit, so
     * only the first change found logs its analytics event here.
     */
    private boolean isUpdatedValuesCorrect() {
        mBillingAccountEmail.clearErrors();

        if (TextUtils.isEmpty(mBillingAccountName.getText())) {
            mBillingAccountName.setError(mTextsConfigManager.getText(BillingAccountSettingsActivity.this, R.string.required_field_error_message));
        } else {
            if (!(mInvoiceTypeSpinner.getSelectedItemPosition() == PAPER_INVOICE_TYPE) && !TextUtils.isEmpty(mBillingAccountEmail.getText()) &&
                    !ValidatorUtils.isValidEmail(mBillingAccountEmail.getText())) {
                mBillingAccountEmail.setError(mTextsConfigManager.getText(BillingAccountSettingsActivity.this, R.string.invalid_email_text));
            } else if (isEmailMandatory(getSelectedInvoiceType())) {
                return false;
            } else {
                return isBillingAccountNameChanged() || isBillingAccountEmailChanged() || isInvoceTypeChanged() || isItemizedBillChanged();
            }
        }

        return false;
    }

    /**
     * Logs an event and returns true when a stored name exists and differs from the field, or when
     * the field still holds the code that stood in for a missing name and is non-empty. Example:
     * an account without a name shows its code, and while the flag is still true, saving counts as
     * a rename from the code even if the text was not edited.
     */
    private boolean isBillingAccountNameChanged() {
        String oldName = mBillingAccountData.getAccountName();
        String currentName = mBillingAccountName.getText();

        if (!TextUtils.isEmpty(oldName) && !oldName.equals(currentName)){
            createFirebaseEvent("change_ba_naming", oldName,currentName);
            return true;
        } else if (mIsAccountNameBaNumber && !TextUtils.isEmpty(mBillingAccountName.getText())) {
            createFirebaseEvent("change_ba_naming", mBillingAccountData.getAccountCode(),currentName);
            return true;
        }

        return false;
    }

    /**
     * Compares with mEmail, the loaded value, not with the account's stored email. The second
     * branch returns true whenever position 0 is not selected and the field is non-empty, even
     * when the text matches mEmail, and that branch logs no event.
     */
    private boolean isBillingAccountEmailChanged() {
        String oldEmail = mEmail;
        String newEmail = mBillingAccountEmail.getText();
        if (!TextUtils.isEmpty(oldEmail) && !oldEmail.equals(mBillingAccountEmail.getText())){
            createFirebaseEvent("change_invoice_receiver_email", oldEmail, newEmail);
            return  true;
        } else if (!(mInvoiceTypeSpinner.getSelectedItemPosition() == PAPER_INVOICE_TYPE) && !TextUtils.isEmpty(mBillingAccountEmail.getText())) {
            return true;
        }

        return false;
    }

    /**
     * Enum constants are compared by identity, and their names go into the event.
     */
    private boolean isInvoceTypeChanged() {
        String oldInvoiceType = mBillingAccountData.getInvoiceType().name();
        String newInvoiceType = getSelectedInvoiceType().name();
        if (mBillingAccountData.getInvoiceType() != getSelectedInvoiceType()){
            createFirebaseEvent("change_invoice_type", oldInvoiceType, newInvoiceType);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only YES counts as previously on. PARTIAL and every other value count as off, so for those a
     * checked switch reports a change. The event records the flipped boolean as its new value.
     */
    private boolean isItemizedBillChanged() {
        boolean itemizedBillChanged;
        boolean oldValue;

        switch (mBillingAccountData.getIsItemizedInvoice()) {
            case YES:
                oldValue = true;
                itemizedBillChanged = !mIsItemisedType.isChecked();
                break;
            default:
                oldValue = false;
                itemizedBillChanged = mIsItemisedType.isChecked();
                break;
        }

        if (itemizedBillChanged){
            createFirebaseEvent("change_itemized_bill", String.valueOf(oldValue), String.valueOf(!oldValue));
        }

        return itemizedBillChanged;
    }

    /**
     * Creates the named event and attaches the old and new values under fixed keys.
     */
    private void createFirebaseEvent(String event, String oldValue, String newValue) {
        EventsManager eventsManager = EventsManager.getInstance();
        eventsManager.createEvent(event,this);
        eventsManager.addEventData("oldValue",oldValue, event);
        eventsManager.addEventData("newValue",newValue, event);
    }

    /**
     * Besides returning true, this shows a dialog, so any caller that gets true has already told
     * the user that an email is required.
     */
    private boolean isEmailMandatory(BillingAccountInvoiceType invoiceType) {
        if ((invoiceType.getType() == BillingAccountInvoiceType.EINVOICEONEMAIL.getType() ||
                invoiceType.getType() == BillingAccountInvoiceType.EINVOICE.getType()) &&
                TextUtils.isEmpty(mBillingAccountEmail.getText())) {
            InfoMessageDialogFragment infoMessageDialogFragment = InfoMessageDialogFragment.newInstance(mTextsConfigManager.getText(this, R.string.invoice_email_required_msg),
                    "", "", InfoMessageDialogFragment.DialogFragmentType.GENERAL);
            infoMessageDialogFragment.show(getSupportFragmentManager(), "SEND_SMS_SETTINGS_INFO_DIALOG_TAG");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Name and configuration go in separate presenter calls, so one save can start two requests,
     * each of which disables the fields. The change checks run again here and log their events
     * again. The configuration request always carries the selected type, but email and the
     * itemized flag stay null unless they changed.
     */
    private void doSendData() {
        if (isBillingAccountNameChanged()) {
            BillingAccountNameRequestData billingAccountNameRequestData = new BillingAccountNameRequestData(mBillingAccountData.getAccountCode(),
                    mBillingAccountName.getText(),
                    mBillingAccountData.getAccountName());
            mPresenter.updateBillingAccountName(billingAccountNameRequestData);
            updateFieldsEnableState(false);
        }

        if (isBillingAccountEmailChanged() || isInvoceTypeChanged() || isItemizedBillChanged()) {
            String email = null;

            if (isBillingAccountEmailChanged()) {
                email = mBillingAccountEmail.getText();
            }

            BillingAccountInvoiceType billingAccountInvoiceType = getSelectedInvoiceType();

            Boolean isItemizedBill = null;

            if (isItemizedBillChanged()) {
                isItemizedBill = mIsItemisedType.isChecked();
            }

            BillingAccountConfigurationRequestData data = new BillingAccountConfigurationRequestData(email,
                    mBillingAccountData.getAccountCode(), billingAccountInvoiceType, isItemizedBill, isInvoceTypeChanged());

            mPresenter.updateBillingAccConfiguration(data);
            updateFieldsEnableState(false);
        }
    }

    /**
     * With a single entry the spinner is hidden, so its position is not used.
     */
    private BillingAccountInvoiceType getSelectedInvoiceType() {
        return mBillingAccountInvoiceTypeList.size() == 1 ? mBillingAccountInvoiceTypeList.get(0) : mInvoiceTypeAdapter.getItem(mInvoiceTypeSpinner.getSelectedItemPosition());
    }

    /**
     * Example: PAPER yields PAPER, EINVOICE and EINVOICEONEMAIL; EINVOICE yields EINVOICE and
     * EINVOICEONEMAIL; EINVOICEONEMAIL yields only itself. Any other value adds nothing.
     */
    private List<BillingAccountInvoiceType> populateInvoiceSpinnerTypes(int invoiceType) {
        List<BillingAccountInvoiceType> billingAccountInvoiceTypeList = new ArrayList<>();
        // Cases fall through on purpose: each type also offers the types listed after it.
        switch (BillingAccountInvoiceType.fromValue(invoiceType)) {
            case PAPER:
                billingAccountInvoiceTypeList.add(BillingAccountInvoiceType.PAPER);
            case EINVOICE:
                billingAccountInvoiceTypeList.add(BillingAccountInvoiceType.EINVOICE);
            case EINVOICEONEMAIL:
                billingAccountInvoiceTypeList.add(BillingAccountInvoiceType.EINVOICEONEMAIL);
        }
        return billingAccountInvoiceTypeList;
    }

    /**
     * The saved email is mEmail, the loaded value, so text typed into the email field is not
     * carried across recreation. The type is saved as a position in the list that
     * showInvoiceSettingsData rebuilds.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(BILLING_ACCOUNT_NAME, mBillingAccountName.getText());
        outState.putString(BILLING_ACCOUNT_EMAIL, mEmail);
        outState.putBoolean(SWITCH_KEY, mIsItemisedType.isChecked());
        outState.putInt(INVOICE_TYPE, mInvoiceTypeSpinner.getSelectedItemPosition());
        // A String is Serializable, so the getString call in showInvoiceSettingsData reads it
        // back.
        outState.putSerializable(BILLING_ACCOUNT_ADDRESS, mAddress);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs after super has restored view state, so the values set here win over the restored ones.
     */
    @Override
    public void onRestoreInstanceState(@NotNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        showInvoiceSettingsData(mBillingAccountData, savedInstanceState);
    }

    /**
     * Title and description come from the CMS text lookup, and the dialog is shown with an empty
     * tag.
     */
    private void onLearnMoreButtonClick() {
        LearnMoreInfoMessageDialogFragment.newInstance(getCMSText(R.string.invoice_learn_more_dialog_title),
                getCMSText(R.string.invoice_learn_more_dialog_description),
                "", InfoMessageDialogFragment.DialogFragmentType.INVOICE_LEARN_MORE)
                .show(getSupportFragmentManager(), "");
    }

    private String getCMSText(int messageResId) {
        return mTextsConfigManager.getText(getContext(), messageResId);
    }

    /**
     * No list is passed to ArrayAdapter; count and item lookup are overridden to read the given
     * list directly, so changes the activity makes to that list show after notifyDataSetChanged.
     */
    public class SpinnerAdapter extends ArrayAdapter<BillingAccountInvoiceType> {

        private List<BillingAccountInvoiceType> mBillingAccountInvoiceTypeList;

        public SpinnerAdapter(@NonNull Context context, @LayoutRes int resource, List<BillingAccountInvoiceType> billingAccountInvoiceTypeList) {
            super(context, resource);
            mBillingAccountInvoiceTypeList = billingAccountInvoiceTypeList;
        }

        @Override
        public int getCount() {
            return mBillingAccountInvoiceTypeList.size();
        }

        @Override
        public BillingAccountInvoiceType getItem(int position) {
            return mBillingAccountInvoiceTypeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply positions.
            return position;
        }

        /**
         * A recycled view is reused together with the holder kept in its tag. The closed spinner
         * always inflates spinner_item_layout, whatever resource was passed to the constructor.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            SpinnerValueViewHolder holder;

            Context context = parent.getContext();

            if (convertView == null) {
                holder = new SpinnerValueViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.spinner_item_layout, parent, false);
                holder.mTextView = view.findViewById(R.id.spinnerText);
                view.setTag(holder);
            } else {
                holder = (SpinnerValueViewHolder) convertView.getTag();
                view = convertView;
            }

            String spinnerItem = mBillingAccountInvoiceTypeList.get(position).getValue(context);
            holder.mTextView.setText(spinnerItem);

            return view;
        }

        /**
         * Uses the same holder pattern for the open dropdown, with its own layout and text view
         * id.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view;
            SpinnerValueViewHolder holder;

            Context context = parent.getContext();

            if (convertView == null) {
                holder = new SpinnerValueViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.spinner_dropdown_layout, parent, false);
                holder.mTextView = view.findViewById(R.id.tvSpinnerDropDownValue);
                view.setTag(holder);
            } else {
                holder = (SpinnerValueViewHolder) convertView.getTag();
                view = convertView;
            }

            String spinnerItem = mBillingAccountInvoiceTypeList.get(position).getValue(context);
            holder.mTextView.setText(spinnerItem);

            return view;
        }
    }

    /**
     * Keeps the row's text view in the view tag so it is not looked up again when the row is
     * reused. The private constructor is still reachable from the adapter, because both are nested
     * in the same activity.
     */
    public static class SpinnerValueViewHolder {
        private TextView mTextView;

        private SpinnerValueViewHolder() {
        }
    }
}
