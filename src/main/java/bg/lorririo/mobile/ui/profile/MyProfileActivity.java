/*
 * Shows the signed-in customer's profile and lets them edit the contact phone and email, and
 * manages their eID. It loads the telecom account from SharedPreferenceManager, fills residential
 * or business fields, and asks the presenter for an eID profile. The presenter answers through the
 * View callbacks: showEidProfileData, showNoData and the success methods. Those callbacks switch
 * the eID section between a profile view and a no-eID view. A two-minute resend window, kept as an
 * expiry time in preferences, gates the eID action button through a CountDownTimer across onResume
 * and onStop. Saving changed contact data raises analytics events and, after the account is
 * reloaded, sends an eID termination request when an eID is active or new.
 */
package bg.lorririo.mobile.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.firebase.events.EventsManager;
import bg.lorririo.mobile.data.rest.request.TelecomAccountRequestData;
import bg.lorririo.mobile.data.rest.request.eidEligibility.EidEligibilityRequest;
import bg.lorririo.mobile.data.rest.request.resendMail.ResendEmailRequest;
import bg.lorririo.mobile.data.rest.request.terminateEID.TerminateEIDRequest;
import bg.lorririo.mobile.data.rest.response.account.CustomerIdNumberType;
import bg.lorririo.mobile.data.rest.response.account.CustomerSubsegment;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.data.rest.response.bolton.CustomerStatusResponse;
import bg.lorririo.mobile.data.rest.response.eid.EIDProfile;
import bg.lorririo.mobile.data.rest.response.eid.EIDStatus;
import bg.lorririo.mobile.data.rest.response.eid.EidEligibility;
import bg.lorririo.mobile.data.rest.response.usersettings.GlobalSettings;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.CustomFontEditText;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.ui.custom.CustomKeyValueView;
import bg.lorririo.mobile.ui.custom.EidInfoMessageDialogFragment;
import bg.lorririo.mobile.ui.custom.EidNotEligibleDialogFragment;
import bg.lorririo.mobile.ui.custom.InfoMessageDialogFragment;
import bg.lorririo.mobile.ui.eidregistration.EIDRegistrationActivity;
import bg.lorririo.mobile.ui.profile.changemobilenumber.ChangeMobileNumberActivity;
import bg.lorririo.mobile.ui.profile.changepassword.ChangePasswordActivity;
import bg.lorririo.mobile.ui.profile.changeusername.ChangeUsernameActivity;
import bg.lorririo.mobile.ui.profile.loyaltycard.LoyaltyCardActivity;
import bg.lorririo.mobile.util.DeviceUtils;
import bg.lorririo.mobile.util.FontUtils;
import bg.lorririo.mobile.util.FormatUtils;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.ValidatorUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import com.google.android.material.snackbar.Snackbar;

