/*
 * Last eID registration screen: it shows the account email and contact phone, and on confirm opens
 * the blinking platform screen or runs an identity check through the onboarding SDK. The SDK is
 * initialised on a worker thread, and its check then runs as an activity for result.
 * onActivityResult stores the CheckResult, and startValidationCheck sends it to the presenter. The
 * presenter answers through onValidateEidProfileSuccess or showErrorMessage, which choose the
 * dialog to show. While a step is pending the confirm button is disabled and the loader shown, and
 * each answer restores them.
 */
package bg.lorririo.mobile.ui.eidregistration.registration_steps.confirm_data;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.request.eidValidations.EidValidationRequest;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.data.rest.response.eid.EidValidation;
import bg.lorririo.mobile.data.rest.response.eid.EidValidationResult;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.ui.custom.EidGenericVerificationDialogFragment;
import bg.lorririo.mobile.ui.custom.EidInfoMessageDialogFragment;
import bg.lorririo.mobile.ui.custom.InfoMessageDialogFragment;
import bg.lorririo.mobile.ui.profile.MyProfileActivity;
import bg.lorririo.mobile.ui.profile.blinkingplatform.BlinkingPlatformActivity;
import bg.lorririo.mobile.util.LocaleHelper;
import bg.lorririo.mobile.util.LoggerUtils;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import com.google.gson.Gson;
import com.lorririo.sdk.onboard.VivaSdk;
import com.lorririo.sdk.onboard.core.AuthToken;
import com.lorririo.sdk.onboard.core.CheckConfigs;
import com.lorririo.sdk.onboard.core.InitConfig;
import com.lorririo.sdk.onboard.entity.CheckResult;
import com.lorririo.sdk.onboard.entity.OnBoardingResult;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConfirmEidDataActivity extends BaseActivity implements ConfirmEidDataContract.View, EidGenericVerificationDialogFragment.OnInteractionListener {

    /**
     * Request code passed to the SDK's startCheck; onActivityResult acts only on results that
     * carry it.
     */
    public static final int REQUEST_CODE = 1;
    public static final String TAG = "ConfirmEidData";
    public ConfirmEidDataContract.Presenter mPresenter;
    public CustomButton buttonConfirm;
    /**
     * Latest SDK result, set in onActivityResult and read by isAccepted when the validation answer
     * arrives, so it has to be set before that answer comes back.
     */
    public CheckResult checkResult;
    /**
     * Identifier sent with both the SDK check and the validation request; createPersonalUID
     * rebuilds it each time a flow starts.
     */
    public String uuid;
    public TelecomAccount telecomAccount;
    public TextsConfigManager mTextsConfigManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_eid_data);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();

        // Texts must be loaded before initViews, which reads the vendor text through this manager.
        mTextsConfigManager = TextsConfigManager.getInstance();
        mTextsConfigManager.updateStrings(this, TextsStorage.getInstance().getTexts(this));

        initViews();
        mPresenter = new ConfirmEidDataPresenter(this);
    }

    /**
     * Email shown on screen and sent in the validation request; if no username is stored,
     * initViews falls back to the last logged-in email.
     */
    public String username;
    public String vendor;
    /**
     * Both are set in initViews, and the confirm button compares vendor against blinkingVendor to
     * choose which flow to start.
     */
    public String blinkingVendor;

    private void initViews() {
        // The account must be present, because its contact number is read just below and again on
        // each confirm click.
        telecomAccount = SharedPreferenceManager.getInstance(this).getCurrentTelecomAccount();
        username = SharedPreferenceManager.getInstance(this).getUsername();
        if (username == null || username.isEmpty())
            username = SharedPreferenceManager.getInstance(this).getLastLoggedEmail();
        vendor = blinkingVendor = mTextsConfigManager.getText(this, R.string.fkyc_vendor);
        // Init views
        CustomFontTextView tvUsersEmail;
        CustomFontTextView tvUserPhone;
        View ivInfoPhone;
        View ivInfoEmail;
        CustomButton btnBack;
        btnBack = findViewById(R.id.btnBack);
        btnBack.setBackground(this, R.drawable.button_confirm_data_back);
        buttonConfirm = findViewById(R.id.btnConfirm);
        buttonConfirm.setClickable(true);


        ivInfoPhone = findViewById(R.id.ivInfoPhone);
        ivInfoEmail = findViewById(R.id.ivInfoEmail);
        tvUsersEmail = findViewById(R.id.tvUserEmail);
        tvUserPhone = findViewById(R.id.tvUserPhone);
        tvUsersEmail.setText(username);
        // The stored number has no country code; +359 is prepended only for display, and the
        // request sends the number without it.
        tvUserPhone.setText(String.format("%s%s", "+359", telecomAccount.getPhoneContact()));

        ivInfoEmail.setOnClickListener(view -> showInfoMessage(R.string.confirm_data_username_message));
        ivInfoPhone.setOnClickListener(view -> showInfoMessage(R.string.confirm_data_phone_number_message));
        btnBack.setOnClickListener(v -> finish());
        // Confirm runs three checks in order: an empty number shows one message, a number of
        // exactly nine characters starts a flow, and any other length shows the invalid-number
        // message.
        buttonConfirm.setOnClickListener(view -> {
            int messageId;
            if (isContactNumberEmpty()) {
                messageId = R.string.registration_message_contact_number_empty;
            } else if (isContactNumberValid()) {
                // Opens the blinking platform screen with a fresh uuid, or otherwise starts the
                // SDK check flow.
                if (vendor == blinkingVendor) {
                    uuid = createPersonalUID();
                    Intent intent = BlinkingPlatformActivity.newIntent(this, uuid);
                    startActivity(intent);

                } else {
                    startGcpEidFlow();
                }
                // Returning here skips the info dialog, which is only for the two error messages.
                return;
            } else {
                messageId = R.string.registration_message_invalid_contact_number;
            }
            showInfoMessage(messageId);
        });

    }

    /**
     * TextUtils.isEmpty treats null as empty, so isContactNumberValid is reached only with a
     * non-null number.
     */
    private boolean isContactNumberEmpty() {
        return TextUtils.isEmpty(telecomAccount.getPhoneContact());
    }

    /**
     * Counts characters only, so any nine-character string passes.
     */
    private boolean isContactNumberValid() {
        return telecomAccount.getPhoneContact().length() == 9;
    }

    /**
     * Disables confirm and shows the loader, initialises the SDK off the main thread, then
     * continues on the main thread with onLibInit or onErrorLibInit.
     */
    private void startGcpEidFlow() {
        LoggerUtils.writeToFile("In start eid flow\n\n");
        setConfirmButton(false, true);
        new Thread(() -> {
            VivaSdk.switchLoggable(false);

            InitConfig initConfig = InitConfig.Companion.byUrl("https://gcpapp.telecom.example/bifrost/mobile");

            // init runs on the worker thread; a result of 0 is treated as success below, and any
            // other value is shown to the user.
            int resultCode = VivaSdk.init(getContext(), initConfig);

            // Both continuations show toasts, change the button or start the SDK check, so they
            // are posted back to the UI thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (resultCode == 0) {
                    onLibInit();
                } else {
                    onErrorLibInit(resultCode);
                }
            });
        }).start();

    }

    /**
     * Shows the raw SDK code and restores the button so the user can try again.
     */
    private void onErrorLibInit(int resultCode) {
        Toast.makeText(this, "Error init: " + resultCode, Toast.LENGTH_LONG).show();
        setConfirmButton(true, false);
    }

    /**
     * Builds the check from the auth token, a fresh uuid and the app language in lower case, uses
     * the SDK's default steps, and starts it; the result returns to onActivityResult under
     * REQUEST_CODE, and the button stays disabled until then.
     */
    private void onLibInit() {
        uuid = createPersonalUID();
        LoggerUtils.writeToFile("In onLibInit uuid " + uuid);
        CheckConfigs checkConfigs = CheckConfigs.build(getAuthToken(), uuid)
                .lang(LocaleHelper.getLanguage(this).toLowerCase());
        checkConfigs.setSteps(CheckConfigs.defaultSteps());
        VivaSdk.startCheck(this, REQUEST_CODE, checkConfigs);
        LoggerUtils.writeToFile("In onLibInit after start check uuid " + uuid);
    }

    private AuthToken getAuthToken() {
        return new AuthToken("+35900000000000", "YOUR_CLIENT_ID", "YOUR_AUTH_TOKEN");
    }

    private void startTest() {
        checkResult = new CheckResult();

        OnBoardingResult onBoardingResult = new OnBoardingResult();
        onBoardingResult.setIdRegixSimilarity("98.2252");
        onBoardingResult.setSelfieIdSimilarity("86.7432");
        onBoardingResult.setSelfieRegixSimilarity("99.9812");
        onBoardingResult.setDecision(OnBoardingResult.Decision.Accept);

        checkResult.setOnBoardingResult(onBoardingResult);

        startValidationCheck(checkResult);
    }

    /**
     * Runs only once a decision exists. The request is built from the stored username and account,
     * the MRZ personal code, the current uuid, the highest similarity score, the first letter of
     * the decision name (Accept gives "A") and the whole CheckResult serialised as JSON.
     */
    private void startValidationCheck(CheckResult checkResult) {
        LoggerUtils.writeToFile("in startValidationCheck chekcresult = " + checkResult);
        // The button is disabled again because onActivityResult re-enabled it; the presenter's
        // answer restores it.
        setConfirmButton(false, true);
        mPresenter.validateEidProfile(new EidValidationRequest(username,
                telecomAccount.getPhoneContact(),
                telecomAccount.getIdNumberType().toString(),
                checkResult.getOnBoardingResult().getPersonalCodeMRZ(),
                uuid,
                getMaxProbability(checkResult),
                String.valueOf(checkResult.getOnBoardingResult().getDecision().name().charAt(0)),
                new Gson().toJson(checkResult)
        ));
    }

    private String getProbability(CheckResult checkResult) {
        OnBoardingResult onBoardingResult = checkResult.getOnBoardingResult();
        if (!onBoardingResult.getIdRegixSimilarity().isEmpty()
                && !onBoardingResult.getSelfieIdSimilarity().isEmpty()
                && !onBoardingResult.getSelfieRegixSimilarity().isEmpty()) {
            return String.valueOf((int) ((Double.parseDouble(checkResult.getOnBoardingResult().getIdRegixSimilarity()) +
                    Double.parseDouble(checkResult.getOnBoardingResult().getSelfieIdSimilarity()) +
                    Double.parseDouble(checkResult.getOnBoardingResult().getSelfieRegixSimilarity())) / 3));
        } else {
            return "";
        }
    }

    /**
     * Returns the highest of the three similarity scores, counting empty or unparseable ones as 0.
     * The getters must not return null, since isEmpty is called on each. The score is truncated
     * to a whole number, e.g. 98.2252, 86.7432 and 99.9812 give "99". "0" is
     * returned only when all three scores are empty.
     */
    private String getMaxProbability(CheckResult checkResult) {
        OnBoardingResult onBoardingResult = checkResult.getOnBoardingResult();
        if (onBoardingResult.getIdRegixSimilarity().isEmpty()
                && onBoardingResult.getSelfieIdSimilarity().isEmpty()
                && onBoardingResult.getSelfieRegixSimilarity().isEmpty()) {
            return "0";
        } else {
            return String.valueOf((int) Math.max(onBoardingResult.getIdRegixSimilarity().isEmpty()
                            ? 0 : parseProbability(checkResult.getOnBoardingResult().getIdRegixSimilarity()),
                    Math.max(onBoardingResult.getSelfieIdSimilarity().isEmpty()
                            ? 0 : parseProbability(checkResult.getOnBoardingResult().getSelfieIdSimilarity()),
                            onBoardingResult.getSelfieRegixSimilarity().isEmpty()
                                    ? 0 : parseProbability(checkResult.getOnBoardingResult().getSelfieRegixSimilarity()))));
        }
    }

    /**
     * Double.parseDouble trims surrounding whitespace, so " 86.7 " parses; any other unparseable
     * text is logged and counted as 0.
     */
    private double parseProbability(String probability) {
        try {
            return Double.parseDouble(probability);
        } catch (NumberFormatException e) {
            Log.d(TAG, "Error while parsing probability " + e.getLocalizedMessage());
            return 0;
        }
    }

    /**
     * Needs checkResult, its onboarding result and its decision to be non-null; onActivityResult
     * starts validation only when all three are.
     */
    private boolean isAccepted() {
        return checkResult.getOnBoardingResult().getDecision().equals(OnBoardingResult.Decision.Accept);
    }

    /**
     * Builds <ddMMyyyyHHmmss>-<reversed ID with three characters removed>. The deletions run one
     * after another, so each index applies to the already shortened string. For example, the
     * 10-digit ID 1234567890 reverses to 0987654321, then loses index 1 ('9'), index 4 ('5') and
     * index 7 ('1'), leaving 0876432. The ID needs at least 10 characters, otherwise the last
     * deletion throws StringIndexOutOfBoundsException.
     */
    private String createPersonalUID() {

        // Reloads the account from preferences, replacing the field, so the ID used is the one
        // currently stored.
        telecomAccount = SharedPreferenceManager.getInstance(this).getCurrentTelecomAccount();
        // SimpleDateFormat uses the device's default time zone at second precision, so two calls
        // in the same second share the prefix.
        DateFormat dateFormat = new SimpleDateFormat("ddMMyyyyHHmmss");
        StringBuilder uuid = new StringBuilder(dateFormat.format(new Date()));
        String idNumber = telecomAccount.getIdNumber();
        StringBuilder reversedId = new StringBuilder(idNumber);
        reversedId.reverse();
        reversedId.deleteCharAt(1);
        reversedId.deleteCharAt(4);
        reversedId.deleteCharAt(7);
        uuid.append('-').append(reversedId.toString());
        return uuid.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoggerUtils.writeToFile("In onActivityResult resultCode = " + resultCode);
        // The button is re-enabled for every result, including cancels and other request codes;
        // startValidationCheck disables it again if it goes ahead.
        setConfirmButton(true, false);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_CANCELED) {

                Toast.makeText(this, "Canceled", Toast.LENGTH_LONG).show();

            } else {
                LoggerUtils.writeToFile("In onActivityResult data = " + data);
                // Null data, a null check or onboarding result, or a null decision leaves the screen
                // idle with the button enabled.
                if (data != null) {
                    CheckResult checkResult = VivaSdk.getCheckResult(data);
                    LoggerUtils.writeToFile("In onActivityResult checkResult = " + checkResult);
                    // Stored before the null checks so that isAccepted can read it when the
                    // validation answer comes back.
                    this.checkResult = checkResult;
                    if (checkResult != null && checkResult.getOnBoardingResult() != null) {
                        LoggerUtils.writeToFile("In onActivityResult checkResult != null && onboarding result != null ");
                        OnBoardingResult.Decision onBoardingDecision = checkResult.getOnBoardingResult().getDecision();
                        LoggerUtils.writeToFile("In onActivityResult onBoardingDecision =  " + onBoardingDecision);
                        if (onBoardingDecision != null) {
                            LoggerUtils.writeToFile("In onActivityResult onBoardingDecision != null :  " + onBoardingDecision);
                            startValidationCheck(checkResult);
                        } else {
                            LoggerUtils.writeToFile("In onActivityResult onBoardingDecision == null : checkResult " + checkResult.toString());
                            // Without a decision, only the SDK's result status name is shown and
                            // no request is sent.
                            Toast.makeText(this, "Result status: " + checkResult.getResultStatus().name(), Toast.LENGTH_LONG).show();
                        }
                    } else{
                        LoggerUtils.writeToFile("In onActivityResult in the else");
                    }
                }

            }


        }
    }

    /**
     * Keeps the button and loader in step: every caller passes (false, true) when work starts and
     * (true, false) when it ends.
     */
    private void setConfirmButton(boolean isClickable, boolean isLoading) {
        buttonConfirm.setClickable(isClickable);
        setLoadingIndicator(isLoading);
    }

    /**
     * Reached only from the dialog shown after a successful validation, since only that dialog
     * gets this activity as its listener.
     */
    @Override
    public void onInfoDialogButtonClicked() {
        finish();
        Intent intent = new Intent(this, MyProfileActivity.class);
        // NEW_TASK with CLEAR_TASK empties the whole task before the profile starts, so back does
        // not return to the registration screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Info dialog with an empty title and button text and a message resolved through
     * TextsConfigManager; used by both info icons and the confirm-button errors.
     */
    private void showInfoMessage(int messageResId) {
        EidInfoMessageDialogFragment userDialogFragment = EidInfoMessageDialogFragment.newInstance(
                "",
                TextsConfigManager.getInstance().getText(getContext(), messageResId),
                "",
                InfoMessageDialogFragment.DialogFragmentType.EID_LEARN_MORE);
        userDialogFragment.show(getSupportFragmentManager(), "");
    }

    private void showDialog(int titleId, String message, int drawableId) {
        LoggerUtils.writeToFile("in show dialog 3 params title " + titleId + " - desc " + message);
        EidGenericVerificationDialogFragment.newInstance(TextsConfigManager.getInstance().getText(this, titleId),
                message, drawableId).show(getSupportFragmentManager(), "");
    }

    /**
     * Resolves the title and message through TextsConfigManager. The listener is attached only
     * when haveListener is true, and only then does the dialog's button reach
     * onInfoDialogButtonClicked.
     */
    private void showDialog(int titleId, int message, int drawableId, boolean haveListener) {
        LoggerUtils.writeToFile("in show dialog title " + titleId + " - desc " + message);
        final EidGenericVerificationDialogFragment eidGenericVerificationDialogFragment =
                EidGenericVerificationDialogFragment.newInstance(TextsConfigManager.getInstance().getText(this, titleId),
                        TextsConfigManager.getInstance().getText(this, message), drawableId);
        eidGenericVerificationDialogFragment.show(getSupportFragmentManager(), "");
        if (haveListener) {
            eidGenericVerificationDialogFragment.setListener(this);
        }
    }

    /**
     * Answer to startValidationCheck, delivered by the presenter. A successful answer with a
     * stored check result shows either the accepted dialog or the manual-review dialog, both with
     * this activity as listener. A failed answer shows one error dialog for each unsuccessful
     * status.
     */
    @Override
    public void onValidateEidProfileSuccess(EidValidationResult eidValidationResult) {
        LoggerUtils.writeToFile("in onValidateEidProfileSuccess result = " + eidValidationResult);
        setConfirmButton(true, false);
        if (eidValidationResult.getSuccess()) {
            LoggerUtils.writeToFile("in onValidateEidProfileSuccess result is success = ");
            // A successful answer without a stored check result shows no dialog.
            if (checkResult != null) {
                int title;
                int description;
                int icon;
                // Any decision other than Accept is treated as pending manual review.
                if (isAccepted()) {
                    LoggerUtils.writeToFile("in onValidateEidProfileSuccess isAccepted = ");
                    title = R.string.registration_message_check_success;
                    description = R.string.registration_message_confirm_email;
                    icon = R.drawable.ic_check_icon;
                } else {
                    LoggerUtils.writeToFile("in onValidateEidProfileSuccess isAccepted = false");
                    title = R.string.registration_message_error_check_waiting;
                    description = R.string.registration_message_waiting;
                    icon = R.drawable.ic_check_manual_icon;
                }
                showDialog(title, description, icon, true);
            }

        } else {
            LoggerUtils.writeToFile("in onValidateEidProfileSuccess result is success = false ");
            // Null or empty statuses show nothing; several failed statuses open several dialogs at
            // once.
            if (eidValidationResult.getStatuses() != null && !eidValidationResult.getStatuses().isEmpty()) {
                for (EidValidation eidValidation : eidValidationResult.getStatuses()) {
                    if (!eidValidation.isSuccessful()) {
                        // Only failed entries reach handleValidation, so the isSuccessful value it
                        // passes as haveListener is false and these dialogs never navigate away.
                        handleValidation(eidValidation);
                    }
                }
            }
        }
    }

    /**
     * Maps a failed status code to an error dialog. Two known codes get their own message under
     * the generic title; every other code, listed or not, gets the check-failed title with the
     * generic eID error.
     */
    private void handleValidation( EidValidation eidValidation) {
        LoggerUtils.writeToFile("in onValidateEidProfileSuccess handleValidation =" + eidValidation);
        String validationStatusCode = eidValidation.getStatus();
        int description;
        // The status must be non-null, because switching on a null String throws
        // NullPointerException.
        switch (validationStatusCode) {
            case "GCP_LORRIRIO_IDENTIY_VALIDATION":
                description = R.string.registration_message_error_eid_data_no_match;
                break;
            case "FRAUD_CHECK_VALIDATION":
                description = R.string.registration_message_error_cannot_create_eid;
                break;
            case "UPLOAD_CONTRACT_TO_IDOCS":
            case "SETTING_UP_EID_CONSENT":
            case "CREATE_EID":
            case "CREATE_CONTRACT_FOR_EID":
            default:
                showDialog(R.string.registration_message_error_check_failed, R.string.eid_generic_error, R.drawable.ic_error_check_icon, eidValidation.isSuccessful());
                return;
        }
        showDialog(R.string.registration_message_error_generic, description, R.drawable.ic_error_check_icon, eidValidation.isSuccessful());
    }


    /**
     * The base class shows the error; the button is then re-enabled so the user can try again.
     */
    @Override
    public void showErrorMessage(int errorCode) {
        super.showErrorMessage(errorCode);
        setConfirmButton(true, false);

    }

}
