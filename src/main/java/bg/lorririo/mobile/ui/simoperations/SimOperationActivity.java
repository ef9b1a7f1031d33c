/*
 * Screen that blocks or unblocks one SIM card, chosen by the operation type in the launching
 * intent, along with the service id and an optional client number. onCreate builds the presenter
 * and refreshes the configured texts before reading the intent and filling the views, since view
 * setup needs both. The button sends a suspend or activate request and disables itself while it
 * waits. A non-OK or failed result re-enables it. An OK result opens a non-cancelable dialog whose
 * button closes the activity with RESULT_OK.
 */
package bg.lorririo.mobile.ui.simoperations;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.simoperation.SimOperationResponse;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.ui.custom.CustomKeyValueView;
import bg.lorririo.mobile.ui.custom.InfoMessageDialogFragment;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

/**
 * An activity which contains the block / unblock sim card screen.
 */

public class SimOperationActivity extends BaseActivity implements SimOperationContract.View, InfoMessageDialogFragment.OnInteractionListener {

    /**
     * Intent extra keys: OPERATION_TYPE carries a serialized OperationType, and the other two
     * carry strings.
     */
    public static final String OPERATION_TYPE = "operation_type";
    public static final String OPERATION_CLIENT_NUMBER = "operation_client_number";
    public static final String OPERATION_SERVICE_ID = "operation_service_id";
    /**
     * These fields stay null when their extra is absent. A null operation type makes the switch in
     * setUpViews throw a NullPointerException, so callers must always supply it.
     */
    public OperationType mOperationType;
    public String mClientNumber;
    public String mServiceId;
    public TextsConfigManager mTextsConfigManager;

    public SimOperationContract.Presenter mPresenter;

    public CustomFontTextView mInfoTextView;
    public CustomKeyValueView mClientNumberEditText;
    public CustomKeyValueView mCustomerServiceIdEditText;
    public CustomButton mOperationButton;
    public View mClientNumberDivider;


    public enum OperationType {
        BLOCK_SIM,
        UNBLOCK_SIM
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_operation);

        mPresenter = new SimOperationPresenter(this);
        mTextsConfigManager = TextsConfigManager.getInstance();
        // Texts are loaded here because setUpViews reads every label through this manager.
        mTextsConfigManager.updateStrings(this, TextsStorage.getInstance().getTexts(this));

