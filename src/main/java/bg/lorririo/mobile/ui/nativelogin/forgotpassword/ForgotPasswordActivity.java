/*
 * Runs the two-stage forgotten-password screen. Opened normally, it shows an e-mail form and sends
 * a valid address to the presenter to request a reset link. Opened from a link whose data contains
 * "token", it hides that form, keeps the link's token query parameter and shows the new-password
 * form. Each submit button is disabled while its request runs and is enabled again by the matching
 * error callback. A successful reset opens LoginActivity with the returned username and the new
 * password as extras.
 */
package bg.lorririo.mobile.ui.nativelogin.forgotpassword;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.forgotpassword.ForgotPasswordChangeResponse;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.CustomFontEditText;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.ui.custom.LineTextDivider;
import bg.lorririo.mobile.ui.nativelogin.LoginActivity;
import bg.lorririo.mobile.util.ValidatorUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

public class ForgotPasswordActivity extends BaseActivity implements ForgotPasswordContract.View {

    /**
     * Both constants are used as Intent extra keys in onPasswordResetSuccess, not as intent
     * actions.
     */
    public static final String ACTION_LOGIN_AFTER_PASS_RESET = "new_password";
    public static final String ACTION_LOGIN_AFTER_PASS_EMAIL = "user_email";

    public CustomFontEditText mEmail;
    public CustomButton mRequestEmailBtn;
    public CustomButton mSendNewPasswordBtn;

    public CustomFontEditText mNewPasswordEt;
    public CustomFontEditText mNewPasswordConfirmEt;

    public View mEmailLayout;
    public View mConfirmPasswordLayout;

    /**
     * Set only after the new-password form passes validation, so onPasswordResetSuccess can
     * forward the password that was actually submitted.
     */
    public String mNewPassword = "";
    /**
     * Stays null unless onCreate found a token link; it is passed as-is to doPasswordReset.
     */
    public String mNemesisToken;

    public String mUserEmail = "";

    public CustomFontTextView mForgotPasswordMsgTv;

    public LineTextDivider tvLoginHint;

    public ForgotPasswordContract.Presenter mPresenter;

    /**
     * Must run after setContentView because every widget is looked up by id. The click listeners
     * only read mPresenter when tapped, which is why onCreate can create the presenter afterwards.
     */
    private void initializeViews() {
        mEmail = findViewById(R.id.etForgotPasswordEmail);
        mRequestEmailBtn = findViewById(R.id.btnRequestEmail);
        mForgotPasswordMsgTv = findViewById(R.id.forgotPasswordMsgTv);
        mRequestEmailBtn.setText(TextsConfigManager.getInstance().getText(this, R.string.settings_send_button_text));
        mRequestEmailBtn.setOnClickListener(view -> {
            String email = mEmail.getText();
            // An invalid address only sets the field error; nothing is sent and the button stays
            // enabled.
            if (!ValidatorUtils.isValidEmail(email)) {
                mEmail.setError(getString(R.string.invalid_email_text));
            } else {
                mEmail.setError("");
                mUserEmail = email;
                mPresenter.doRequestPasswordEmail(email);
                // Stays disabled until onRequestEmailSuccess or showRequestEmailErrorMsg enables
                // it again, which prevents duplicate requests.
                mRequestEmailBtn.setEnabled(false);
                mRequestEmailBtn.setClickable(false);
            }
        });

        mEmailLayout = findViewById(R.id.layoutForgotPasswordEmail);

        mConfirmPasswordLayout = findViewById(R.id.layoutForgotPasswordConfirmation);
        mNewPasswordEt = findViewById(R.id.etForgotPassword);
        mNewPasswordConfirmEt = findViewById(R.id.etConfirmForgotPassword);
        mSendNewPasswordBtn = findViewById(R.id.btnSendForgotPassword);

        tvLoginHint = findViewById(R.id.tvLoginHint);
        tvLoginHint.setLineText(getCMSText(R.string.forgot_password_text));

        mSendNewPasswordBtn.setText(TextsConfigManager.getInstance().getText(this, R.string.confirm_button_text));
        mSendNewPasswordBtn.setOnClickListener(view -> {
            String newPass = mNewPasswordEt.getText();
            String confNewPass = mNewPasswordConfirmEt.getText();

            // Nothing is sent unless both fields pass isNewPasswordValid, which sets the field
            // errors itself.
            if (isNewPasswordValid(newPass, confNewPass)) {
                mNewPassword = newPass;
                mPresenter.doPasswordReset(mNemesisToken, newPass);
                mSendNewPasswordBtn.setClickable(false);
                mSendNewPasswordBtn.setEnabled(false);
            }
        });
    }

