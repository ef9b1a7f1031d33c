/*
 * Screen that changes the account's login email: the user enters a new email and password,
 * confirms with Done and an info dialog, and the presenter then sends the change. On success the
 * new username is stored in shared preferences. If the stored eID profile is active, a second
 * request terminates the eID before the screen closes with RESULT_OK. The presenter reports each
 * result through the View callbacks and then enableViews, which clears the fields and hides
 * loading for the change request. Both fields survive recreation through the saved-state bundle,
 * and a back press with any text entered asks for confirmation.
 */
package bg.lorririo.mobile.ui.profile.changeusername;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.firebase.events.EventsManager;
import bg.lorririo.mobile.data.rest.request.terminateEID.TerminateEIDRequest;
import bg.lorririo.mobile.data.rest.response.eid.EIDProfile;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.custom.AcceptMessageDialogFragment;
import bg.lorririo.mobile.ui.custom.CustomFontEditText;
import bg.lorririo.mobile.ui.custom.InfoMessageDialogFragment;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.ValidatorUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

public class ChangeUsernameActivity extends BaseActivity implements ChangeUsernameContract.View, AcceptMessageDialogFragment.OnOptionAcceptListener, InfoMessageDialogFragment.OnInteractionListener {

    /**
     * Bundle keys that carry the field contents across recreation; onSaveInstanceState writes them
     * and onCreate reads them back.
     */
    public static final String USERNAME_TAG = "username";
    public static final String PASS_TAG = "password";