        // Intent data and view references must both be set before setUpViews uses them.
        getIntentData();
        initViews();
        setUpViews();
    }

    private void getIntentData() {
        if (getIntent().hasExtra(OPERATION_TYPE)) {
            mOperationType = (OperationType) getIntent().getSerializableExtra(OPERATION_TYPE);
        }
        if (getIntent().hasExtra(OPERATION_CLIENT_NUMBER)) {
            mClientNumber = getIntent().getStringExtra(OPERATION_CLIENT_NUMBER);
        }
        if (getIntent().hasExtra(OPERATION_SERVICE_ID)) {
            mServiceId = getIntent().getStringExtra(OPERATION_SERVICE_ID);
        }
    }

    private void initViews() {
        mInfoTextView = findViewById(R.id.sim_operation_info_text);
        mClientNumberEditText = findViewById(R.id.sim_operation_client_number);
        mCustomerServiceIdEditText = findViewById(R.id.sim_operation_service_id);
        mOperationButton = findViewById(R.id.sim_operation_btn);
        mClientNumberDivider = findViewById(R.id.first_divider);
    }

    private void setUpViews() {
        // Without a client number, the row and its divider are hidden; the service id row is
        // filled in either case.
        if (TextUtils.isEmpty(mClientNumber)) {
            mClientNumberEditText.setVisibility(View.GONE);
            mClientNumberDivider.setVisibility(View.GONE);
        } else {
            mClientNumberEditText.setVisibility(View.VISIBLE);
            mClientNumberDivider.setVisibility(View.VISIBLE);
            mClientNumberEditText.setTitle(mTextsConfigManager.getText(this, R.string.sim_operation_client_number));
            mClientNumberEditText.setValue(mClientNumber);
        }
        mCustomerServiceIdEditText.setTitle(mTextsConfigManager.getText(this, R.string.sim_operation_mobile_number));
        // The service id is displayed formatted as a phone number.
        mCustomerServiceIdEditText.setValue(TextViewUtils.formatPhoneNumber(this, mServiceId));

        switch (mOperationType) {
            case BLOCK_SIM:
                setUpBlockSimView();
                break;
            case UNBLOCK_SIM:
                setUpUnblockSimView();
                break;
        }
        // These rows only display values, so taps on them are disabled.
        mClientNumberEditText.setClickable(false);
        mCustomerServiceIdEditText.setClickable(false);
    }

    private void setUpBlockSimView() {
        setTitle(mTextsConfigManager.getText(this, R.string.sim_operation_block_title));
        mInfoTextView.setText(TextViewUtils.fromHtml(mTextsConfigManager.getText(this, R.string.sim_operation_block_info_text)));
        mOperationButton.setText(mTextsConfigManager.getText(this, R.string.sim_operation_block_button));
        mOperationButton.setOnClickListener(v -> {
            mPresenter.suspendSimCard(mServiceId);
            // Disabling the button blocks a second request while one is pending. It is re-enabled
            // only on a non-OK state or a failure.
            mOperationButton.setEnabled(false);
        });
    }

    private void setUpUnblockSimView() {
        setTitle(mTextsConfigManager.getText(this, R.string.sim_operation_unblock_title));
        mInfoTextView.setText(TextViewUtils.fromHtml(mTextsConfigManager.getText(this, R.string.sim_operation_unblock_info_text)));
        mOperationButton.setText(mTextsConfigManager.getText(this, R.string.sim_operation_unblock_button));
        mOperationButton.setOnClickListener(v -> {
            // Same flow as blocking, but sends an activation request.
            mPresenter.activateSimCard(mServiceId);
            mOperationButton.setEnabled(false);
        });
    }

    private void openInformationDialog() {
        String dialogInfoText;
        // Any type other than BLOCK_SIM uses the activation text.
        if (mOperationType == OperationType.BLOCK_SIM) {
            dialogInfoText = mTextsConfigManager.getText(this, R.string.sim_operation_dialog_suspend_info_text);
        } else {
            dialogInfoText = mTextsConfigManager.getText(this, R.string.sim_operation_dialog_activate_info_text);
        }
        InfoMessageDialogFragment infoMessageDialogFragment = InfoMessageDialogFragment.newInstance(
                mTextsConfigManager.getText(this, R.string.sim_operation_dialog_title_text),
                dialogInfoText,
                "",
                InfoMessageDialogFragment.DialogFragmentType.SIM_OPERATION);
        // Non-cancelable, so the dialog closes only through its own interaction, which is reported
        // back to this activity as the listener.
        infoMessageDialogFragment.setCancelable(false);
        infoMessageDialogFragment.setListener(this);
        infoMessageDialogFragment.show(getSupportFragmentManager(), "sim_operation tag");
    }

    @Override
    public void onSuccessOperation(SimOperationResponse simOperationResponse) {
        // On OK the button stays disabled, because the dialog then ends the screen. The other two
        // states re-enable it so the user can retry.
        switch (simOperationResponse.getState()) {
            case OK:
                openInformationDialog();
                break;
            case REQUEST_IS_RUNNING:
                mOperationButton.setEnabled(true);
                Toast.makeText(this, mTextsConfigManager.getText(this,
                        R.string.sim_operation_request_running_info_text), Toast.LENGTH_LONG).show();
                break;
            case TECHNICAL_ISSUE:
                mOperationButton.setEnabled(true);
                Toast.makeText(this, mTextsConfigManager.getText(this,
                        R.string.sim_operation_technical_issue), Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onFailedOperation() {
        // The presenter has already shown the error text before this call, so only the button is
        // restored here.
        mOperationButton.setEnabled(true);
    }

    @Override
    public void onInfoDialogButtonClicked() {
        // RESULT_OK is set only here, reached after an OK operation's dialog.
        setResult(RESULT_OK);
        finish();
    }

}