    /**
     * Returns the decoded value of the token query parameter, or null if the link has none.
     */
    private String getAuthToken(String deepLinkData) {
        Uri uri = Uri.parse(deepLinkData);
        return uri.getQueryParameter("token");
    }

    /**
     * Checks run in order, and each can overwrite the new-password field's error: first empty,
     * then password format. The confirmation is compared only when the format check passes, so a
     * password failing isValidPassword reports only the format error even if the confirmation
     * differs.
     */
    private boolean isNewPasswordValid(String password, String confPassword) {
        boolean isValid = true;
        if (TextUtils.isEmpty(password)) {
            mNewPasswordEt.setError(getString(R.string.registration_password_title));
            isValid = false;
        } else {
            mNewPasswordEt.setError("");
        }
        if (!ValidatorUtils.isValidPassword(password)) {
            isValid = false;
            mNewPasswordEt.setError(getString(R.string.invalid_password_error_message));
        } else {
            mNewPasswordEt.setError("");
            // The comparison is exact and case-sensitive, and confPassword must be non-null here.
            if (!confPassword.equals(password)) {
                isValid = false;
                mNewPasswordConfirmEt.setError(getString(R.string.registration_password_wrong_confrim_password_error));
            } else {
                mNewPasswordConfirmEt.setError("");
            }
        }

        return isValid;
    }

    private String getCMSText(int resourceId) {
        return TextsConfigManager.getInstance().getText(this, resourceId);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Turns off the exit animation, matching the no-animation flag used when LoginActivity is
        // opened.
        overridePendingTransition(0, 0);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        hideActionBar();
        // Loads the stored texts before initializeViews, which reads the button and hint labels
        // through TextsConfigManager.
        TextsConfigManager.getInstance().updateStrings(this, TextsStorage.getInstance().getTexts(this));
        initializeViews();
        mPresenter = new ForgotPasswordPresenter(this);
        Intent intent = getIntent();
        String deepLinkData = intent.getDataString();

        boolean hasToken = false;
        // An empty or missing data string leaves the e-mail form as the starting stage; the check
        // matches "token" anywhere in the string.
        if (!TextUtils.isEmpty(deepLinkData)) {
            if (deepLinkData.contains("token")) {
                hasToken = true;
            }
        }

        if (hasToken) {
            mNemesisToken = getAuthToken(deepLinkData);
            mEmailLayout.setVisibility(View.GONE);
            mConfirmPasswordLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestEmailSuccess() {
        mEmailLayout.setVisibility(View.GONE);
        mForgotPasswordMsgTv.setVisibility(View.VISIBLE);
        mForgotPasswordMsgTv.setText(getText(R.string.forgot_password_email_sent));
        mRequestEmailBtn.setEnabled(true);
        mRequestEmailBtn.setClickable(true);
    }

    @Override
    public void onPasswordResetSuccess(ForgotPasswordChangeResponse forgotPasswordChangeResponse) {
        Toast.makeText(this, getText(R.string.forgot_password_reset_success), Toast.LENGTH_LONG).show();

        // The extra carries the username from the response rather than mUserEmail, which is still
        // empty when the flow started from a link.
        Intent intent = new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(ACTION_LOGIN_AFTER_PASS_EMAIL, forgotPasswordChangeResponse.getUsername());
        intent.putExtra(ACTION_LOGIN_AFTER_PASS_RESET, mNewPassword);

        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void showRequestEmailErrorMsg(String errorMsg) {
        // Enables the request button disabled in the click listener again so the user can retry.
        mRequestEmailBtn.setEnabled(true);
        mRequestEmailBtn.setClickable(true);
        mEmail.setError(errorMsg);
    }

    @Override
    public void showPasswordResetErrorMsg(String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
        mSendNewPasswordBtn.setClickable(true);
        mSendNewPasswordBtn.setEnabled(true);
    }
}
