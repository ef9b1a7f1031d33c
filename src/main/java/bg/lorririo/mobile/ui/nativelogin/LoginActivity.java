/*
 * Drives the login screen, which offers phone-number login confirmed by an SMS code, email and
 * password login, and a button that opens eID registration. On resume it asks the presenter for
 * the app version, and showAppVersionDialog either shows the update dialog or checks the stored
 * session. handleSessionStatus then opens the main screen, silently logs in again with the stored
 * phone session or refresh token, or shows a login form. A successful login stores tokens in
 * SharedPreferenceManager, loads the telecom account, may sync contact data from the eID profile,
 * and ends in openMainScreen. mCurrentLayout, mSmsCodeRequestData, mSessionResponse and
 * mMsisdnSession carry the state between these asynchronous presenter callbacks, so each step
 * relies on the one before it having run.
 */
package bg.lorririo.mobile.ui.nativelogin;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.model.LoginType;
import bg.lorririo.mobile.data.rest.request.login.EmailLoginRequest;
import bg.lorririo.mobile.data.rest.request.login.RefreshTokenData;
import bg.lorririo.mobile.data.rest.request.login.msisdn.MsidnLoginRequestData;
import bg.lorririo.mobile.data.rest.request.login.msisdn.MsisdnGenerateSmsRequestData;
import bg.lorririo.mobile.data.rest.request.login.msisdn.MsisdnLoginAcceptTermsData;
import bg.lorririo.mobile.data.rest.request.login.msisdn.MsisdnLoginSmsRequestData;
import bg.lorririo.mobile.data.rest.request.nemesisevent.CurrentNetworkStateEvent;
import bg.lorririo.mobile.data.rest.response.account.CustomerIdNumberType;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.data.rest.response.application.AppVersionResponse;
import bg.lorririo.mobile.data.rest.response.eid.EIDProfile;
import bg.lorririo.mobile.data.rest.response.eid.EIDStatus;
import bg.lorririo.mobile.data.rest.response.login.MsisdnAuthData;
import bg.lorririo.mobile.data.rest.response.login.NativeLoginResponse;
import bg.lorririo.mobile.data.rest.response.login.RefreshTokenResponse;
import bg.lorririo.mobile.data.rest.response.login.msisdn.MsisdnSessionResponse;
import bg.lorririo.mobile.data.rest.response.login.msisdn.ValidateSmsCodeResponse;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.CustomFontEditText;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.ui.custom.InfoMessageDialogFragment;
import bg.lorririo.mobile.ui.custom.LineTextDivider;
import bg.lorririo.mobile.ui.custom.NewVersionDialogFragment;
import bg.lorririo.mobile.ui.eidregistration.EIDRegistrationActivity;
import bg.lorririo.mobile.ui.main.MainActivity;
import bg.lorririo.mobile.ui.nativelogin.forgotpassword.ForgotPasswordActivity;
import bg.lorririo.mobile.ui.nativelogin.msisdntermsdialog.MsisdnTermsDialog;
import bg.lorririo.mobile.ui.registration.RegistrationActivity;
import bg.lorririo.mobile.ui.registration.SMSReceiver;
import bg.lorririo.mobile.util.AppSignatureUtils;
import bg.lorririo.mobile.util.DeviceUtils;
import bg.lorririo.mobile.util.FormatUtils;
import bg.lorririo.mobile.util.PermissionUtils;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.ValidatorUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.safetynet.SafetyNet;
import com.huawei.hms.common.api.CommonStatusCodes;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the presenter's view and as the listener for the SMS receiver, the terms dialog, the
 * new-version dialog and the permission info dialog, so most methods here are callbacks reached
 * from those objects.
 */
public class LoginActivity extends BaseActivity implements LoginContract.View, SMSReceiver.SMSListener, MsisdnTermsDialog.OnInteractionListener, NewVersionDialogFragment.OnDialogButtonClicked, InfoMessageDialogFragment.OnInteractionListener {
    /**
     * Names the three forms. mCurrentLayout holds one of them to choose which fields isFieldsValid
     * checks and which controls enableLoginLayout and disableLoginLayout switch.
     */
    public enum LoginLayoutType {
        EMAIL_LOGIN,
        MSISDN_LOGIN,
        MSISDN_SMS
    }

    public static final String TAG = LoginActivity.class.getName();

    public LoginContract.Presenter mPresenter;
    /**
     * Set only by showHideEmailMsisdnLayout. handleSessionStatus and onTelecomAccountDataFailed
     * read it to decide whether the email form or the phone form reappears.
     */
    public boolean isInEmailLogin;

    /**
     * visualizeCaptcha passes SITE_KEY to the SafetyNet reCAPTCHA challenge. verifyRecaptchaToken
     * sends SECRET_KEY as the form parameter "secret".
     */
    public static final String SITE_KEY = "YOUR_RECAPTCHA_SITE_KEY";
    public static final String SECRET_KEY = "YOUR_RECAPTCHA_SECRET_KEY";
    public RequestQueue requestQueue;
    /**
     * Static, so it is shared by every instance of the activity. It keeps the last email login
     * error so that a passed captcha can still show that error afterwards.
     */
    public static NativeLoginResponse.LoginErrorStatus mLoginErrorStatus = null;
    /**
     * Shared by the email, phone and SMS failure handlers. Because they compare with >=, every
     * failure from the third onward starts a captcha challenge.
     */
    public int mFailedLoginAttempts;
    public int mMaxFailedLoginAttemptsForVisualizeCaptcha = 3;

    public CustomButton mEmailLoginBtn;
    public CustomFontTextView mRegistration;
    public TextView mLoginForgotPassword;
    public CustomFontEditText mEmail;
    public CustomFontEditText mPassword;
    public View meIDLoginBtn;

    public View mMsidnLayout;
    public View mMsisdnSmsLayout;
    public CustomFontEditText mMsisdn;
    public CustomButton mMsisdnLoginBtn;
    public CustomButton mMsisdnLayoutBtn;
    public CustomButton mEmailLayoutBtn;

    public CustomFontEditText mLoginSmsCode;
    public CustomButton mLoginSmsButton;
    public CustomButton mGenerateNewSmsCodeButton;

    public CustomFontTextView mSmsMessage;
    public CustomFontTextView mSmsTimer;
    /**
     * At most one timer is live, because startCountdown cancels the previous one and
     * enableMsisdnLoginFields nulls it when it finishes.
     */
    public CountDownTimer mCountDownTimer;

    /**
     * Built when the phone login button is pressed and then reused to resend the code, to validate
     * it, to accept the terms and to perform the login. Those steps fail if it is still null.
     */
    public MsisdnGenerateSmsRequestData mSmsCodeRequestData;
    /**
     * Kept from the last non-null session response. The SMS validation and the final phone login
     * take the customer code from it.
     */
    public MsisdnSessionResponse mSessionResponse;
    /**
     * The session id returned by SMS validation. performMsisdnLogin and the terms acceptance both
     * send it.
     */
    public String mMsisdnSession;

    public ImageView mLogoImageView;
    public LineTextDivider mLineTextDivider;

    public ConstraintLayout mSuspendedAccountView;
    public TextView mSuspendedMessageTextView;
    public TextView mSuspendedAdditionalMessageTextView;
    public CustomButton mSuspendedBtnRegistration;

