/*
 * Lets the user enter a new mobile number, validates it on focus loss and on the done action, and
 * asks for confirmation in a dialog whose text depends on whether the stored eID profile is
 * active. Confirming logs an analytics event and calls ChangeMobileNumberPresenter. On success the
 * presenter first calls enableViews, which saves the number into the stored telecom account and
 * clears the field, then onMobileNumberChangedSuccess. With an active eID profile, that success
 * triggers eID termination, and the screen finishes only once termination succeeds; otherwise it
 * finishes at once.
 */
package bg.lorririo.mobile.ui.profile.changemobilenumber;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.Nullable;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.firebase.events.EventsManager;
import bg.lorririo.mobile.data.rest.request.terminateEID.TerminateEIDRequest;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.data.rest.response.eid.EIDProfile;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.custom.AcceptMessageDialogFragment;
import bg.lorririo.mobile.ui.custom.CustomFontEditText;
import bg.lorririo.mobile.ui.custom.InfoMessageDialogFragment;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.ValidatorUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

public class ChangeMobileNumberActivity extends BaseActivity implements ChangeMobileNumberContract.View,
        AcceptMessageDialogFragment.OnOptionAcceptListener,
        InfoMessageDialogFragment.OnInteractionListener {
    /**
     * Bundle key for the typed number, written in onSaveInstanceState and read in onCreate so the
     * input survives recreation.
     */
    public static final String MOBILE_NUMBER_TAG = "MOBILE_NUMBER_TAG";
    public final String TAG = ChangeMobileNumberActivity.class.getSimpleName();
    public TextsConfigManager mTextsConfigManager;
    public ChangeMobileNumberContract.Presenter mPresenter;
    public TelecomAccount mTelecomAccount;
    public EIDProfile mEidProfile;
    public CustomFontEditText mUserMobileNumber;
    /**
     * Set only after validation passes on the done action and before the confirmation dialog, so
     * it is non-null when the success callbacks re-enable it.
     */
    public MenuItem mClickedMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile_number);
        setActionBarTitleRes(R.string.my_profile_change_mobile_number);
        mTextsConfigManager = TextsConfigManager.getInstance();
        // Loads the stored texts before any getText call below.
        mTextsConfigManager.updateStrings(this, TextsStorage.getInstance().getTexts(this));
        mTelecomAccount = SharedPreferenceManager.getInstance(this).getCurrentTelecomAccount();
        mEidProfile = SharedPreferenceManager.getInstance(this).getCurrentEIDProfile();
        mPresenter = new ChangeMobileNumberPresenter(this);
        mUserMobileNumber = findViewById(R.id.tvUserMobileNumber);
        if (savedInstanceState != null) {
            mUserMobileNumber.setText(savedInstanceState.getString(MOBILE_NUMBER_TAG));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_done_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // Invalid input shows the phone error and still consumes the click by returning true.
            // Valid input only opens the dialog; the change itself starts in
            // onInfoDialogButtonClicked.
            if (isFieldsValid()) {
                mClickedMenuItem = item;
                if (isEidProfileActive(mEidProfile)) {
                    InfoMessageDialogFragment dialog = InfoMessageDialogFragment.newInstance(mTextsConfigManager.getText(this, R.string.action_user_mobile_number_change_title),
                            mTextsConfigManager.getText(this,R.string.action_user_mobile_number_change_message_with_eid),
                            "", InfoMessageDialogFragment.DialogFragmentType.CHANGE_USERNAME);
                    dialog.show(getSupportFragmentManager(), "");
                    dialog.setListener(this);
                    return super.onOptionsItemSelected(item);
                } else {
                    InfoMessageDialogFragment dialog = InfoMessageDialogFragment.newInstance(mTextsConfigManager.getText(this, R.string.action_user_mobile_number_change_title),
                            mTextsConfigManager.getText(this,R.string.action_user_mobile_number_change_message),
                            "", InfoMessageDialogFragment.DialogFragmentType.CHANGE_USERNAME);
                    dialog.show(getSupportFragmentManager(), "");
                    dialog.setListener(this);
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isFieldsValid() {
        // Same rule as the focus listener in onPostCreate. A valid number replaces any error with
        // an empty string.
        if (!ValidatorUtils.isValidPhone(mUserMobileNumber.getText())) {
            mUserMobileNumber.setError(mTextsConfigManager.getText(this, R.string.invalid_phone_text));
            return false;
        } else {
            mUserMobileNumber.setError("");
        }
        return true;
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Validates when the inner edit text loses focus, so the error can appear before done is
        // pressed.
        mUserMobileNumber.getInputEditText().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                mUserMobileNumber.setError(!ValidatorUtils.isValidPhone(mUserMobileNumber.getText()) ?
                        mTextsConfigManager.getText(this, R.string.invalid_phone_text) : "");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A non-empty field asks for confirmation before leaving, and accepting ends in
        // onAcceptToCancelClicked. After a successful change the field has been cleared, so back
        // then leaves directly.
        if (!isFieldsEmpty()) {
            opensAcceptMessageDialog(
                    mTextsConfigManager.getText(this, R.string.my_profile_cancel_dialog_msg),
                    mTextsConfigManager.getText(this, R.string.my_profile_change_password_dialog_accept),
                    mTextsConfigManager.getText(this, R.string.my_profile_change_password_dialog_cancel),
                    AcceptMessageDialogFragment.AcceptMessageType.CANCEL);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(MOBILE_NUMBER_TAG, mUserMobileNumber.getText());
    }

    @Override
    public void onAcceptToCancelClicked() {
        finish();
    }

    private void opensAcceptMessageDialog(String message, String positiveBtnText, String negativeBtnText,
                                          AcceptMessageDialogFragment.AcceptMessageType type) {
        AcceptMessageDialogFragment dialog = AcceptMessageDialogFragment.newInstance(message,
                positiveBtnText, negativeBtnText, type);
        dialog.setAcceptButtonListener(this);
        dialog.show(getSupportFragmentManager(),"dialog");
    }

    private boolean isFieldsEmpty() {
        return mUserMobileNumber.getText().isEmpty();
    }

    @Override
    public void onMobileNumberChangedSuccess() {
        Toast.makeText(this, mTextsConfigManager.getText(this,R.string.success_update_telecom_account_data_message),
                Toast.LENGTH_LONG).show();
        mClickedMenuItem.setEnabled(true);
        // RESULT_OK is set before the branch, so it is already in place whether or not the eID
        // termination step follows.
        setResult(Activity.RESULT_OK);
        if (isEidProfileActive(mEidProfile)) {
            // Builds the termination request from the eID profile read in onCreate. Finishing is
            // deferred to onTerminateEIDSuccess.
            mPresenter.terminateEID(new TerminateEIDRequest(mEidProfile.getSystem(),
                    mEidProfile.getDocumentationidocurltermination(), mEidProfile.getModifiedby(),
                    mEidProfile.getPermanenteid(), mEidProfile.getContractnumber()));
        } else {
            finish();
        }
    }

    /**
     * The presenter calls enableViews before the success callback, and this runs there before the
     * field is cleared. So the number stored here is the one just submitted, converted to an
     * MSISDN the same way as in the request.
     */
    private void updatePhoneContact() {
        TelecomAccount acc = SharedPreferenceManager.getInstance(this).getCurrentTelecomAccount();
        acc.setPhoneContact(ValidatorUtils.extractMsisdnFromPhoneNumber(mUserMobileNumber.getText()));
        SharedPreferenceManager.getInstance(this).saveCurrentTelecomAccount(acc);
    }

    @Override
    public void enableViews(int requestCode) {
        switch (requestCode) {
            // Code 116 is the update-success code the presenter passes in. Any other code,
            // including the termination one, leaves the views unchanged.
            case 116:
                updatePhoneContact();
                mUserMobileNumber.setText("");
                mClickedMenuItem.setEnabled(true);
                setLoadingIndicator(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onButtonClicked(boolean isPositiveBtnPress) {
    }

    /**
     * Errors are only logged. The presenter clears the loading indicator, and the screen stays
     * open for another try.
     */
    @Override
    public void showErrorMessage(int errorCode) {
        Log.d(TAG, "error code = " + errorCode);
    }

    @Override
    public void showExistingMobileNumberError() {
    }

    @Override
    public void onInfoDialogButtonClicked() {
        changeMobileNumber();
    }

    private void changeMobileNumber() {
        EventsManager eventsManager = EventsManager.getInstance();
        // Creates the mobile_number event, which the presenter completes with actionStatus and
        // logs on success or error.
        eventsManager.createEvent("mobile_number",this);
        eventsManager.addEventData("newValue", mUserMobileNumber.getText(), "mobile_number");
        // The email is sent unchanged from the stored account, so only the phone contact changes.
        mPresenter.doChangeMobileNumber(mTelecomAccount.getEmailContact(), mUserMobileNumber.getText());
        setLoadingIndicator(true);
    }

    @Override
    public void onTerminateEIDSuccess() {
        Toast.makeText(this, mTextsConfigManager.getText(this, R.string.my_profile_eid_terminated), Toast.LENGTH_LONG).show();
        setResult(Activity.RESULT_OK);
        finish();
    }
}
