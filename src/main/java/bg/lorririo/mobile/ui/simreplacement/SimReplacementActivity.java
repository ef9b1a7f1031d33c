/*
 * Drives the SIM replacement screen. It reads the service id from the launching intent, hides the
 * form and asks the presenter for the current ICC ID. When that answer arrives, the form is shown
 * and filled, and the replace button is wired to validate the new ICC ID and send a replacement
 * request. The field and button stay locked until the presenter reports a result or a failure. A
 * successful replacement opens a non-cancelable dialog whose button finishes the screen with
 * RESULT_OK. All labels come from TextsConfigManager after it is refreshed from TextsStorage in
 * onCreate.
 */
package bg.lorririo.mobile.ui.simreplacement;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.request.replacesim.SimReplacementRequest;
import bg.lorririo.mobile.data.rest.response.simreplacement.SimIccIdResponse;
import bg.lorririo.mobile.data.rest.response.simreplacement.SimReplacementResponse;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.CustomFontEditText;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.ui.custom.InfoMessageDialogFragment;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.ValidatorUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

/**
 * Serves both as the contract view that SimReplacementPresenter calls back and as the listener of
 * the success dialog.
 */
public class SimReplacementActivity extends BaseActivity implements SimReplacementContract.View, InfoMessageDialogFragment.OnInteractionListener {

    /**
     * Intent extra key for the service id; without it mServiceId stays null, and that null is
     * still passed to the presenter and into the replacement request.
     */
    public static final String SIM_REPLACEMENT_SERVICE_ID = "service_id_sim_replacement";
    /**
     * Counts characters other than spaces; the watcher set up in setUpNewIccIdInputText enforces
     * it while typing.
     */
    public static final int ICC_ID_MAX_LENGTH = 20;
    public static final int DEFAULT_TYPEFACE = 0;

    /**
     * Bound in initializedViews, so they are null until onCreate reaches that call; hideViews,
     * showViews and populateViews all depend on it having run.
     */
    public CustomFontEditText mCurrentIccIdEditText, mServiceIddEditText, mNewIccIdEditText;
    public CustomFontTextView mInfoTextView, mAdditionalTetView;
    public CustomButton mReplaceButton;
    public SimReplacementContract.Presenter mPresenter;
    public TextsConfigManager mTextsConfigManager;
    public ImageView mImageView;
    public String mServiceId;

    /**
     * Lets the anonymous TextWatcher reach the new ICC ID field of the given activity.
     */
    public static CustomFontEditText getNewIccIdEditText(SimReplacementActivity activity) {
        return activity.mNewIccIdEditText;
    }

    //*********************************************************************************************************************
    //  Overridden methods
    //*********************************************************************************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_replacement);
        // Strings are refreshed before setTitle and before any later getText call, so labels use
        // the stored texts.
        mTextsConfigManager = TextsConfigManager.getInstance();
        mTextsConfigManager.updateStrings(this, TextsStorage.getInstance().getTexts(this));
        setTitle(mTextsConfigManager.getText(this, R.string.sim_replacement_title));
        mPresenter = new SimReplacementPresenter(this);
        if (getIntent().hasExtra(SIM_REPLACEMENT_SERVICE_ID)) {
            mServiceId = getIntent().getStringExtra(SIM_REPLACEMENT_SERVICE_ID);
        }
        // Views must be bound before hideViews touches them; the form then stays hidden until
        // handleIccIdResponse, so replace cannot be pressed before the current ICC ID is known.
        initializedViews();
        hideViews();