    public ConstraintLayout mEmailLoginLayout;
    public SMSReceiver mSmsListener;
    public BroadcastReceiver mSmsHuaweiListener;

    /**
     * The code lifetime in milliseconds, taken from the session response. It is used both as the
     * CountDownTimer length and as the limit in isSMSCodeStillValid.
     */
    public int mCodeDuration;
    /**
     * Starts at 1 and grows by one on each manual resend of a code that has expired. setText fills
     * in a read code only while this equals mSmsReceiveCounter; for example, after one resend the
     * counter is 2, so a code arriving while the receive count is 1 is ignored.
     */
    public int mSmsAttemptsCounter = 1;
    public int mSmsReceiveCounter;

    public TextsConfigManager mTextsConfigManager;
    public Dialog mPlayServicesDialog;
    public LoginLayoutType mCurrentLayout;
    /**
     * Becomes true once the SMS code form is shown and goes back to false on a phone error. While
     * it is true, the session and account failure handlers do not bring back the phone form over
     * the SMS form.
     */
    public boolean mIsWentInMsisdnLogin;

    /**
     * Makes sure auto-fill runs once per instance, so later resumes do not overwrite a number the
     * user has edited.
     */
    public boolean mIsAutoPopulatedMsisdn;
    public SharedPreferenceManager mSharedPreferenceManager;

    /**
     * Starts false, so the first missing permission goes straight to the system request. The next
     * resume with the permission still missing shows the explanation dialog instead, and the two
     * alternate after that.
     */
    public boolean mFirstAskForPermission;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        hideActionBar();
        mTextsConfigManager = TextsConfigManager.getInstance();
        // The phone form is the default, so enable and disable calls made before the user switches
        // forms act on the phone controls.
        mCurrentLayout = LoginLayoutType.MSISDN_LOGIN;
        // Must run before the extras check below, because doEmailLogin needs the presenter and
        // views that initializeVariables creates.
        initializeVariables();

        Bundle args = getIntent().getExtras();
        if (args != null) {
            // When the activity is started with a "new_password" extra, it logs in straight away
            // with that password and the "user_email" extra, without validating the fields.
            if (args.containsKey("new_password")) {
                String email = args.getString("user_email");
                String password = args.getString("new_password");
                doEmailLogin(email, password);
            }
        }