    public CustomFontEditText mUserProfileEmail;
    public CustomFontEditText mUserPassword;
    public ChangeUsernameContract.Presenter mPresenter;
    /**
     * Done item that started the request, kept so enableViews can re-enable it after the
     * change-username result. It is set before the dialog appears, so it is non-null whenever that
     * request is running.
     */
    public MenuItem mClickedMenuItem;
    /**
     * Profile read once in onCreate; it decides both the confirmation text and whether a
     * successful change goes on to eID termination.
     */
    public EIDProfile mEidProfile;
    public TextsConfigManager mTextsConfigManager;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_username);
        setActionBarTitleRes(R.string.my_profile_change_username);
        mEidProfile = SharedPreferenceManager.getInstance(this).getCurrentEIDProfile();

        mTextsConfigManager = TextsConfigManager.getInstance();
        // Strings must be loaded before any getText call below, since the hints and dialogs read
        // from this manager.
        mTextsConfigManager.updateStrings(this, TextsStorage.getInstance().getTexts(this));

        mPresenter = new ChangeUsernamePresenter(this);
        mUserProfileEmail = (CustomFontEditText) findViewById(R.id.tvUserProfileEmail);
        mUserPassword = (CustomFontEditText) findViewById(R.id.tvUserProfilePassword);
        mUserProfileEmail.changeHint(mTextsConfigManager.getText(this, R.string.my_profile_new_email_title));
        mUserPassword.changeHint(mTextsConfigManager.getText(this, R.string.my_profile_password_title));

        // Only on recreation: restores what onSaveInstanceState stored, including the password.
        if (savedInstanceState != null) {
            mUserProfileEmail.setText(savedInstanceState.getString(USERNAME_TAG));
            mUserPassword.setText(savedInstanceState.getString(PASS_TAG));
        }
    }

    @Override
    public void onPostCreate(@Nullable final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        mUserProfileEmail.getInputEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checks only when the field loses focus; an empty error string clears an earlier
                // message.
                if (!hasFocus) {
                    if (!ValidatorUtils.isValidEmail(mUserProfileEmail.getText())) {
                        mUserProfileEmail.setError(mTextsConfigManager.getText(ChangeUsernameActivity.this, R.string.invalid_email_text));
                    } else {
                        mUserProfileEmail.setError("");
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.action_done_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // An invalid form marks the field and consumes the click without a dialog. The request
            // itself is sent only from the dialog's button, through onInfoDialogButtonClicked.
            if (isFieldsValid()) {
                mClickedMenuItem = item;
                InfoMessageDialogFragment dialog;
                // The title is the same either way; only the message differs when an eID profile
                // is active.
                if (isEidProfileActive(mEidProfile)) {
                    dialog = InfoMessageDialogFragment.newInstance(mTextsConfigManager.getText(this, R.string.action_user_username_change_title), mTextsConfigManager.getText(this, R.string.action_user_username_change_message_with_eid), "", InfoMessageDialogFragment.DialogFragmentType.CHANGE_USERNAME);
                } else {
                    dialog = InfoMessageDialogFragment.newInstance(mTextsConfigManager.getText(this, R.string.action_user_username_change_title), mTextsConfigManager.getText(this, R.string.action_user_username_change_message), "", InfoMessageDialogFragment.DialogFragmentType.CHANGE_USERNAME);
                }
                dialog.show(getSupportFragmentManager(), "");
                dialog.setListener(this);
                return super.onOptionsItemSelected(item);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(USERNAME_TAG, mUserProfileEmail.getText());
        outState.putString(PASS_TAG, mUserPassword.getText());
    }

    @Override
    public void onBackPressed() {
        // Leaves directly only when both fields are empty; any typed text leads to a CANCEL
        // confirmation whose accept button calls onAcceptToCancelClicked.
        if (isFieldsEmpty()) {
            super.onBackPressed();
        } else {
            opensAcceptMessageDialog(mTextsConfigManager.getText(this, R.string.my_profile_cancel_dialog_msg), mTextsConfigManager.getText(this, R.string.my_profile_change_password_dialog_accept), mTextsConfigManager.getText(this, R.string.my_profile_change_password_dialog_cancel), AcceptMessageDialogFragment.AcceptMessageType.CANCEL);
        }
    }

    @Override
    public void onUsernameChangedSuccess() {
        Toast.makeText(this, mTextsConfigManager.getText(this, R.string.success_update_telecom_account_data_message), Toast.LENGTH_LONG).show();
        saveUsername();
        setResult(RESULT_OK);
        // With an active eID the screen stays open for the termination request, and
        // onTerminateEIDSuccess finishes it; otherwise it closes at once.
        if (isEidProfileActive(mEidProfile)) {
            mPresenter.terminateEID(new TerminateEIDRequest(mEidProfile.getSystem(), mEidProfile.getDocumentationidocurltermination(), mEidProfile.getModifiedby(), mEidProfile.getPermanenteid(), mEidProfile.getContractnumber()));
        } else {
            finish();
        }
    }

    @Override
    public void showExistingUsernameError() {
        mUserProfileEmail.setError(mTextsConfigManager.getText(this, R.string.error_username_already_exists));
    }

    @Override
    public void onTerminateEIDSuccess() {
        Toast.makeText(this, mTextsConfigManager.getText(this, R.string.my_profile_eid_terminated), Toast.LENGTH_LONG).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void enableViews(final int requestCode) {
        // Only the change-username code is handled; other codes, such as the termination result,
        // fall through with no effect. The presenter calls this after both success and error
        // results, so the fields are cleared in either case.
        switch (requestCode) {
            // change username request
            case 118:
                mUserPassword.setText("");
                mUserProfileEmail.setText("");
                mClickedMenuItem.setEnabled(true);
                setLoadingIndicator(false);
                break;
        }
    }

    private void saveUsername() {
        SharedPreferenceManager.getInstance(this).saveUsername(mUserProfileEmail.getText());
    }

    private void changeUsername() {
        // Records the attempt and the new value under change_username before sending; the
        // presenter later adds the outcome.
        EventsManager eventsManager = EventsManager.getInstance();
        eventsManager.createEvent("change_username", this);
        eventsManager.addEventData("newValue", mUserProfileEmail.getText(), "change_username");
        mPresenter.doChangeUsername(mUserProfileEmail.getText(), mUserPassword.getText());
        setLoadingIndicator(true);
    }

    private boolean isFieldsEmpty() {
        // Returns true only if both the password and the email are empty.
        if (!mUserPassword.getText().isEmpty()) {
            return false;
        } else if (!mUserProfileEmail.getText().isEmpty()) {
            return false;
        }
        return true;
    }

    private boolean isFieldsValid() {
        // The email is checked first. The password is checked only once the email passes, so a bad
        // email returns false without touching the password error.
        if (ValidatorUtils.isValidEmail(mUserProfileEmail.getText())) {
            mUserProfileEmail.setError("");
            if (ValidatorUtils.isValidPassword(mUserPassword.getText())) {
                mUserPassword.setError("");
                return true;
            } else {
                mUserPassword.setError(mTextsConfigManager.getText(this,R.string.invalid_password_error_message));
                return false;
            }
        } else {
            mUserProfileEmail.setError(mTextsConfigManager.getText(this,R.string.invalid_email_text));
            return false;
        }
    }

    private void opensAcceptMessageDialog(String message, String acceptTitle, String cancelTitle, AcceptMessageDialogFragment.AcceptMessageType messageType) {
        AcceptMessageDialogFragment dialog = AcceptMessageDialogFragment.newInstance(message, acceptTitle, cancelTitle, messageType);
        dialog.setAcceptButtonListener(this);
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onAcceptToCancelClicked() {
        finish();
    }

    @Override
    public void onInfoDialogButtonClicked() {
        changeUsername();
    }

    @Override
    public void onButtonClicked(final boolean isSuccess) {

    }
}