        mPresenter.getCurrentIccId(mServiceId);
    }

    //*********************************************************************************************************************
    //  View's interface methods
    //*********************************************************************************************************************
    @Override
    public void handleIccIdResponse(SimIccIdResponse simIccIdResponse) {
        // Runs only after the presenter receives the ICC ID response; the button listener and
        // input watcher are installed here through populateViews.
        showViews();
        populateViews(simIccIdResponse.getIccId());
    }

    @Override
    public void onInfoDialogButtonClicked() {
        // Reached from the success dialog, which cannot be cancelled, so leaving through it hands
        // RESULT_OK to the caller.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSuccessReplace(SimReplacementResponse simReplacementResponse) {
        // Field and button are unlocked before the switch, so each outcome leaves the form ready
        // for another attempt; a state without a case shows nothing.
        mNewIccIdEditText.setEnabled(true);
        changeButtonState(true);
        switch (simReplacementResponse.getState()) {
            case OK:
                openSuccessDialog();
                break;
            case INVALID_ICC_ID:
                mNewIccIdEditText.setError(mTextsConfigManager.getText(this, R.string.sim_replacement_invalid_icc_id));
                break;
            case REQUEST_IS_RUNNING:
                Toast.makeText(this, mTextsConfigManager.getText(this, R.string.sim_replacement_toast_error), Toast.LENGTH_LONG).show();
                break;
            case TECHNICAL_ISSUE:
                Toast.makeText(this, mTextsConfigManager.getText(this, R.string.sim_replacement_technical_issue_toast_error), Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onFailed() {
        // The presenter calls this only for errors on the replacement request and shows the error
        // message itself; this only unlocks the form.
        mNewIccIdEditText.setEnabled(true);
        changeButtonState(true);
    }

    //*********************************************************************************************************************
    //  Private methods
    //*********************************************************************************************************************
    private void initializedViews() {
        mImageView = findViewById(R.id.sim_replacement_image_view);
        mCurrentIccIdEditText = findViewById(R.id.sim_replacement_current_icc_id_edit_text);
        mServiceIddEditText = findViewById(R.id.sim_replacement_service_id_edit_text);
        mNewIccIdEditText = findViewById(R.id.sim_replacement_new_icc_id_edit_text);
        mInfoTextView = findViewById(R.id.sim_replacement_info_text_view);
        mReplaceButton = findViewById(R.id.sim_replacement_button);
        mAdditionalTetView = findViewById(R.id.sim_replacement_additional_text);
    }

    private void hideViews() {
        mImageView.setVisibility(View.GONE);
        mCurrentIccIdEditText.setVisibility(View.GONE);
        mServiceIddEditText.setVisibility(View.GONE);
        mNewIccIdEditText.setVisibility(View.GONE);
        mInfoTextView.setVisibility(View.GONE);
        mReplaceButton.setVisibility(View.GONE);
    }

    private void showViews() {
        mImageView.setVisibility(View.VISIBLE);
        mCurrentIccIdEditText.setVisibility(View.VISIBLE);
        mServiceIddEditText.setVisibility(View.VISIBLE);
        mNewIccIdEditText.setVisibility(View.VISIBLE);
        mInfoTextView.setVisibility(View.VISIBLE);
        mReplaceButton.setVisibility(View.VISIBLE);
    }

    private void populateViews(String iccIdNumber) {
        mNewIccIdEditText.changeInputType(InputType.TYPE_CLASS_NUMBER);
        mCurrentIccIdEditText.changeHint(mTextsConfigManager.getText(this, R.string.sim_replacement_current_icc_id_hint));
        // A null ICC ID is displayed as "0", and that text is what sendReplaceSimRequest later
        // sends as the current ICC ID.
        mCurrentIccIdEditText.setText(iccIdNumber == null ? "0" : iccIdNumber);
        mServiceIddEditText.changeHint(mTextsConfigManager.getText(this, R.string.sim_replacement_service_id_hint));
        mServiceIddEditText.setText(TextViewUtils.formatPhoneNumber(this, mServiceId));
        // Current ICC ID and service id are read-only; only the new ICC ID is editable.
        mCurrentIccIdEditText.setEnabled(false);
        mServiceIddEditText.setEnabled(false);
        mNewIccIdEditText.changeHint(mTextsConfigManager.getText(this, R.string.sim_replacement_new_icc_id_hint));
        mInfoTextView.setText(TextViewUtils.fromHtml(mTextsConfigManager.getText(this, R.string.sim_replacement_info_text)));
        mAdditionalTetView.setText(TextViewUtils.fromHtml(mTextsConfigManager.getText(this, R.string.sim_replacement_additional_text)));
        mReplaceButton.setText(mTextsConfigManager.getText(this, R.string.sim_replacement_button_text));
        // The additional text is filled but kept hidden, and hideViews and showViews never change
        // its visibility.
        mAdditionalTetView.setVisibility(View.GONE);
        mCurrentIccIdEditText.setHintTypeface(DEFAULT_TYPEFACE);
        mServiceIddEditText.setHintTypeface(DEFAULT_TYPEFACE);
        mNewIccIdEditText.setHintTypeface(DEFAULT_TYPEFACE);
        // Listeners are attached only here, after the form has data, so the hidden button has no
        // click handler before the first response.
        setUpNewIccIdInputText();
        setUpButton();
    }


    private void setUpNewIccIdInputText() {
        mNewIccIdEditText.getInputEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Drop the last typed character once the ICC ID (without spaces) exceeds its maximum length
                if (editable.toString().replace(" ", "").length() > ICC_ID_MAX_LENGTH) {
                    // Example: 20 digits plus spaces passes the check; a 21st digit makes the
                    // count 21, and the text is cut by one character from its end.
                    getNewIccIdEditText(SimReplacementActivity.this).setText(editable.toString().substring(0, editable.toString().length() - 1));
                    // Cursor goes to the end of the text as it now stands in the field.
                    getNewIccIdEditText(SimReplacementActivity.this).getInputEditText().setSelection(getNewIccIdEditText(SimReplacementActivity.this).getInputEditText().length());
                }
            }
        });
    }

    private void setUpButton() {
        mReplaceButton.setOnClickListener(v -> {
            // Invalid input only sets an error on the field; nothing is sent and the form stays
            // unlocked.
            if (ValidatorUtils.isValidIccId(mNewIccIdEditText.getText())) {
                sendReplaceSimRequest();
            } else {
                mNewIccIdEditText.setError(mTextsConfigManager.getText(this, R.string.sim_replacement_invalid_icc_id));
            }
        });
    }

    private void sendReplaceSimRequest() {
        // The current ICC ID is read back from the disabled field, not from the response object.
        SimReplacementRequest simReplacementRequest = new SimReplacementRequest(mCurrentIccIdEditText.getText(), mServiceId, mNewIccIdEditText.getText());
        mPresenter.replaceSim(simReplacementRequest);
        // Locked right after dispatch; onSuccessReplace or onFailed unlock them when the presenter
        // answers.
        mNewIccIdEditText.setEnabled(false);
        changeButtonState(false);
    }

    private void changeButtonState(boolean isEnabled) {
        // Only clickability and background color change, which is what blocks repeated taps while
        // a request runs.
        mReplaceButton.setClickable(isEnabled);
        if (isEnabled) {
            mReplaceButton.setBackgroudColor(ContextCompat.getColor(this, R.color.colorAccent));
        } else {
            mReplaceButton.setBackgroudColor(ContextCompat.getColor(this, R.color.colorDisabled));
        }
    }

    private void openSuccessDialog() {
        InfoMessageDialogFragment dialog = InfoMessageDialogFragment.newInstance(
                mTextsConfigManager.getText(this, R.string.sim_replacement_dialog_title_text),
                mTextsConfigManager.getText(this, R.string.sim_replacement_dialog_info_text),
                "",
                InfoMessageDialogFragment.DialogFragmentType.SIM_OPERATION);
        // Back and outside taps cannot dismiss it, so the dialog button, routed through
        // setListener(this) to onInfoDialogButtonClicked, is the way out.
        dialog.setCancelable(false);
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), "sim_operation tag");
    }
}