        // The Volley queue is used by verifyRecaptchaToken to post captcha tokens.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        // Needs mSharedPreferenceManager, which initializeVariables has already set.
        removeSavedRegistrationData();
    }

    @Override
    public void onMsisdnLoginCompleted(MsisdnAuthData msisdnAuthData) {
        // A null result or a disabled account shows the suspended banner and stores nothing, so
        // the login stops here.
        if (msisdnAuthData == null || msisdnAuthData.isDisable()) {
            mSuspendedAccountView.setVisibility(View.VISIBLE);
        } else {
            //Clear last gifted user info if it belongs to another user
            if (mSharedPreferenceManager.getLastGiftedUserInfo() != null) {
                // A gifted-user record for a different username is dropped. The check is skipped
                // when the number field is empty.
                if (!TextUtils.isEmpty(mMsisdn.getText()) && !mMsisdn.getText().equals(mSharedPreferenceManager.getLastGiftedUserInfo().getUsername())) {
                    mSharedPreferenceManager.removeLastGiftedUserInfo();
                }
            }
            mSuspendedAccountView.setVisibility(View.GONE);

            mSharedPreferenceManager.saveCurrentLoginType(LoginType.MSISDN);
            // The number is cleaned by getClearPhoneNumber before it is stored.
            // handleSessionStatus later reads these values back to log in again without an SMS
            // code.
            mSharedPreferenceManager.saveCurrentMsisdnParams(TextViewUtils.getClearPhoneNumber(msisdnAuthData.getMsisdn()), msisdnAuthData.getSessionId(),
                    msisdnAuthData.getCustomerCode(), msisdnAuthData.getAuthToken());
            // Loading the account continues the login in onTeleAccountDataSuccess or
            // onTelecomAccountDataFailed. The last number is saved for autoPopulateMSISDN to use
            // later.
            mPresenter.getTeleAccountData();
            mSharedPreferenceManager.saveLastLoggedMSISDN(msisdnAuthData.getMsisdn());
        }
    }

    private void initializeVariables() {
        mSuspendedAccountView = findViewById(R.id.suspended_account_layout);
        mSuspendedMessageTextView = mSuspendedAccountView.findViewById(R.id.suspendedAccountMessageTv);
        mSuspendedAdditionalMessageTextView = mSuspendedAccountView.findViewById(R.id.suspendedCollaborationMessageTv);
        mSuspendedBtnRegistration = mSuspendedAccountView.findViewById(R.id.suspended_button_under_text);
        mEmailLoginLayout = findViewById(R.id.emailLoginLayout);

        // The presenter and preference manager must exist before the initialize methods below
        // attach listeners that call them.
        this.mPresenter = new LoginPresenter(this);
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(this);
        // The stored texts are loaded before any getCMSText call below, so the labels use the
        // configured strings.
        mTextsConfigManager.updateStrings(this, TextsStorage.getInstance().getTexts(this));

        final ImageButton ibExit = mSuspendedAccountView.findViewById(R.id.suspendedBtnClose);
        ibExit.setOnClickListener(v -> mSuspendedAccountView.setVisibility(View.GONE));

        this.mLineTextDivider = findViewById(R.id.tvLoginHint);
        this.mLineTextDivider.setLineText(getCMSText(R.string.registration_enter_button_text));

        initializeEmailLoginViews();
        initializeMsisdnLoginViews();
        initializeMsisdnSMSloginViews();
        initializeEIDLoginViews();
    }

    private void initializeEIDLoginViews() {
        meIDLoginBtn = findViewById(R.id.btnLogineID);

        // Opens EIDRegistrationActivity without an animation. The zero transition arguments
        // suppress the default activity transition.
        meIDLoginBtn.setOnClickListener(view -> {
            Toast.makeText(getContext(), "Login with eID to be implemented", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(LoginActivity.this, EIDRegistrationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(0, 0);
        });
    }

    private void initializeEmailLoginViews() {
        mEmailLoginBtn = findViewById(R.id.btnEmailLogin);
        mEmail = findViewById(R.id.etLoginEmail);
        mPassword = findViewById(R.id.etLoginPassword);
        mRegistration = findViewById(R.id.tvLoginRegistration);
        mMsisdnLayoutBtn = findViewById(R.id.btnMsisdnLayout);
        mMsidnLayout = findViewById(R.id.msisdnLayout);
        mLoginForgotPassword = findViewById(R.id.tvLoginForgotPassword);
        mLogoImageView = findViewById(R.id.ivLoginLogo);
        mLineTextDivider = findViewById(R.id.tvLoginHint);

        // The logo and divider start hidden. handleSessionStatus, showLoginView and onResume show
        // them when a form should appear.
        this.mLogoImageView.setVisibility(View.GONE);
        this.mLineTextDivider.setVisibility(View.GONE);
        // ORs the underline flag into the existing paint flags, so the other text flags are kept.
        this.mRegistration.setPaintFlags(mRegistration.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.mLoginForgotPassword.setPaintFlags(mLoginForgotPassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        mEmailLoginBtn.setText(getCMSText(R.string.registration_enter_button_text));
        mRegistration.setText(getCMSText(R.string.registration_text));
        mMsisdnLayoutBtn.setText(getCMSText(R.string.login_button_msisdn));
        mLoginForgotPassword.setText(getCMSText(R.string.forgot_password_text));
        mEmail.changeHint(getCMSText(R.string.my_profile_contact_email));
        mPassword.changeHint(getCMSText(R.string.registration_password));

        // Sends trimmed values, and only after isFieldsValid has marked any invalid fields.
        mEmailLoginBtn.setOnClickListener(view -> {
            if (isFieldsValid(LoginLayoutType.EMAIL_LOGIN)) {
                doEmailLogin(mEmail.getText().trim(), mPassword.getText().trim());
            }
        });

        // Saves a flag and finishes this screen. The next LoginActivity's onResume sees the flag,
        // shows the phone form directly and skips the version check and auto-login.
        mRegistration.setOnClickListener(view -> {
            Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(0, 0);
            mSharedPreferenceManager.saveSwitchToRegistrationOrForgotPassword();
            finish();
        });

        mMsisdnLayoutBtn.setOnClickListener(view -> {
            mCurrentLayout = LoginLayoutType.MSISDN_LOGIN;
            showHideEmailMsisdnLayout(false);
        });

        // Unlike registration, this screen stays on the back stack and no flag is saved.
        mLoginForgotPassword.setOnClickListener(view -> {
            Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(0, 0);
        });
    }

    private void initializeMsisdnLoginViews() {
        mMsisdn = findViewById(R.id.etMsisdnLogin);
        mMsisdnSmsLayout = findViewById(R.id.msisdnSmsLayout);
        mMsisdnLoginBtn = findViewById(R.id.btnLoginMsisdn);
        mEmailLayoutBtn = findViewById(R.id.btnEmailLayout);
        mMsisdnLoginBtn.setText(getCMSText(R.string.registration_enter_button_text));
        mEmailLayoutBtn.setText(getCMSText(R.string.login_with_email));
        mMsisdn.changeHint(getCMSText(R.string.enter_lorririo_number));

        mEmailLayoutBtn.setOnClickListener(view -> {
            mCurrentLayout = LoginLayoutType.EMAIL_LOGIN;
            showHideEmailMsisdnLayout(true);
        });

        // Sets mCurrentLayout before validating, so an error and the later enable or disable call
        // target the phone controls.
        mMsisdnLoginBtn.setOnClickListener(view -> {
            mCurrentLayout = LoginLayoutType.MSISDN_LOGIN;
            if (isFieldsValid(mCurrentLayout)) {
                mSmsCodeRequestData = new MsisdnGenerateSmsRequestData();
                // The request carries the number without its country prefix. The first app
                // signature is sent as the application id.
                String msisdn = ValidatorUtils.getMsisdnWithoutBGCodePrefix(mMsisdn.getText());
                mSmsCodeRequestData.setMsisdn(msisdn);
                AppSignatureUtils appSignatureUtils = new AppSignatureUtils(LoginActivity.this);
                List<String> appSignatures = appSignatureUtils.getAppSignatures();
                mSmsCodeRequestData.setAndroidApplicationId(appSignatures.get(0));
                // The SMS retriever starts before the code is requested, so the receiver
                // registered in onResume can catch the SMS that follows.
                startSmsRetriever();
                mPresenter.generateSmsCode(mSmsCodeRequestData);
            }
        });
    }

    private void initializeMsisdnSMSloginViews() {
        mLoginSmsCode = findViewById(R.id.etLoginSms);
        mLoginSmsButton = findViewById(R.id.btnLoginSms);
        mGenerateNewSmsCodeButton = findViewById(R.id.btnLoginNewSms);
        mSmsMessage = findViewById(R.id.tvSmsMessages);
        mSmsTimer = findViewById(R.id.tvSmsTimer);

        mGenerateNewSmsCodeButton.setText(getCMSText(R.string.registration_request_new_sms));
        mLoginSmsButton.setText(getCMSText(R.string.bolton_dialog_button));

        // While the last code is still valid, no new one is requested: the resend button is
        // disabled and the message and timer are shown. Otherwise a new code is requested and the
        // field is cleared.
        mGenerateNewSmsCodeButton.setOnClickListener(view -> {
                    if (isSMSCodeStillValid()) {
                        mGenerateNewSmsCodeButton.disableButton(LoginActivity.this);
                        showSentSmsToMsisdnMessage();
                        mSmsTimer.setVisibility(View.VISIBLE);
                    } else {
                        // The counter rises before the request, so handleMsisdnSession sees a
                        // value above 1 and starts with the resend button disabled.
                        mSmsAttemptsCounter++;
                        startSmsRetriever();
                        mPresenter.generateSmsCode(mSmsCodeRequestData);
                        mLoginSmsCode.setText("");
                    }
                }
        );

        // Relies on mSmsCodeRequestData and mSessionResponse from the earlier phone login step for
        // the number and customer code.
        mLoginSmsButton.setOnClickListener(view -> {
            mCurrentLayout = LoginLayoutType.MSISDN_SMS;
            if (isFieldsValid(mCurrentLayout)) {
                MsisdnLoginSmsRequestData data = new MsisdnLoginSmsRequestData();
                data.setMsisdn(mSmsCodeRequestData.getMsisdn());
                data.setCustomerCode(mSessionResponse.getCustomerCode());
                data.setSmsCode(mLoginSmsCode.getText());
                mPresenter.validateSmsCode(data);
            }
        });
    }

    /**
     * Called before each code request, because each request expects a fresh SMS.
     */
    public void startSmsRetriever() {
        //Start the Google SMS retriever
        SmsRetriever.getClient(this).startSmsRetriever();
    }

    @Override
    public void handleMsisdnStatusCodeError(int responseCode) {
        // Counts the failure toward the captcha. Unlike loginFailed, the phone error below is
        // still shown when the captcha appears.
        mFailedLoginAttempts++;
        if (mFailedLoginAttempts >= mMaxFailedLoginAttemptsForVisualizeCaptcha) {
            visualizeCaptcha();
        }

        // The server code is mapped to an enum. Codes with no matching case show nothing.
        MsisdnSessionResponse.MsisdnErrorResponseEnum statusCodeEnum = MsisdnSessionResponse.MsisdnErrorResponseEnum.getStatusCodeFromInt(responseCode);
        switch (statusCodeEnum) {
            case INVALID_MSISDN:
            case MSISDN_NOT_CORRECT_STATUS:
                mMsisdn.setError(getCMSText(R.string.login_invalid_msisdn));
                break;
            case INVALID_TARIFF:
                mMsisdn.setError(getCMSText(R.string.login_invalid_tariff));
                break;
            case ERROR:
                Toast.makeText(LoginActivity.this, getString(R.string.registration_error_message), Toast.LENGTH_SHORT).show();
                break;
            case ACCOUNT_IS_BANNED:
                mSuspendedAccountView.setVisibility(View.VISIBLE);
                mSuspendedAccountView.setBackgroundColor(ContextCompat.getColor(LoginActivity.this, R.color.colorProgressBarOverNinetyPercent));
                mSuspendedMessageTextView.setText(getCMSText(R.string.login_banned_user_msg));
                mSuspendedAdditionalMessageTextView.setText(getCMSText(R.string.login_locked_account_additional_text));
                mSuspendedAdditionalMessageTextView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Cleared so that later session or account failures may show the phone form again.
        mIsWentInMsisdnLogin = false;
    }

    @Override
    public void handleMsisdnAcceptTerms() {
        performMsisdnLogin();
    }

    @Override
    public void handleMsisdnSession(MsisdnSessionResponse response) {
        // Re-enables the controls of the current form, which the presenter may have disabled
        // during the request.
        enableLoginLayout();
        if (response != null) {
            // A null response keeps the previous session and still switches to the SMS form. The
            // timestamp and countdown steps are then skipped.
            mSessionResponse = response;
        }

        mIsWentInMsisdnLogin = true;
        mMsidnLayout.setVisibility(View.GONE);
        mMsisdnSmsLayout.setVisibility(View.VISIBLE);
        if (response != null) {
            // This timestamp is what isSMSCodeStillValid measures against when the user asks for a
            // new code.
            SharedPreferenceManager.getInstance(this).saveLastSMSCodeTimestamp();
            mCodeDuration = response.getSmsCodeDuration();
            // After a resend (counter above 1), the timer shows and the resend button stays
            // disabled until the countdown ends. On the first request the timer is hidden, but the
            // countdown still runs.
            if (mSmsAttemptsCounter > 1) {
                mSmsTimer.setVisibility(View.VISIBLE);
                mGenerateNewSmsCodeButton.disableButton(LoginActivity.this);
                showSentSmsToMsisdnMessage();
            } else {
                mSmsTimer.setVisibility(View.GONE);
            }
            startCountdown();
        }
    }

    @Override
    public void loginFailed(NativeLoginResponse.LoginErrorStatus loginErrorStatus) {
        // Stored so the captcha success handler can show this error after the challenge.
        mLoginErrorStatus = loginErrorStatus;

        mFailedLoginAttempts++;
        // Below the threshold the error shows at once. From the third failure on, only the captcha
        // starts, and the error waits for a successful challenge.
        if (mFailedLoginAttempts >= mMaxFailedLoginAttemptsForVisualizeCaptcha) {
            visualizeCaptcha();
        } else {
            showLoginError(loginErrorStatus);
        }
    }

    /**
     * Visual verification of captcha
     */
    private void visualizeCaptcha() {
        // The success and failure listeners are bound to this activity, so they are not called
        // after it is destroyed.
        SafetyNet.getClient(this).verifyWithRecaptcha(SITE_KEY)
                .addOnSuccessListener(this,
                        response -> {
                            // Indicates communication with reCAPTCHA service was
                            // successful.
                            String userResponseToken = response.getTokenResult();
                            // An empty token skips both the delayed error and the verification
                            // request.
                            if (!userResponseToken.isEmpty()) {
                                if (mLoginErrorStatus != null) {
                                    showLoginError(mLoginErrorStatus);
                                }
                                verifyRecaptchaToken(userResponseToken);
                            }
                        })
                .addOnFailureListener(this, e -> {
                    if (e instanceof ApiException) {
                        // An error occurred when communicating with the
                        // reCAPTCHA service.
                        ApiException apiException = (ApiException) e;
                        int statusCode = apiException.getStatusCode();
                        Log.d(TAG, "Error message: " +
                                CommonStatusCodes.getStatusCodeString(statusCode));
                    } else {
                        // A different, unknown type of error occurred.
                        Log.d(TAG, "Unknown type of error: " + e.getMessage());
                    }
                });
    }

    public void verifyRecaptchaToken(final String token) {
        // Posts a form to the reCAPTCHA verification endpoint. The form fields come from getParams
        // below.
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.google.com/recaptcha/api/siteverify", response -> {

            try {
                JSONObject resObj = new JSONObject(response);
                // A response that is not JSON, or has no boolean success field, is caught and
                // logged.
                resObj.getBoolean("success");
            } catch (Exception e) {
                Log.d(TAG, "JSON exception: " + e.getMessage());
            }

        }, volleyError -> {
            Log.d(TAG, "Error message: " +
                    volleyError.getMessage());
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("secret", SECRET_KEY);
                map.put("response", token);
                return map;
            }
        };

        // With a backoff multiplier of 1, Volley doubles the timeout on retry, so the first
        // attempt waits 50 s and the single retry waits 100 s.
        int timeoutMS = 50000;
        int maxRetries = 1;
        float backoffMultiplier = 1f;
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutMS, maxRetries, backoffMultiplier);
        request.setRetryPolicy(retryPolicy);

        requestQueue.add(request);
    }

    @Override
    public void handleSmsCode(ValidateSmsCodeResponse response) {
        // Stores the session id before branching, because both performMsisdnLogin and the terms
        // acceptance send it. ACTIVE logs in straight away, ACCEPT asks for the terms first, and
        // any other state does nothing.
        ValidateSmsCodeResponse.StatusCode statusCode = ValidateSmsCodeResponse.StatusCode.getStatusCode(response.getStateId());
        mMsisdnSession = response.getSessionId();
        switch (statusCode) {
            case ACTIVE:
                performMsisdnLogin();
                break;
            case ACCEPT:
                showMsisdnTermsDialog();
                break;
            default:
                break;
        }
    }

    private void doEmailLogin(String username, String password) {
        EmailLoginRequest loginRequest = new EmailLoginRequest();
        loginRequest.setUsername(username);
        loginRequest.setPassword(password);
        // A network state event tagged with the login type is attached to the request.
        CurrentNetworkStateEvent currentNetworkStateEvent = CurrentNetworkStateEvent.buildNetworkStateNemesisEvent(this, LoginType.EMAIL_AND_PASSWORD);
        loginRequest.setCurrentNetworkStateEvent(currentNetworkStateEvent);
        mPresenter.doEmailLogin(loginRequest);
    }

    private void performMsisdnLogin() {
        // Called from handleSmsCode and from handleMsisdnAcceptTerms. It needs
        // mSmsCodeRequestData, mSessionResponse and mMsisdnSession from the earlier SMS steps.
        String msisdn = ValidatorUtils.getMsisdnWithoutBGCodePrefix(mSmsCodeRequestData.getMsisdn());
        String customerCode = mSessionResponse.getCustomerCode();
        CurrentNetworkStateEvent currentNetworkStateEvent = CurrentNetworkStateEvent.buildNetworkStateNemesisEvent(this, LoginType.MSISDN);
        MsidnLoginRequestData data = new MsidnLoginRequestData(msisdn, mMsisdnSession, customerCode, currentNetworkStateEvent);
        mPresenter.doMsisdnLogin(data);
    }

    @Override
    public void emailLoginSuccess(NativeLoginResponse nativeLoginResponse) {
        // Clears all stored data first, so no previous user's values remain, then saves the new
        // tokens and login type.
        mSharedPreferenceManager.clearAll();
        mSharedPreferenceManager.saveCurrentAuthToken(nativeLoginResponse.getNemesisToken());
        mSharedPreferenceManager.saveCurrentLoginType(LoginType.EMAIL_AND_PASSWORD);
        mSharedPreferenceManager.saveCurrentRefreshToken(nativeLoginResponse.getRefreshToken());
        // The email and username are saved from the field as the user typed them. When the field
        // is empty they are not saved.
        if (!TextUtils.isEmpty(mEmail.getText())) {
            mSharedPreferenceManager.saveLastLoggedEmail(mEmail.getText());
            mSharedPreferenceManager.saveUsername(mEmail.getText());

            //Clear last gifted user info if it belongs to another user
            if (mSharedPreferenceManager.getLastGiftedUserInfo() != null) {
                if (!mEmail.getText().equals(mSharedPreferenceManager.getLastGiftedUserInfo().getUsername())) {
                    mSharedPreferenceManager.removeLastGiftedUserInfo();
                }
            }
        }

        // Like the phone flow, the email flow continues through loading the account.
        mPresenter.getTeleAccountData();
    }

    @Override
    public void handleSessionStatus(boolean active) {
        TelecomAccount telecomAccount = SharedPreferenceManager.getInstance(this).getCurrentTelecomAccount();
        // The main screen opens only when the session is active and an account is already stored.
        // Otherwise the code tries a stored phone session, then a refresh token, and finally shows
        // a form.
        if (active && telecomAccount != null) {
            TextsConfigManager.getInstance().updateStrings(this, TextsStorage.getInstance().getTexts(this));
            openMainScreen();
        } else {
            if (mSharedPreferenceManager.getCurrentLoginType() == LoginType.MSISDN) {
                // Rebuilds the phone login request entirely from stored values, so no SMS code is
                // needed.
                String msisdn = ValidatorUtils.getMsisdnWithoutBGCodePrefix(mSharedPreferenceManager.getCurrentMsisdn());
                String customerCode = mSharedPreferenceManager.getCurrentCustomerCode();
                String sessionId = mSharedPreferenceManager.getCurrentSessionId();
                CurrentNetworkStateEvent currentNetworkStateEvent = CurrentNetworkStateEvent.buildNetworkStateNemesisEvent(this, LoginType.MSISDN);
                MsidnLoginRequestData data = new MsidnLoginRequestData(msisdn, sessionId, customerCode, currentNetworkStateEvent);
                mPresenter.doMsisdnLogin(data);
            } else {
                // An empty refresh token means there is no silent email login. The form shown then
                // depends on isInEmailLogin and mIsWentInMsisdnLogin.
                if (!mSharedPreferenceManager.getCurrentRefreshToken().isEmpty()) {
                    mPresenter.doRefreshTokenLogin(new RefreshTokenData(mSharedPreferenceManager.getCurrentRefreshToken()));
                } else {
                    if (isInEmailLogin) {
                        mEmailLoginLayout.setVisibility(View.VISIBLE);
                    } else if (!mIsWentInMsisdnLogin) {
                        mMsidnLayout.setVisibility(View.VISIBLE);
                        mLogoImageView.setVisibility(View.VISIBLE);
                        mLineTextDivider.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void handleRefreshToken(RefreshTokenResponse refreshTokenResponse) {
        mSharedPreferenceManager.saveCurrentAuthToken(refreshTokenResponse.getNemesisToken());
        mSharedPreferenceManager.saveCurrentRefreshToken(refreshTokenResponse.getRefreshToken());
        mSharedPreferenceManager.saveCurrentLoginType(LoginType.EMAIL_AND_PASSWORD);
        TextsConfigManager.getInstance().updateStrings(this, TextsStorage.getInstance().getTexts(this));
        mPresenter.getTeleAccountData();
    }

    @Override
    public void onTeleAccountDataSuccess(TelecomAccount teleAccount) {
        TelecomAccount oldTelecomAccount = mSharedPreferenceManager.getCurrentTelecomAccount();

        // With no stored account, the new one is saved. A different id number replaces it and
        // removes the unpaid accounts and credit notes. The same id number keeps the stored
        // account as it is.
        if (oldTelecomAccount == null) {
            //first time when user logs in, store the new one
            mSharedPreferenceManager.saveCurrentTelecomAccount(teleAccount);
        } else if (oldTelecomAccount != null && !teleAccount.getIdNumber().equals(oldTelecomAccount.getIdNumber())) {
            //not the first login, check if this is different user
            mSharedPreferenceManager.saveCurrentTelecomAccount(teleAccount);
            mSharedPreferenceManager.deleteAllUnpaidAccounts();
            mSharedPreferenceManager.removeAllCreditNotes();
        }

        //Reset the current asset
        mSharedPreferenceManager.saveCurrentAsset(null);

        // Only email logins whose id type is EGN fetch the eID profile. Every other case goes
        // straight to the main screen.
        if (mSharedPreferenceManager.getCurrentLoginType() == LoginType.EMAIL_AND_PASSWORD && teleAccount.getIdNumberType() == CustomerIdNumberType.EGN) {
            mPresenter.getEidProfileByEGN(teleAccount.getIdNumber());
        } else {
            openMainScreen();
        }
    }

    private void openMainScreen() {
        // Re-enables the controls and hides the loader before leaving. The main screen receives
        // this activity's extras, and finish() removes login from the back stack.
        enableLoginLayout();
        setLoadingIndicator(false);
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }


    @Override
    public void onEidProfileDataSuccess(EIDProfile eidProfile) {
        TelecomAccount account = SharedPreferenceManager.getInstance(LoginActivity.this).getCurrentTelecomAccount();
        // An active eID profile whose email or phone differs from the account triggers a contact
        // update, and onContactDataUpdateSuccess then opens the main screen. Any other case opens
        // it straight away.
        if (eidProfile.getStatus() == EIDStatus.ACTIVE && !areContactDataSame(eidProfile, account)) {
            mPresenter.updateContactData(eidProfile);
        } else {
            openMainScreen();
        }
    }

    /**
     * @param eidProfile is {@link EIDProfile}
     * @param account    {@link TelecomAccount}
     * @return boolean comparing the values and return false if they are different
     */
    private boolean areContactDataSame(EIDProfile eidProfile, TelecomAccount account) {
        // The account values call equals, so both contacts must match exactly. For example, the
        // same email with a different phone returns false.
        return account.getEmailContact().equals(eidProfile.getEidemail())
                && account.getPhoneContact().equals(eidProfile.getEidmsisdn());
    }

    @Override
    public void onEidProfileDataError() {
        // A failed eID lookup still lets the login finish.
        openMainScreen();
    }

    /**
     * The contact data now matches the EID profile, so the login goes on to the main screen.
     */
    @Override
    public void onContactDataUpdateSuccess() {
        openMainScreen();
    }

    /**
     * The main screen needs the account, so the login form the user came from is shown again.
     * The presenter has already re-enabled it and shows the error message.
     */
    @Override
    public void onTelecomAccountDataFailed() {
        if (isInEmailLogin) {
            mEmailLoginLayout.setVisibility(View.VISIBLE);
        } else if (!mIsWentInMsisdnLogin) {
            // Passing false keeps the stored refresh token.
            showLoginView(false);
        }
    }

    @Override
    public void addReceivedSmsCount(int count) {
        // Adds to the count that setText compares with mSmsAttemptsCounter.
        mSmsReceiveCounter += count;
    }

    private boolean isSMSCodeStillValid() {
        SharedPreferenceManager sharedPreferenceManager = SharedPreferenceManager.getInstance(this);
        long lastSMSCodeTimestamp = sharedPreferenceManager.getLastSMSCodeTimestamp();

        // A zero timestamp means no code was ever sent, so the result is false. The absolute
        // difference also counts a clock set backwards as elapsed time. For example, with a
        // duration of 120000 ms and a code sent 30 s ago, 30000 < 120000 gives true. A zero
        // mCodeDuration always gives false.
        return lastSMSCodeTimestamp != 0 && (Math.abs(System.currentTimeMillis() - lastSMSCodeTimestamp) < mCodeDuration);
    }

    @Override
    public void onButtonClicked(NewVersionDialogFragment.ButtonType buttonType) {
        switch (buttonType) {
            case BUTTON_UPDATE:
                // The preference manager is created here if it is missing.
                if (mSharedPreferenceManager == null) {
                    mSharedPreferenceManager = SharedPreferenceManager.getInstance(this);
                }

                // clear the config texts timestamp
                mSharedPreferenceManager.removeConfigTextsTimestamp();

                // start store page
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "bg.lorririo.mobile")));
                break;
            case BUTTON_CANCEL:
                // Cancel closes the login screen. The update button leaves it open, but neither
                // button goes on to tryToLogTheLastUser.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSmsListener != null) {
            // Unregisters the receiver that onResume registered, so each resume and pause pair
            // registers and releases exactly one receiver.
            unregisterReceiver(mSmsListener);
        }
    }

    private void removeSavedRegistrationData() {
        // Any saved offline registration data is cleared when a registration state exists.
        if (mSharedPreferenceManager.getCurrentRegistrationState() != null) {
            mSharedPreferenceManager.clearNoNetworkRegistrationData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh SMS receiver is registered on each resume, paired with the unregister in
        // onPause.
        createSmsListener();
        checkForAvailablePlayServices();
        // Coming back from registration or forgot password consumes the flag and shows the phone
        // form. Otherwise the version check runs, which leads into the automatic login.
        if (mSharedPreferenceManager.isComeFromRegistrationOrForgotPassword()) {
            mSharedPreferenceManager.removeSwitchToRegistrationOrLoginPage();
            mMsidnLayout.setVisibility(View.VISIBLE);
            mLogoImageView.setVisibility(View.VISIBLE);
            mLineTextDivider.setVisibility(View.VISIBLE);
        } else {
            mPresenter.getAppVersionCode();
        }

        requestPermissions();
        // Auto-fill runs only when both phone permissions are granted, and only once per instance.
        if (!mIsAutoPopulatedMsisdn && PermissionUtils.checkPhoneStatePermission(this) && PermissionUtils.checkPhoneNumbersPermission(this)) {
            autoPopulateMSISDN();
            mIsAutoPopulatedMsisdn = true;
        }
    }

    private void requestPermissions() {
        List<String> permissionList = new ArrayList<>();
        // On Android 11 (API 30) and later, only READ_PHONE_NUMBERS is requested. Earlier versions
        // request READ_PHONE_STATE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!PermissionUtils.checkIfPermissionIsGranted(Manifest.permission.READ_PHONE_NUMBERS, this)) {
                permissionList.add(Manifest.permission.READ_PHONE_NUMBERS);
            }
        } else {
            if (!PermissionUtils.checkIfPermissionIsGranted(Manifest.permission.READ_PHONE_STATE, this)) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
        }

        // When a permission is missing, this alternates between the explanation dialog and the
        // system request, as mFirstAskForPermission describes. Nothing happens when the list is
        // empty.
        if (mFirstAskForPermission && permissionList.size() > 0) {
            mFirstAskForPermission = false;
            InfoMessageDialogFragment dialogFragment = InfoMessageDialogFragment.newInstance(getCMSText(R.string.permission_msg_dialog),
                    "",
                    "",
                    InfoMessageDialogFragment.DialogFragmentType.PERMISSION_DIALOG);
            dialogFragment.setCancelable(false);
            dialogFragment.setListener(this);
            dialogFragment.show(getSupportFragmentManager(), "PERMISSION_TAG");
        } else if (permissionList.size() > 0){
            mFirstAskForPermission = true;
            PermissionUtils.requestPermissions(this, PermissionUtils.PERMISSION_READ_PHONE_STATE_RESULT_CODE, permissionList.toArray(new String[permissionList.size()]));
        }
    }

    /**
     * Auto populates the MSISDN field with the last used MSISDN, else with the SIM number, else with the country code
     */
    private void autoPopulateMSISDN() {
        String simNumber;
        if (mSharedPreferenceManager.getLastLoggedMsisnd() != null) {
            simNumber = mSharedPreferenceManager.getLastLoggedMsisnd();
            // Adds the country prefix when it is missing. For example, a stored "888123456"
            // becomes "+359888123456".
            if (!simNumber.contains("+359")) {
                simNumber = "+359" + simNumber;
            }
            mMsisdn.setText(simNumber);
            return;
        }

        simNumber = DeviceUtils.getSimNumber(this);
        //If we have empty or null simNumber
        if (simNumber == null || simNumber.isEmpty()) {
            // The bare prefix is used when no SIM number is available. isFieldsValid treats this
            // value as an empty number.
            mMsisdn.setText("+359");
        } else {
            //If we don't have valid msisdn number
            if (!ValidatorUtils.isValidPhone(simNumber)) {
                // A SIM number that fails validation is reformatted and has its spaces removed
                // before it fills the field.
                simNumber = TextViewUtils.formatPhoneNumber(this, simNumber);
                mMsisdn.setText(simNumber.replace(" ", ""));
            } else {
                mMsisdn.setText(simNumber);
            }
        }
    }

    @Override
    public void showAppVersionDialog(AppVersionResponse appVersionResponse) {
        String appName = getString(R.string.app_name);
        // The local version comes from this string literal, not from the installed package.
        String currentVersion = "1.12.2";
        String remoteVersion = appVersionResponse.getVersionName();

        try {
            // if the current version contains letters keep only the part before the first space
            if (currentVersion.matches(".*[a-z].*")) {
                currentVersion = currentVersion.split(" ")[0];
            }

            // compare the versions segment by segment, for 1.12.0 - 1, 12, 0
            boolean isRemoteNewer = compareVersions(remoteVersion, currentVersion) > 0;

            // make the version as integer, for 1.12.0 - 1120
            currentVersion = currentVersion.replaceAll("\\.", "");
            remoteVersion = remoteVersion.replaceAll("\\.", "");

            // parse it as int
            int localVersionCode = Integer.valueOf(currentVersion);
            int remoteVersionCode = Integer.valueOf(remoteVersion);

            // check if the new version is bigger
            if (isRemoteNewer) {
                // force new dialog for new version
                NewVersionDialogFragment dialogFragment = NewVersionDialogFragment.newInstance(appVersionResponse, appName);
                dialogFragment.show(getSupportFragmentManager(), "");
                return;
            }

            // the current version is the same or newer, so save the remote version code
            mSharedPreferenceManager.saveCurrentVersion(remoteVersionCode);
        } catch (Exception e) {
            Log.e(TAG, "Error parsing app versions", e);
        }

        tryToLogTheLastUser();
    }

    private int compareVersions(String first, String second) {
        // Missing segments count as 0, so "1.12" equals "1.12.0". Segments compare numerically, so
        // "1.12" is newer than "1.9". A non-numeric segment throws to the caller.
        String[] firstParts = first.split("\\.");
        String[] secondParts = second.split("\\.");
        for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
            int firstPart = i < firstParts.length ? Integer.parseInt(firstParts[i]) : 0;
            int secondPart = i < secondParts.length ? Integer.parseInt(secondParts[i]) : 0;
            if (firstPart != secondPart) {
                return Integer.compare(firstPart, secondPart);
            }
        }
        return 0;
    }

    private void tryToLogTheLastUser() {
        // Hides the phone form while the presenter checks the stored token. The result arrives in
        // handleSessionStatus.
        mMsidnLayout.setVisibility(View.GONE);
        mPresenter.checkUserSigned(mSharedPreferenceManager.getCurrentAuthToken());
    }

    private void setLoginCodeFromReadSms(String code) {
        mLoginSmsCode.setText(code);
    }

    private String getCMSText(int resourceId) {
        // Returns the configured text for the resource id from TextsConfigManager.
        return mTextsConfigManager.getText(this, resourceId);
    }

    private void startCountdown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        // Ticks every second and shows the remaining time. When it finishes, the resend button is
        // enabled again.
        mCountDownTimer = new CountDownTimer(mCodeDuration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mSmsTimer.setText(FormatUtils.formatTimeRemaining(millisUntilFinished, LoginActivity.this));
            }

            @Override
            public void onFinish() {
                enableMsisdnLoginFields();
            }
        }.start();
    }

    private void enableMsisdnLoginFields() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // Clears the timer and message text as the resend button becomes usable again.
        mSmsTimer.setText("");
        mSmsMessage.setText("");
        mGenerateNewSmsCodeButton.enableButton(this);
    }

    private void showSentSmsToMsisdnMessage() {
        // Shows the number as it appears in the input field.
        String result = String.format("%s %s", getCMSText(R.string.sms_confirmation_text_notification), mMsisdn.getText());
        mSmsMessage.setText(result);
    }

    @Override
    public void handleMsisdnSmsStatusCodeError(int responseCode) {
        // Counts the failure toward the captcha, just as the other failure handlers do.
        mFailedLoginAttempts++;
        if (mFailedLoginAttempts >= mMaxFailedLoginAttemptsForVisualizeCaptcha) {
            visualizeCaptcha();
        }

        ValidateSmsCodeResponse.StatusCodeError errorStatusCode = ValidateSmsCodeResponse.StatusCodeError.getErrorStatusCode(responseCode);
        switch (errorStatusCode) {
            case INVALID:
                mLoginSmsCode.setError(getString(R.string.login_wrong_sms_code));
                break;
            // An expired session or too many attempts requests a new code automatically and
            // restarts the retriever. mSmsAttemptsCounter is not changed here.
            case SESSION_EXPIRED:
            case SMS_MAX_ATTEMPTS:
                startSmsRetriever();
                mPresenter.generateSmsCode(mSmsCodeRequestData);
                mLoginSmsCode.setError(getString(R.string.login_sms_code_max_attempts));
                break;
            default:
                Toast.makeText(LoginActivity.this, getString(R.string.registration_error_message), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void setText(String code) {
        // Called by SMSReceiver with the read code. The field is filled only when the request and
        // receive counters match.
        if (mSmsAttemptsCounter == mSmsReceiveCounter) {
            setLoginCodeFromReadSms(code);
        }
    }

    @Override
    public void showLoginView(boolean isClearToken) {
        mLogoImageView.setVisibility(View.VISIBLE);
        mLineTextDivider.setVisibility(View.VISIBLE);
        mMsidnLayout.setVisibility(View.VISIBLE);
        // The refresh token is cleared only when asked and when the preference manager exists.
        if (isClearToken && mSharedPreferenceManager != null) {
            mSharedPreferenceManager.clearRefreshToken();
        }
    }

    @Override
    public void onDialogButtonClicked() {
        // Runs when the user accepts the terms. The presenter's acceptance then reaches
        // handleMsisdnAcceptTerms, which performs the login.
        String msisdn = mSmsCodeRequestData.getMsisdn();
        MsisdnLoginAcceptTermsData termsData = new MsisdnLoginAcceptTermsData(msisdn, mMsisdnSession);
        mPresenter.acceptMsisdnLoginTerms(termsData);
    }

    private void showMsisdnTermsDialog() {
        String termsContent = getCMSText(R.string.app_terms_and_conditions_content);
        MsisdnTermsDialog dialog = MsisdnTermsDialog.newInstance(getCMSText(R.string.copy_rights_lorririo), termsContent);
        // Not cancelable, so the dialog closes only through its button.
        dialog.setCancelable(false);
        dialog.setListener(this);
        dialog.show(getFragmentManager(), "msisdn_terms_dialog_tag");
    }

    @Override
    public void enableLoginLayout() {
        // Only the controls of the current form change. Each disable must be matched by an enable
        // under the same mCurrentLayout, or the first form's controls stay unclickable.
        switch (mCurrentLayout) {
            case EMAIL_LOGIN:
                mEmailLoginBtn.setClickable(true);
                mPassword.setClickable(true);
                mEmail.setClickable(true);
                mMsisdnLayoutBtn.setClickable(true);
                break;
            case MSISDN_LOGIN:
                mMsisdn.setClickable(true);
                mMsisdnLoginBtn.setClickable(true);
                mEmailLayoutBtn.setClickable(true);
                break;
            case MSISDN_SMS:
                mLoginSmsButton.setClickable(true);
                mLoginSmsCode.setClickable(true);
                mGenerateNewSmsCodeButton.setClickable(true);
                break;
        }
    }

    @Override
    public void disableLoginLayout() {
        switch (mCurrentLayout) {
            case EMAIL_LOGIN:
                mEmailLoginBtn.setClickable(false);
                mPassword.setClickable(false);
                mEmail.setClickable(false);
                mMsisdnLayoutBtn.setClickable(false);
                break;
            case MSISDN_LOGIN:
                mMsisdn.setClickable(false);
                mMsisdnLoginBtn.setClickable(false);
                mEmailLayoutBtn.setClickable(false);
                break;
            case MSISDN_SMS:
                mLoginSmsButton.setClickable(false);
                mLoginSmsCode.setClickable(false);
                mGenerateNewSmsCodeButton.setClickable(false);
                break;
        }
    }

    /**
     * Used for showing or hiding the email layout and msisdn layout depending on the input parameter
     *
     * @param email if true we show email layout and hide msisdn layout else is vice versa
     */
    private void showHideEmailMsisdnLayout(boolean email) {
        if (email) {
            mMsidnLayout.setVisibility(View.GONE);
            mEmailLoginLayout.setVisibility(View.VISIBLE);
            // The flag records which form was last chosen, for handleSessionStatus and
            // onTelecomAccountDataFailed.
            isInEmailLogin = true;
        } else {
            mMsidnLayout.setVisibility(View.VISIBLE);
            mEmailLoginLayout.setVisibility(View.GONE);
            isInEmailLogin = false;
        }
    }

    private void showLoginError(NativeLoginResponse.LoginErrorStatus loginErrorStatus) {
        // Each status picks the banner color, the message and whether the additional text shows.
        // Statuses not listed fall to a toast.
        switch (loginErrorStatus) {
            case WRONG_USERNAME_OR_PASSWORD:
                mPassword.setError(getCMSText(R.string.error_wrong_credentials));
                break;
            case USER_INACTIVE:
            case PENDING_MANUAL_AUTHENTICATION:
                mSuspendedAccountView.setVisibility(View.VISIBLE);
                mSuspendedAccountView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
                mSuspendedMessageTextView.setText(getCMSText(R.string.inactive_profile_message));
                mSuspendedAdditionalMessageTextView.setVisibility(View.GONE);
                break;
            case DISABLED:
                mSuspendedAccountView.setVisibility(View.VISIBLE);
                mSuspendedAccountView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorProgressBarOverNinetyPercent));
                mSuspendedMessageTextView.setText(getCMSText(R.string.app_restrict_access_message));
                mSuspendedAdditionalMessageTextView.setVisibility(View.VISIBLE);
                break;
            case PENDING_CONFIRMATION:
                mSuspendedAccountView.setVisibility(View.VISIBLE);
                mSuspendedAccountView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
                mSuspendedMessageTextView.setText(getCMSText(R.string.pending_registration_message));
                mSuspendedAdditionalMessageTextView.setVisibility(View.GONE);
                break;
            case ACCOUNT_LOCKED:
                mSuspendedAccountView.setVisibility(View.VISIBLE);
                mSuspendedAccountView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorProgressBarOverNinetyPercent));
                mSuspendedMessageTextView.setText(getCMSText(R.string.login_locked_account));
                mSuspendedAdditionalMessageTextView.setText(getCMSText(R.string.login_locked_account_additional_text));
                mSuspendedAdditionalMessageTextView.setVisibility(View.VISIBLE);
                break;
            case VIRTUAL_USER_RESTRICTED:
                mSuspendedAccountView.setVisibility(View.VISIBLE);
                mSuspendedBtnRegistration.setVisibility(View.VISIBLE);
                mSuspendedAccountView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
                // The message is rendered from HTML, and LinkMovementMethod makes its links
                // clickable.
                mSuspendedMessageTextView.setText(TextViewUtils.fromHtml(getCMSText(R.string.virtual_user_restricted_error_message)));
                mSuspendedMessageTextView.setMovementMethod(LinkMovementMethod.getInstance());
                mSuspendedBtnRegistration.setText(getCMSText(R.string.registration_title_text));
                // The registration button finishes this screen and saves the flag that onResume
                // reads.
                mSuspendedBtnRegistration.setOnClickListener(view -> {
                    finish();
                    startActivity(new Intent(this, RegistrationActivity.class));
                    mSharedPreferenceManager.saveSwitchToRegistrationOrForgotPassword();
                });

                //hide the additional message for this case
                mSuspendedAdditionalMessageTextView.setVisibility(View.GONE);
                break;
            default:
                Toast.makeText(this, getString(R.string.error_login), Toast.LENGTH_SHORT).show();
                break;
        }

        // The keyboard is hidden for every status, including the toast case.
        DeviceUtils.hideSoftKeyboard(this);
    }

    /**
     * Validates the fields of the given layout, shows errors on the invalid ones and returns true if the fields are valid
     */
    private boolean isFieldsValid(LoginLayoutType type) {
        boolean valid = true;

        switch (type) {
            case EMAIL_LOGIN:
                // A bad email does not return early, so the password is still checked and both
                // fields can show errors at once.
                if (!ValidatorUtils.isValidEmail(mEmail.getText().trim())) {
                    mEmail.setError(getCMSText(R.string.invalid_email_text));
                    valid = false;
                } else {
                    mEmail.setError("");
                }

                if (TextUtils.isEmpty(mPassword.getText().trim())) {
                    mPassword.setError(getCMSText(R.string.registration_password_empty_field_error));
                    return false;
                }

                mPassword.setError("");
                break;
            case MSISDN_LOGIN:
                String msisdn = mMsisdn.getText().trim();
                // A field holding only the country prefix counts as empty. For example, "+359"
                // gives the empty-number error, not the format error.
                if (msisdn.equals("+359") || msisdn.isEmpty()) {
                    mMsisdn.setError(getCMSText(R.string.login_empty_msisdn));
                    return false;
                } else if (!ValidatorUtils.isValidPhone(msisdn)) {
                    mMsisdn.setError(getCMSText(R.string.login_msisdn_invalid_format));
                    return false;
                }

                mMsisdn.setError("");
                break;
            case MSISDN_SMS:
                // Only emptiness is checked here. The server judges whether the code is correct.
                if (TextUtils.isEmpty(mLoginSmsCode.getText().trim())) {
                    mLoginSmsCode.setError(getCMSText(R.string.login_empty_sms_code));
                    return false;
                }
                break;
        }

        return valid;
    }

    private void createSmsListener() {
        // Registers SMS Listener instance.
        mSmsListener = new SMSReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        registerReceiver(mSmsListener, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        //Check whether the dialog is already shown
        if (mPlayServicesDialog != null && mPlayServicesDialog.isShowing()) {
            // The dialog is kept in a field so it can be dismissed here.
            mPlayServicesDialog.dismiss();
        }
        // Hides the email form when the screen stops. On return, handleSessionStatus shows it
        // again when isInEmailLogin is set.
        mEmailLoginLayout.setVisibility(View.GONE);
    }

    /**
     * This check for available play services on device
     */
    private void checkForAvailablePlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int result = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            // The error dialog shows only for resolvable errors. Other failures show nothing.
            if (googleApiAvailability.isUserResolvableError(result)) {
                mPlayServicesDialog = googleApiAvailability.getErrorDialog(this, result, 0);
                mPlayServicesDialog.show();
            }
        }
    }

    @Override
    public void onInfoDialogButtonClicked() {
        // Opens this app's system settings page, so the user can grant the phone permission there.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Receives the SMS code through the HUAWEI SMS retriever
     */
    public class HuaweiSmsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                Status status = (Status) extras.getParcelable("com.huawei.hms.auth.api.phone.EXTRA_STATUS");
                // A status code of 15 ends handling early.
                if (status.getStatusCode() == 15) {
                    return;
                }
                // Only status 0 with a message extra is read. The five characters at indices 3 to
                // 7 are taken as the code and trimmed before they fill the field.
                if (status.getStatusCode() == 0 && extras.containsKey("com.huawei.hms.auth.api.phone.EXTRA_SMS_MESSAGE")) {
                    String message = extras.getString("com.huawei.hms.auth.api.phone.EXTRA_SMS_MESSAGE");
                    String code = message.substring(3, 8);
                    setLoginCodeFromReadSms(code.trim());
                }
            }
        }
    }
}
