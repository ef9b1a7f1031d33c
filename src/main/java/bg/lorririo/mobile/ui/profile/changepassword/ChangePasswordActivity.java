/*
 * Drives a change-password form with three password inputs, handing each step to
 * ChangePasswordPresenter and reacting to its callbacks. Pressing the done item locks the inputs
 * and asks the presenter to check each field. Once all three pass, a confirmation dialog opens;
 * accepting it triggers a new-versus-confirm comparison that, on a match, creates an analytics
 * event and sends the change request. The presenter's result callbacks clear and unlock the
 * inputs, then show an error or close the screen. Typed values survive recreation through the
 * saved-instance bundle, and leaving with any non-empty input first asks for confirmation.
 */
package bg.lorririo.mobile.ui.profile.changepassword;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.firebase.events.EventsManager;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.custom.AcceptMessageDialogFragment;
import bg.lorririo.mobile.ui.custom.CustomFontEditText;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

/**
 * Change password view
 */
public class ChangePasswordActivity extends BaseActivity implements ChangePasswordContract.View,
        View.OnClickListener, AcceptMessageDialogFragment.OnOptionAcceptListener {

    /**
     * Bound in onCreate from the layout; the text read from these three drives validation, the
     * change request and the saved state.
     */
    public CustomFontEditText mOldPasswordCustomEditText;
    public CustomFontEditText mNewPasswordCustomEditText;
    public CustomFontEditText mConfirmNewPasswordCustomEditText;
    public TextView mForgotPasswordTextView;

    /**
     * Created at the end of onCreate with this activity as its view, so every presenter callback
     * comes back to the view methods below.
     */
    public ChangePasswordPresenter mPresenter;
    /**
     * Shared instance supplying hints, dialog texts and error messages; refreshed from the stored
     * texts in onCreate before any hint is set.
     */
    public TextsConfigManager mTextsConfigManager;

    /**
     * Bundle keys for the three typed values, written in onSaveInstanceState and read back in
     * onRestoreInstanceState.
     */
    public static final String OLD_PASS_PARAM = "old_pass";
    public static final String NEW_PASS_PARAM = "new_pass";
    public static final String CONFIRM_PASS_PARAM = "confirm_pass";

    /**
     * Each flag is true only after the presenter has reported the matching field as correct in the
     * current round; the done action resets all three to false, so results from an earlier round
     * cannot open the dialog.
     */
    public boolean mIsOldPasswordCheckCompleted;
    public boolean mIsNewPasswordCheckCompleted;
    public boolean mIsConfirmNewPasswordCheckCompleted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setActionBarTitleRes(R.string.my_profile_change_password);
        mTextsConfigManager = TextsConfigManager.getInstance();
        // Texts are updated before the hints below read them, so the hints use the current stored
        // texts.
        mTextsConfigManager.updateStrings(this, TextsStorage.getInstance().getTexts(this));
        mOldPasswordCustomEditText = (CustomFontEditText) findViewById(R.id.old_password_custom_edit_text);
        mNewPasswordCustomEditText = (CustomFontEditText) findViewById(R.id.new_password_custom_edit_text);
        mConfirmNewPasswordCustomEditText = (CustomFontEditText) findViewById(R.id.confirm_new_password_custom_edit_text);
        mForgotPasswordTextView = (TextView) findViewById(R.id.forgot_password_text_view);
        mForgotPasswordTextView.setOnClickListener(this);
        mOldPasswordCustomEditText.changeHint(mTextsConfigManager.getText(this, R.string.old_password_hint));
        mNewPasswordCustomEditText.changeHint(mTextsConfigManager.getText(this, R.string.new_password_hint));
        mConfirmNewPasswordCustomEditText.changeHint(mTextsConfigManager.getText(this, R.string.confirm_new_password_hint));
        mPresenter = new ChangePasswordPresenter(this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The three values written by onSaveInstanceState are put back into the inputs, so a
        // recreated screen keeps what was typed.
        if (savedInstanceState != null) {
            mOldPasswordCustomEditText.setText(savedInstanceState.getString(OLD_PASS_PARAM));
            mNewPasswordCustomEditText.setText(savedInstanceState.getString(NEW_PASS_PARAM));
            mConfirmNewPasswordCustomEditText.setText(savedInstanceState.getString(CONFIRM_PASS_PARAM));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(OLD_PASS_PARAM, mOldPasswordCustomEditText.getText());
        outState.putString(NEW_PASS_PARAM, mNewPasswordCustomEditText.getText());
        outState.putString(CONFIRM_PASS_PARAM, mConfirmNewPasswordCustomEditText.getText());
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_done_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Starts a validation round: flags cleared, inputs locked, then each field sent to the
        // presenter in the order old, new, confirm.
        if (id == R.id.action_done) {
            mIsOldPasswordCheckCompleted = false;
            mIsNewPasswordCheckCompleted = false;
            mIsConfirmNewPasswordCheckCompleted = false;
            updateFieldsEnableState(false);
            applyAllPasswordValidations();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The presenter answers each call through updatePasswordFiledByState, which sets one flag; the
     * dialog opens only after the third answer arrives with the other two already reported
     * correct.
     */
    private void applyAllPasswordValidations() {
        mPresenter.validatePassword(ChangePasswordContract.PasswordField.OLD_PASSWORD, mOldPasswordCustomEditText.getText());
        mPresenter.validatePassword(ChangePasswordContract.PasswordField.NEW_PASSWORD, mNewPasswordCustomEditText.getText());
        mPresenter.validatePassword(ChangePasswordContract.PasswordField.CONFIRM_NEW_PASSWORD, mConfirmNewPasswordCustomEditText.getText());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.forgot_password_text_view) {
            Toast.makeText(this, "Not implemented yet", Toast.LENGTH_SHORT).show(); // TODO: implement
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving directly is allowed only when all three inputs are empty; otherwise a
        // CANCEL-type dialog asks first, and onAcceptToCancelClicked closes the screen if the user
        // confirms.
        if (isFieldsEmpty()) {
            super.onBackPressed();
        } else {
            opensAcceptMessageDialog(mTextsConfigManager.getText(ChangePasswordActivity.this, R.string.my_profile_cancel_dialog_msg), mTextsConfigManager.getText(ChangePasswordActivity.this, R.string.my_profile_change_password_dialog_accept), mTextsConfigManager.getText(ChangePasswordActivity.this, R.string.my_profile_change_password_dialog_cancel), AcceptMessageDialogFragment.AcceptMessageType.CANCEL);
        }
    }

    @Override
    public void onButtonClicked(boolean isAcceptClicked) {
        if (isAcceptClicked) {
            updateFieldsEnableState(false);
            mPresenter.validateNewConfirmPasswords(mNewPasswordCustomEditText.getText(), mConfirmNewPasswordCustomEditText.getText());
        } else {
            updateFieldsEnableState(true);
        }
    }

    @Override
    public void onAcceptToCancelClicked() {
        finish();
    }

    /**
     * Registers this activity as the dialog's listener, so the dialog's button presses come back
     * to this activity.
     */
    private void opensAcceptMessageDialog(final String message, final String acceptButtonText, final String declineButtonText, final AcceptMessageDialogFragment.AcceptMessageType type) {
        AcceptMessageDialogFragment dialog = AcceptMessageDialogFragment.newInstance(message, acceptButtonText, declineButtonText, type);
        dialog.setAcceptButtonListener(this);
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Returns false as soon as any input holds text, so one typed character in any field is enough
     * to bring up the cancel dialog on back.
     */
    private boolean isFieldsEmpty() {
        if (!mOldPasswordCustomEditText.getText().isEmpty()) {
            return false;
        } else if (!mNewPasswordCustomEditText.getText().isEmpty()) {
            return false;
        } else if (!mConfirmNewPasswordCustomEditText.getText().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Locks or unlocks the three inputs and the forgot-password link together, so the form cannot
     * be edited while a check or request is in progress.
     */
    private void updateFieldsEnableState(boolean isEnabled) {
        mOldPasswordCustomEditText.setEnabled(isEnabled);
        mNewPasswordCustomEditText.setEnabled(isEnabled);
        mConfirmNewPasswordCustomEditText.setEnabled(isEnabled);
        mForgotPasswordTextView.setEnabled(isEnabled);
    }

    private void clearAllFields() {
        mOldPasswordCustomEditText.setText("");
        mNewPasswordCustomEditText.setText("");
        mConfirmNewPasswordCustomEditText.setText("");
    }

    @Override
    public void showFailedChangedPasswordView(int msgId) {
        clearAllFields();
        updateFieldsEnableState(true);
        showErrorMessage(msgId);
    }

    @Override
    public void showSuccessChangedPasswordView() {
        clearAllFields();
        updateFieldsEnableState(true);
        Toast.makeText(this, R.string.change_password_success_message, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void showWrongCurrentPasswordView() {
        clearAllFields();
        updateFieldsEnableState(true);
        mOldPasswordCustomEditText.setError(mTextsConfigManager.getText(ChangePasswordActivity.this, R.string.error_change_user_password_wrong_credentials));
    }

    @Override
    public void updateConfirmNewPasswordField(boolean matches) {
        if (matches) {
            String oldPassword = mOldPasswordCustomEditText.getText();
            String newPassword = mNewPasswordCustomEditText.getText();
            EventsManager manager = EventsManager.getInstance();
            manager.createEvent("change_password", this);
            mPresenter.changePassword(oldPassword, newPassword);
            mConfirmNewPasswordCustomEditText.clearErrors();
        } else {
            mConfirmNewPasswordCustomEditText.setError(mTextsConfigManager.getText(ChangePasswordActivity.this, R.string.error_change_user_password_wrong_credentials));
            updateFieldsEnableState(true);
        }
    }

    @Override
    public void updatePasswordFiledByState(ChangePasswordContract.PasswordField passwordField, ChangePasswordContract.PasswordState passwordState) {
        switch (passwordField) {
            case OLD_PASSWORD:
                mIsOldPasswordCheckCompleted = updatePasswordField(mOldPasswordCustomEditText, passwordState);
                break;
            case NEW_PASSWORD:
                mIsNewPasswordCheckCompleted = updatePasswordField(mNewPasswordCustomEditText, passwordState);
                break;
            case CONFIRM_NEW_PASSWORD:
                mIsConfirmNewPasswordCheckCompleted = updatePasswordField(mConfirmNewPasswordCustomEditText, passwordState);
                break;
        }
        if (mIsOldPasswordCheckCompleted && mIsNewPasswordCheckCompleted && mIsConfirmNewPasswordCheckCompleted) {
            opensAcceptMessageDialog(mTextsConfigManager.getText(ChangePasswordActivity.this, R.string.my_profile_change_password_dialog_msg), mTextsConfigManager.getText(ChangePasswordActivity.this, R.string.my_profile_change_password_dialog_accept), mTextsConfigManager.getText(ChangePasswordActivity.this, R.string.my_profile_change_password_dialog_cancel), AcceptMessageDialogFragment.AcceptMessageType.APPLY);
        } else {
            updateFieldsEnableState(true);
        }
    }

    /**
     * Maps a state to the input's look. CORRECT_PASSWORD clears errors and returns true;
     * EMPTY_FIELD and INVALID_PASSWORD set the matching message and reach the final return false.
     */
    private boolean updatePasswordField(CustomFontEditText passwordEditText, ChangePasswordContract.PasswordState passwordState) {
        switch (passwordState) {

            case CORRECT_PASSWORD:
                passwordEditText.clearErrors();
                return true;

            case EMPTY_FIELD:
                passwordEditText.setError(mTextsConfigManager.getText(ChangePasswordActivity.this, R.string.required_field_error_message));
                break;

            case INVALID_PASSWORD:
                passwordEditText.setError(mTextsConfigManager.getText(ChangePasswordActivity.this, R.string.invalid_password_error_message));
                break;
        }
        return false;
    }
}