public class MyProfileActivity extends BaseActivity implements View.OnClickListener,
        MyProfileEIDContract.View, InfoMessageDialogFragment.OnInteractionListener {

    /**
     * Request codes for startActivityForResult; onActivityResult treats both the same way and
     * reloads the account on RESULT_OK.
     */
    public static final int REQUEST_CODE_CHANGE_USERNAME = 1;
    public static final int REQUEST_CODE_CHANGE_MOBILE_NUMBER = 2;
    public static final String KEY_EXTRA_EID_PROFILE = "KEY_EXTRA_EID_PROFILE";
    /**
     * Bundle keys for the edited phone and email text, written in onSaveInstanceState and read
     * back in onRestoreInstanceState.
     */
    public static final String USER_PHONE_NUMBER = "PhoneNumber";
    public static final String USER_EMAIL = "AccountEmail";

    public CustomFontTextView mUserName;
    public CustomFontEditText mUserPhone;
    public CustomFontEditText mUserEmail;

    public CustomKeyValueView mProfileBulstat;
    public CustomKeyValueView mProfileAccountManager;
    public CustomKeyValueView mProfileAccountPhone;

    /**
     * Formatted phone and email as first shown by showResidentialUserData or showBusinessUserData;
     * sendData reports them as "oldValue" in change events.
     */
    public String mOriginalPhone = "";
    public String mOriginalEmail = "";

    public ViewGroup eidContainer;
    public CustomButton mActionEid;
    public CustomButton mDeactivateEidButton;
    public CustomFontTextView mEIDTitle;
    public CustomFontTextView mEIDStatus;
    public CustomFontTextView mEIDStatusValue;
    public CustomFontTextView mEidInfoMessage;
    public CustomFontTextView mTvLearnMore;
    public CustomFontTextView mCreationDate;
    public CustomFontTextView mCreationDateValue;
    public CustomFontTextView mEIDMessageLabel;

    public TextsConfigManager mTextsConfigManager;
    public MyProfileEIDContract.Presenter mPresenter;
    public TelecomAccount mTelecomAccount;
    public EIDProfile mEidProfile;
    public CountDownTimer mCountDownTimer;
    /**
     * 2 * 60 * 1000 = 120000 ms, the resend window used when no earlier window is still running.
     */
    public static final long COUNTDOWN_DURATION_TWO_MIN = 2 * 60 * 1000;
    /**
     * Set by each dialog-opening click listener just before the dialog is shown, so
     * onInfoDialogButtonClicked knows which dialog answered.
     */
    public InfoMessageDialogFragment.DialogFragmentType lastDialogType;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled screens and unknown request codes leave the page as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHANGE_USERNAME:
                case REQUEST_CODE_CHANGE_MOBILE_NUMBER:
                    // The child screens may have changed the stored account, so it is re-read from
                    // preferences before the views and the eID profile are refreshed.
                    mTelecomAccount = SharedPreferenceManager.getInstance(this)
                            .getCurrentTelecomAccount();
                    setupTelecomAccount();
                    getEidProfile();
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnChangeUsername: {
                Intent intent = new Intent(this, ChangeUsernameActivity.class);
                // Passes the current eID profile, which is null when none was loaded or after
                // showNoData.
                intent.putExtra(KEY_EXTRA_EID_PROFILE, mEidProfile);
                startActivityForResult(intent, REQUEST_CODE_CHANGE_USERNAME);
                break;
            }
            case R.id.btnChangePassword: {
                Intent intent = new Intent(this, ChangePasswordActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.btnChangeMobileNumber: {
                Intent intent = new Intent(this, ChangeMobileNumberActivity.class);
                intent.putExtra(KEY_EXTRA_EID_PROFILE, mEidProfile);
                startActivityForResult(intent, REQUEST_CODE_CHANGE_MOBILE_NUMBER);
                break;
            }
            // Only this button is hidden for non-residential accounts, see initializeViews.
            case R.id.btnLoyaltyCard: {
                Intent intent = new Intent(this, LoyaltyCardActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        // The presenter must exist before initializeViews, because the resend-state and button
        // setup that follow can call into it.
        mPresenter = new MyProfileEIDPresenter(this);
        setActionBarTitleRes(R.string.my_profile_title);
        mTextsConfigManager = TextsConfigManager.getInstance();
        mTextsConfigManager.updateStrings(this, TextsStorage.getInstance().getTexts(this));
        // mTelecomAccount must be loaded before initializeViews, which reads its subsegment to
        // decide whether the loyalty card button is visible.
        mTelecomAccount = SharedPreferenceManager.getInstance(this).getCurrentTelecomAccount();

        // Views are bound first because setupTelecomAccount and the eID callbacks write into them.
        initializeViews();
        setupTelecomAccount();
        getEidProfile();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_done_menu, menu);
        return true;
    }

    @Override
    public void onCustomerEidEligibilitySuccess(EidEligibility eligibility) {
        // A null eligibility is treated the same as not eligible and shows the not-eligible
        // dialog.
        if (eligibility != null && eligibility.isEligibleForEId()) {
            EIDRegistrationActivity.startActivity(this);
        } else {
            EidNotEligibleDialogFragment dialogFragment = EidNotEligibleDialogFragment.newInstance();
            dialogFragment.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void onInfoDialogButtonClicked() {

        // The learn-more dialog's button needs no action; the deactivate dialog's button builds a
        // termination request from the loaded mEidProfile.
        switch (lastDialogType) {
            case EID_LEARN_MORE:
                break;
            case EID_DEACTIVATE:
                mPresenter.terminateEID(new TerminateEIDRequest(mEidProfile.getSystem(),
                        mEidProfile.getDocumentationidocurltermination(),
                        mEidProfile.getModifiedby(), mEidProfile.getPermanenteid(),
                        mEidProfile.getContractnumber()));
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // Both fields are validated before anything is sent; sendData itself sends nothing
            // when neither value changed.
            if (checkFieldsValues()) {
                sendData();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Attached here rather than in onCreate, so text put back by onRestoreInstanceState, which
        // runs before onPostCreate, is not cut by this watcher.
        mUserPhone.getInputEditText().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Spaces are ignored when counting. For example "0888 123 456" becomes
                // "0888123456", which is 10 characters and is allowed.
                String formattedText = s.toString().replace(" ", "");
                int length = 10;

                // With the "+359" prefix the limit rises from 10 to 13 characters, counted with
                // the plus sign.
                if (formattedText.startsWith("+359")) {
                    length = 13;
                }
                if (formattedText.length() > length) { // Not allowing entry of more digits
                    // Drops the last character of the raw text, spaces included, and moves the
                    // cursor to the end. An eleventh digit typed into "0888123456" is therefore
                    // removed.
                    mUserPhone.setText(s.toString().substring(0, s.toString().length() - 1));
                    mUserPhone.getInputEditText().setSelection(mUserPhone.getInputEditText().length());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    @Override
    public void onResendEIDConfirmationMailSuccess() {
        Toast.makeText(this, mTextsConfigManager.getText(this, R.string.registration_email_confirm_error), Toast.LENGTH_LONG)
                .show();
        // Starts a fresh resend window right after a successful resend, which disables the eID
        // action button.
        startCountDownTimer();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Puts back what the user had typed, overriding the values that setupTelecomAccount filled
        // in during onCreate.
        mUserPhone.setText(savedInstanceState.getString(USER_PHONE_NUMBER));
        mUserEmail.setText(savedInstanceState.getString(USER_EMAIL));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The button is enabled only when the stored expiry time has passed. Otherwise the timer
        // is restarted for the time that is left, because onStop cancelled the previous one.
        setupEidActionButton();
        if (!hasResendDurationPassed()) {
            startCountDownTimer();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the current field text, not the account values, so unsaved edits survive a
        // configuration change.
        outState.putString(USER_PHONE_NUMBER, mUserPhone.getText());
        outState.putString(USER_EMAIL, mUserEmail.getText());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the pending onFinish callback while the screen is not visible; onResume recomputes
        // the button state.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onTerminateEIDSuccess() {
        Toast.makeText(this, mTextsConfigManager.getText(this, R.string.my_profile_eid_terminated), Toast.LENGTH_LONG)
                .show();
        // Clears the profile in memory and in preferences, then shows the no-eID layout.
        showNoData();
    }

    private boolean checkFieldsValues() {
        boolean dataIsValid = true;

        // Old errors are cleared first, so a field that is now valid loses its error message.
        mUserEmail.clearErrors();
        mUserPhone.clearErrors();

        // Both checks always run, with no early return, so both fields can show an error at the
        // same time.
        if (!mPresenter.validatePhone(mUserPhone.getText())) {
            mUserPhone.setError(mTextsConfigManager.getText(this, R.string.invalid_phone_text));
            dataIsValid = false;
        }
        if (!mPresenter.validateEmail(mUserEmail.getText())) {
            mUserEmail.setError(mTextsConfigManager.getText(this, R.string.invalid_email_text));
            dataIsValid = false;
        }
        return dataIsValid;
    }

    private void getEidProfile() {
        // Reads the account from preferences instead of mTelecomAccount. Only EGN-type accounts
        // query an eID profile; for other types the eID section stays as inflated.
        TelecomAccount telecomAccount = SharedPreferenceManager.getInstance(this).getCurrentTelecomAccount();
        if (telecomAccount.getIdNumberType().equals(CustomerIdNumberType.EGN)) {
            mPresenter.getEidProfileByEGN(telecomAccount.getIdNumber());
        }
    }

    private long getRemainingDuration() {

        // With no running window, a new full 120000 ms window is returned. Otherwise it returns
        // the time left: an expiry 90 s ahead gives about 90000.
        if (hasResendDurationPassed()) {
            return COUNTDOWN_DURATION_TWO_MIN;
        }

        return SharedPreferenceManager.getInstance(this).getResendEmailExpiringTime() - System.currentTimeMillis();
    }

    private void initializeViews() {

        Button btnChangeUserName = findViewById(R.id.btnChangeUsername);
        btnChangeUserName.setText(TextViewUtils.fromHtml(mTextsConfigManager.getText(this, R.string.my_profile_change_username)));
        btnChangeUserName.setOnClickListener(this);

        // All four navigation buttons share this typeface and a right-arrow end drawable.
        btnChangeUserName.setTypeface(FontUtils.getTypeface(this, 5));
        btnChangeUserName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                DeviceUtils.getImage(this,R.drawable.ic_arrow_right_dark), null);

        Button btnChangePassword = findViewById(R.id.btnChangePassword);
        btnChangePassword.setText(TextViewUtils.fromHtml(mTextsConfigManager.getText(this, R.string.my_profile_change_password)));
        btnChangePassword.setTypeface(FontUtils.getTypeface(this, 5));
        btnChangePassword.setCompoundDrawablesWithIntrinsicBounds(null, null,
                DeviceUtils.getImage(this,R.drawable.ic_arrow_right_dark), null);
        btnChangePassword.setOnClickListener(this);

        Button mBtnChangeNumber = findViewById(R.id.btnChangeMobileNumber);
        mBtnChangeNumber.setText(TextViewUtils.fromHtml(mTextsConfigManager.getText(this, R.string.my_profile_change_mobile_number)));
        mBtnChangeNumber.setTypeface(FontUtils.getTypeface(this, 5));
        mBtnChangeNumber.setCompoundDrawablesWithIntrinsicBounds(null, null,
                DeviceUtils.getImage(this, R.drawable.ic_arrow_right_dark), null);
        mBtnChangeNumber.setOnClickListener(this);

        Button mBtnLoyaltyCard = findViewById(R.id.btnLoyaltyCard);
        mBtnLoyaltyCard.setText(TextViewUtils.fromHtml(mTextsConfigManager.getText(this, R.string.loyalty_card_btn_text)));
        mBtnLoyaltyCard.setTypeface(FontUtils.getTypeface(this, 5));
        mBtnLoyaltyCard.setCompoundDrawablesWithIntrinsicBounds(null, null,
                DeviceUtils.getImage(this, R.drawable.ic_arrow_right_dark), null);
        mBtnLoyaltyCard.setOnClickListener(this);

        mActionEid = findViewById(R.id.btnActionEid);
        mActionEid.setMaxLines(2);
        // Sets the initial enabled state from the resend window before any eID data arrives.
        setupEidActionButton();

        mDeactivateEidButton = findViewById(R.id.btnActionDeactivateEid);

        // A null subsegment hides the loyalty card button just as a business subsegment does.
        if (mTelecomAccount.getSubsegment() != null && mTelecomAccount.getSubsegment() ==
                CustomerSubsegment.RESIDENTIAL) {
            mBtnLoyaltyCard.setVisibility(View.VISIBLE);
        } else {
            mBtnLoyaltyCard.setVisibility(View.GONE);
        }

        mUserName = findViewById(R.id.tvUserProfileName);
        mUserEmail = findViewById(R.id.tvUserProfileEmail);
        mUserPhone = findViewById(R.id.tvUserProfilePhone);

        mProfileBulstat = findViewById(R.id.tvUserProfileBulstat);
        mProfileAccountPhone = findViewById(R.id.tvUserProfileAccPhone);
        mProfileAccountManager = findViewById(R.id.tvUserProfileAccName);

        eidContainer = findViewById(R.id.eIDContainer);
        mEIDStatus = findViewById(R.id.tvEIDStatus);
        mEIDTitle = findViewById(R.id.tvEIDTitle);
        mEIDTitle.setText(mTextsConfigManager.getText(this, R.string.my_profile_no_eID));
        mEidInfoMessage = findViewById(R.id.tvEidInfoMessage);
        mEidInfoMessage.setText(TextViewUtils.fromHtml(mTextsConfigManager.getText(this,
                R.string.my_profile_create_eID_text)));
        // Allows links inside the HTML info text to be tapped.
        mEidInfoMessage.setMovementMethod(LinkMovementMethod.getInstance());
        mEIDStatusValue = findViewById(R.id.tvEIDStatusValue);
        mCreationDate = findViewById(R.id.tvCreationDate);
        mCreationDateValue = findViewById(R.id.tvCreationDateValue);
        mEIDMessageLabel = findViewById(R.id.tvEIDMessageLabel);
        mTvLearnMore = findViewById(R.id.tvLearnMore);

        mUserPhone.changeHint(mTextsConfigManager.getText(this, R.string.my_profile_contact_number));
        // The phone field is made non-clickable here, but the TextWatcher in onPostCreate still
        // limits what it accepts.
        mUserPhone.setClickable(false);
        mUserEmail.changeHint(mTextsConfigManager.getText(this, R.string.my_profile_contact_email));
    }

    private boolean isCreateEidButtonEnabled() {
        GlobalSettings globalSettings = SharedPreferenceManager.getInstance(this).getCurrentGlobalSettings();
        // Missing global settings count as the create button being hidden.
        return globalSettings != null && globalSettings.getEidMobileCreateButtonVisible();
    }

    private boolean hasEID() {
        // Only ACTIVE and NEW count as having an eID; every other status, or no profile, does not.
        return mEidProfile != null &&
                (mEidProfile.getStatus() == EIDStatus.ACTIVE || mEidProfile.getStatus() == EIDStatus.NEW);
    }

    private boolean hasResendDurationPassed() {
        // True once the current time is beyond the expiry stored by SharedPreferenceManager.
        return System.currentTimeMillis() > SharedPreferenceManager.getInstance(this).getResendEmailExpiringTime();
    }

    private boolean isEmailChanged() {
        // Compares the stored raw email with the field text as it is, untrimmed.
        return !(mTelecomAccount.getEmailContact().equals(mUserEmail.getText()));
    }

    private boolean isPhoneChanged() {
        // The stored phone is formatted first, so it can be compared with the formatted text shown
        // in the field.
        String userPhoneFormatted = TextViewUtils.formatPhoneNumber(this, mTelecomAccount.getPhoneContact());
        return !(userPhoneFormatted.equals(mUserPhone.getText()));
    }

    private void sendData() {
        if (isEmailChanged() || isPhoneChanged()) {
            // The request carries the number reduced by extractMsisdnFromPhoneNumber and the
            // trimmed email, even when only one of them changed.
            String phone = ValidatorUtils.extractMsisdnFromPhoneNumber(mUserPhone.getText());
            TelecomAccountRequestData requestData = new TelecomAccountRequestData(mUserEmail.getText().trim(), phone);

            EventsManager eventsManager = EventsManager.getInstance();

            // Each changed field gets its own event with old and new values. A change to both
            // fields produces two events before the single update request.
            if (isPhoneChanged()) {
                eventsManager.createEvent("change_telephone_number", this);
                eventsManager.addEventData("oldValue", mOriginalPhone,
                        "change_telephone_number");
                eventsManager.addEventData("newValue", mUserPhone.getText(),
                        "change_telephone_number");
            }

            if (isEmailChanged()) {
                eventsManager.createEvent("change_email", this);
                eventsManager.addEventData("oldValue", mOriginalEmail,
                        "change_email");
                eventsManager.addEventData("newValue", mUserEmail.getText(),
                        "change_email");
            }

            // A successful update reaches showSuccessUpdateDataMessage, which reloads the account.
            mPresenter.updateProfileData(requestData);
        }
    }

    private void setButtonEnabled(boolean flag) {
        mActionEid.setEnabled(flag);
        mActionEid.setClickable(flag);
        // A disabled button is drawn at half opacity.
        mActionEid.setAlpha(flag ? 1.0f : 0.5f);
    }

    private void setEidButtonValues(int color, String text) {
        mActionEid.setBackgroudColor(color);
        mActionEid.setText(text);
    }

    /**
     * The three arguments control the status and date rows, the message label, and the info text.
     * The title is always hidden.
     */
    private void setGroupVisibility(int contentVisibility, int labelVisibility, int informationVisibility) {
        mEIDStatus.setVisibility(contentVisibility);
        mEIDStatusValue.setVisibility(contentVisibility);
        mCreationDate.setVisibility(contentVisibility);
        mCreationDateValue.setVisibility(contentVisibility);
        mEIDMessageLabel.setVisibility(labelVisibility);
        mEIDTitle.setVisibility(View.GONE);
        mEidInfoMessage.setVisibility(informationVisibility);
    }

    private void setLabelTextAndColor(TextView view, int itemColor, String text) {
        view.setText(text);
        view.setTextColor(itemColor);
    }

    private void setupEIDData(EIDProfile profile) {

        // For a NEW eID the label shows either a waiting message or, in the automatic flow, a
        // confirm prompt with the remaining time from FormatUtils.
        if (profile.getStatus() == EIDStatus.NEW) {
            mEIDMessageLabel.setVisibility(View.VISIBLE);

            String confirmationMessage;

            // Manual processing hides both buttons, so the user cannot resend the mail or
            // deactivate while waiting.
            if (profile.isManualProcess()) {
                mDeactivateEidButton.setVisibility(View.GONE);
                mActionEid.setVisibility(View.GONE);
                confirmationMessage = mTextsConfigManager.getText(this, R.string.registration_message_waiting);
            } else {
                mDeactivateEidButton.setVisibility(View.VISIBLE);
                mActionEid.setVisibility(View.VISIBLE);
                confirmationMessage = String.format("%s %s", mTextsConfigManager.getText(this,
                        R.string.my_profile_confirm_eid),
                        FormatUtils.getEidConfirmationRemainingTime(profile, false));
            }

            setLabelTextAndColor(mEIDMessageLabel,
                    ContextCompat.getColor(this, R.color.colorSuspendedStatus), confirmationMessage);

            // In NEW state the action button becomes "resend confirmation mail".
            setEidButtonValues(ContextCompat.getColor(this, R.color.colorAccent),
                    mTextsConfigManager.getText(this, R.string.my_profile_send_eid_confirmation_mail));

            mActionEid.setOnClickListener((view) -> {
                Snackbar.make(view, view.getContext().getString(R.string.my_profile_resend_email_message),
                        Snackbar.LENGTH_LONG).show();
                // A successful resend reaches onResendEIDConfirmationMailSuccess, which starts the
                // resend window.
                mPresenter.resendEIDConfirmationMail(new ResendEmailRequest(profile.getPermanenteid()));
            });

            // Re-applies the resend-window enabled state, since a window may still be running from
            // an earlier resend.
            setupEidActionButton();

            // Deactivation only opens a confirmation dialog; the actual request is sent from
            // onInfoDialogButtonClicked.
            mDeactivateEidButton.setOnClickListener((view) -> {
                EidInfoMessageDialogFragment eidInfoMessageDialogFragment =
                        EidInfoMessageDialogFragment.newInstance(
                                TextsConfigManager.getInstance().getText(getContext(), R.string.my_profile_deactivate_eid_title),
                                TextsConfigManager.getInstance().getText(getContext(), R.string.my_profile_deactivate_eid_message),
                                "",
                                InfoMessageDialogFragment.DialogFragmentType.EID_DEACTIVATE
                        );
                lastDialogType = InfoMessageDialogFragment.DialogFragmentType.EID_DEACTIVATE;
                eidInfoMessageDialogFragment.setListener(this);
                eidInfoMessageDialogFragment.show(getSupportFragmentManager(), "");
            });
        }

        if (profile.getStatus() == EIDStatus.ACTIVE) {
            mEIDMessageLabel.setVisibility(View.GONE);

            // The action button gets deactivate styling but is then hidden; the separate
            // deactivate button is the one the user can press.
            setEidButtonValues(ContextCompat.getColor(this, R.color.colorSuspendedStatus),
                    mTextsConfigManager.getText(this, R.string.my_profile_deactivate_eid));
            mActionEid.setVisibility(View.GONE);
            mDeactivateEidButton.setVisibility(View.VISIBLE);
            mDeactivateEidButton.setOnClickListener((view) -> {
                EidInfoMessageDialogFragment eidInfoMessageDialogFragment =
                        EidInfoMessageDialogFragment.newInstance(
                                TextsConfigManager.getInstance().getText(getContext(), R.string.my_profile_deactivate_eid_title),
                                TextsConfigManager.getInstance().getText(getContext(), R.string.my_profile_deactivate_eid_message),
                                "",
                                InfoMessageDialogFragment.DialogFragmentType.EID_DEACTIVATE
                        );
                lastDialogType = InfoMessageDialogFragment.DialogFragmentType.EID_DEACTIVATE;
                eidInfoMessageDialogFragment.setListener(this);
                eidInfoMessageDialogFragment.show(getSupportFragmentManager(), "");
            });
        }

        // Ended or refused eIDs fall back to the same layout as having no eID, though mEidProfile
        // still holds this profile.
        if (profile.getStatus() == EIDStatus.EXPIRED || profile.getStatus() == EIDStatus.SUSPENDED
                || profile.getStatus() == EIDStatus.TERMINATED || profile.getStatus() == EIDStatus.REJECTED) {
            showNoEIDData();
        }
    }

    private void setupEidActionButton() {
        boolean activeButton = hasResendDurationPassed();
        setButtonEnabled(activeButton);
    }

    private void setupPhoneAndEmail() {
        // The email field only becomes non-clickable while an eID exists; nothing here makes it
        // clickable again.
        if (hasEID()) {
            mUserEmail.setClickable(false);
        }
    }

    private void setupStatusAndDate(EIDProfile profile) {
        // A null status leaves the status value as it was, while the creation date is always
        // written.
        if (profile.getStatus() != null) {
            setLabelTextAndColor(mEIDStatusValue,
                    ContextCompat.getColor(this, R.color.colorAccent), getString(profile.getStatus().getStringID()));
        }
        setLabelTextAndColor(mCreationDateValue,
                ContextCompat.getColor(this, R.color.colorBlack), FormatUtils.getEidCreatedOnTime(profile));
    }

    private void setupTelecomAccount() {
        if (mTelecomAccount != null) {
            // Any subsegment other than RESIDENTIAL, including null, is shown as a business
            // account.
            if (mTelecomAccount.getSubsegment() == CustomerSubsegment.RESIDENTIAL) {
                showResidentialUserData(mTelecomAccount);
            } else {
                showBusinessUserData(mTelecomAccount);
            }
        }
    }

    private void showBusinessUserData(TelecomAccount telecomAccount) {
        String phoneNumber = telecomAccount.getPhoneContact();
        String phoneNumberFormatted = TextViewUtils.formatPhoneNumber(this, phoneNumber);
        String userEmail = telecomAccount.getEmailContact();

        // Business accounts show the last name as the display name; residential ones show the full
        // name.
        TextViewUtils.setTextValueIfExists(mUserName, telecomAccount.getLastName());
        TextViewUtils.setTextValueIfExists(mUserEmail, userEmail);
        TextViewUtils.setTextValueIfExists(mUserPhone, phoneNumberFormatted);
        mOriginalPhone = phoneNumberFormatted;
        mOriginalEmail = userEmail;

        // The Bulstat row is shown only when the ID type is BULSTAT.
        if (telecomAccount.getIdNumberType() == CustomerIdNumberType.BULSTAT) {
            mProfileBulstat.setTitle(mTextsConfigManager.getText(this, R.string.my_profile_bulstat));
            TextViewUtils.setTextValueIfExists(mProfileBulstat, telecomAccount.getIdNumber());
            mProfileBulstat.setVisibility(View.VISIBLE);
        } else {
            mProfileBulstat.setVisibility(View.GONE);
        }

        // Account manager phone and name rows appear only for the ACCOUNT_MANAGED subsegment.
        if (telecomAccount.getSubsegment() == CustomerSubsegment.ACCOUNT_MANAGED) {
            mProfileAccountPhone.setTitle(mTextsConfigManager.getText(this, R.string.my_profile_account_manager_phone));
            TextViewUtils.setTextValueIfExists(mProfileAccountPhone, telecomAccount.getKamPhone());

            mProfileAccountManager.setTitle(mTextsConfigManager.getText(this, R.string.my_profile_account_manager_name));
            TextViewUtils.setTextValueIfExists(mProfileAccountManager, telecomAccount.getKamFullName());

            mProfileAccountPhone.setVisibility(View.VISIBLE);
            mProfileAccountManager.setVisibility(View.VISIBLE);
        } else {
            mProfileAccountPhone.setVisibility(View.GONE);
            mProfileAccountManager.setVisibility(View.GONE);
        }

    }

    private void showNoEIDData() {
        eidContainer.setVisibility(View.VISIBLE);
        // Hides the status and date rows and the message label, and shows the info text.
        setGroupVisibility(View.GONE, View.GONE, View.VISIBLE);
        mTvLearnMore.setVisibility(View.VISIBLE);
        mDeactivateEidButton.setVisibility(View.GONE);

        setEidButtonValues(ContextCompat.getColor(this, R.color.colorAccent),
                mTextsConfigManager.getText(this, R.string.my_profile_request_eid_contract));

        // Eligibility is checked with the account's ID number and the enum name of its ID type;
        // the answer arrives in onCustomerEidEligibilitySuccess.
        mActionEid.setOnClickListener((view) -> mPresenter.getCustomerEidEligibility(new EidEligibilityRequest(mTelecomAccount.getIdNumber(), mTelecomAccount.getIdNumberType().name())));

        // Visibility of the request button follows the global settings flag, so it may be hidden
        // even when the user has no eID.
        if (isCreateEidButtonEnabled()) {
            mActionEid.setVisibility(View.VISIBLE);
        } else {
            mActionEid.setVisibility(View.GONE);
        }

        mTvLearnMore.setOnClickListener((view) -> {
            EidInfoMessageDialogFragment eidInfoMessageDialogFragment =
                    EidInfoMessageDialogFragment.newInstance(
                            "",
                            TextsConfigManager.getInstance().getText(getContext(), R.string.my_profile_eid_learn_more_description),
                            "", InfoMessageDialogFragment.DialogFragmentType.EID_LEARN_MORE
                    );
            lastDialogType = InfoMessageDialogFragment.DialogFragmentType.EID_LEARN_MORE;
            eidInfoMessageDialogFragment.setListener(this);
            eidInfoMessageDialogFragment.show(getSupportFragmentManager(), "");
        });
    }

    private void showResidentialUserData(TelecomAccount telecomAccount) {
        String phoneNumber = telecomAccount.getPhoneContact();
        String phoneNumberFormatted = TextViewUtils.formatPhoneNumber(this, phoneNumber);
        String userEmail = telecomAccount.getEmailContact();

        TextViewUtils.setTextValueIfExists(mUserName, telecomAccount.getFullName());
        TextViewUtils.setTextValueIfExists(mUserEmail, userEmail);
        TextViewUtils.setTextValueIfExists(mUserPhone, phoneNumberFormatted);

        // Residential accounts never show the Bulstat or account manager rows.
        mProfileBulstat.setVisibility(View.GONE);
        mProfileAccountPhone.setVisibility(View.GONE);
        mProfileAccountManager.setVisibility(View.GONE);
        mOriginalPhone = phoneNumberFormatted;
        mOriginalEmail = userEmail;
    }

    private void startCountDownTimer() {
        // Cancels any earlier timer so only one onFinish can re-enable the button.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        // Computed before the timer starts and before preferences are written, so it reflects the
        // window as it stood when this method was called.
        long resendEmailTimerDuration = getRemainingDuration();

        // Ticks every second but does no work per tick; only onFinish matters.
        mCountDownTimer = new CountDownTimer(resendEmailTimerDuration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                setButtonEnabled(true);
            }
        };

        // The button stays disabled until onFinish, or until onResume finds the expiry has passed.
        setButtonEnabled(false);
        SharedPreferenceManager.getInstance(this).saveResendEmailExpiringTime(resendEmailTimerDuration);
        mCountDownTimer.start();
    }

    @Override
    public void enableBoltOns() {
    }

    @Override
    public void showCustomerStatus(CustomerStatusResponse customerStatusResponse) {

    }

    @Override
    public void showEidProfileData(EIDProfile eidProfile) {
        mEidProfile = eidProfile;
        eidContainer.setVisibility(View.VISIBLE);
        // Shows the status, date and message rows and hides the no-eID info text; setupEIDData may
        // switch back to the no-eID layout for ended statuses.
        setGroupVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
        // Saves the profile so other screens can read it from preferences.
        SharedPreferenceManager.getInstance(this).saveCurrentEIDProfile(eidProfile);
        setupPhoneAndEmail();
        setupStatusAndDate(eidProfile);
        setupEIDData(eidProfile);

    }

    @Override
    public void showErrorMessage(int messageResourceID) {
        super.showErrorMessage(messageResourceID);
    }

    @Override
    public void showNoData() {
        mEidProfile = null;
        // Stores null as the current profile in preferences as well.
        SharedPreferenceManager.getInstance(this).saveCurrentEIDProfile(mEidProfile);
        showNoEIDData();
    }

    @Override
    public void showSuccessUpdateDataMessage() {
        // After a successful update the account is fetched again, and the presenter answers
        // through showTeleAccountData.
        mPresenter.getTeleAccountData();
    }

    @Override
    public void showTeleAccountData(TelecomAccount account) {

        // Writes the values the user entered into the cached account instead of using the fetched
        // account, then saves it as the current account.
        String phoneNumber = ValidatorUtils.extractMsisdnFromPhoneNumber(mUserPhone.getText());
        mTelecomAccount.setEmailContact(mUserEmail.getText().trim());
        mTelecomAccount.setPhoneContact(phoneNumber);
        SharedPreferenceManager.getInstance(this).saveCurrentTelecomAccount(mTelecomAccount);

        // After contact data has changed, an active or new eID is sent for termination, using the
        // same request fields as the deactivate dialog.
        if (hasEID()) {
            mPresenter.terminateEID(new TerminateEIDRequest(mEidProfile.getSystem(),
                    mEidProfile.getDocumentationidocurltermination(), mEidProfile.getModifiedby(),
                    mEidProfile.getPermanenteid(), mEidProfile.getContractnumber()));
        }
    }


}
