/*
 * Screen for topping up a prepaid number by bank card or by a 15-digit voucher. Each button first
 * validates the phone and asks the presenter for the number's prepaid status, tagged with a
 * request code. The View callbacks showMsisdnStatus and proceedRechargeWithVoucher then start the
 * card or voucher recharge. Card payments open a web view with the payment response, and voucher
 * success shows a dialog. Once either path succeeds, mIsNeedUpdateAssetsData makes back or Up
 * return RESULT_OK, and while loading the fields and buttons are disabled.
 */
package bg.lorririo.mobile.ui.recharge;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.payment.PaymentResponse;
import bg.lorririo.mobile.data.rest.response.payment.RechargePrepaidWithVoucherResponse;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.base.MyLorririoWebViewActivity;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.CustomFontEditText;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.ui.custom.InfoMessageDialogFragment;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.ValidatorUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import java.util.Locale;

public class RechargePrepaidActivity extends BaseActivity implements RechargePrepaidContract.View {

    /**
     * A voucher must be exactly this many characters, all of them digits per ONLY_NUMBERS_REGEX.
     * For example, 123456789012345 passes, while 14 digits or any letter fails.
     */
    public static final int VOUCHER_NUMBER_LENGTH = 15;
    public static final String ONLY_NUMBERS_REGEX = "\\d+";
    public static final String RECHARGE_PREPAID_WITH_VOUCHER_DIALOG_FRAGMENT_TAG = "RECHARGE_PREPAID_WITH_VOUCHER_DIALOG_FRAGMENT_TAG";

    public CustomFontEditText mPhoneNumberEditText;
    public CustomFontEditText mVoucherNumberEditText;
    public CustomButton mContinueButton;
    public CustomButton mRechargeButton;
    public TextsConfigManager mTextsConfigManager;
    public RechargePrepaidPresenter mPresenter;
    /**
     * Set by showMsisdnStatus and by the voucher success message; back and Up then report
     * RESULT_OK.
     */
    public boolean mIsNeedUpdateAssetsData;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_card);

        mTextsConfigManager = TextsConfigManager.getInstance();
        // Loaded before the first getCMSText call, because every label and hint below reads
        // through this manager.
        mTextsConfigManager.updateStrings(this, TextsStorage.getInstance().getTexts(this));

        setActionBarTitle(getCMSText(R.string.recharge_prepaid_activity_title));

        mPhoneNumberEditText = (CustomFontEditText) findViewById(R.id.phone_number_font_edit_text);
        mVoucherNumberEditText = (CustomFontEditText) findViewById(R.id.voucher_number_font_edit_text);
        mContinueButton = (CustomButton) findViewById(R.id.continue_button);
        mRechargeButton = (CustomButton) findViewById(R.id.recharge_button);

        final CustomFontTextView rechargeWithBankCardTextView = (CustomFontTextView) findViewById(R.id.recharge_with_bank_card_text_view);
        final CustomFontTextView rechargeWithVoucherTextView = (CustomFontTextView) findViewById(R.id.recharge_with_voucher_text_view);

        mPhoneNumberEditText.changeHint(getCMSText(R.string.recharge_phone_number_hint));
        mVoucherNumberEditText.changeHint(getCMSText(R.string.recharge_voucher_hint));

        rechargeWithBankCardTextView.setText(getCMSText(R.string.recharge_with_bank_card_text));
        mContinueButton.setText(getCMSText(R.string.continue_button_text));
        mRechargeButton.setText(getCMSText(R.string.recharge_button_text));
        rechargeWithVoucherTextView.setText(getCMSText(R.string.recharge_with_voucher_text));

        // Card path: clears old errors, stops on an invalid phone, and otherwise asks for the
        // status of the number with 359 prepended.
        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mPhoneNumberEditText.clearErrors();
                if (!ValidatorUtils.isValidPhone(mPhoneNumberEditText.getText())) {
                    mPhoneNumberEditText.setError(getCMSText(R.string.invalid_phone_text));
                    return;
                }
                final String number = "359" + ValidatorUtils.extractMsisdnFromPhoneNumber(mPhoneNumberEditText.getText());
                // request code for the bank card recharge status check
                mPresenter.getMsisdnPrepaidStatus(number, 126);
            }
        });
        mRechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mPhoneNumberEditText.clearErrors();
                if (!ValidatorUtils.isValidPhone(mPhoneNumberEditText.getText())) {
                    mPhoneNumberEditText.setError(getCMSText(R.string.invalid_phone_text));
                    return;
                }

                mVoucherNumberEditText.clearErrors();
                // Only outer whitespace is trimmed, so a space inside the voucher makes the regex
                // fail.
                final String voucherNumber = mVoucherNumberEditText.getText().trim();
                // Both checks must hold, 15 characters and digits only; failing either shows the
                // generic incorrect-data error on the voucher field.
                if (voucherNumber.length() == VOUCHER_NUMBER_LENGTH && voucherNumber.matches(ONLY_NUMBERS_REGEX)) {
                    final String number = "359" + ValidatorUtils.extractMsisdnFromPhoneNumber(mPhoneNumberEditText.getText());
                    // request code for the voucher recharge status check
                    mPresenter.getMsisdnPrepaidStatus(number, 162);
                } else {
                    mVoucherNumberEditText.setError(getCMSText(R.string.incorrect_entered_data_error_message));
                }
            }
        });

        // Created after the listeners are registered; they read mPresenter only when clicked, so
        // the order does not matter for them.
        mPresenter = new RechargePrepaidPresenter(this);

        final Bundle extras = getIntent().getExtras();
        // An optional number from the caller prefills the phone field after formatting.
        if (extras != null && extras.containsKey("recharge_service_id")) {
            final String defaultPhoneNumber = extras.getString("recharge_service_id");
            final String modifiedPhoneNumber = TextViewUtils.formatPhoneNumber(this, defaultPhoneNumber);
            TextViewUtils.setTextValueIfExists(mPhoneNumberEditText, modifiedPhoneNumber);
        }
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        mPhoneNumberEditText.getInputEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Validates on focus loss only; a valid number clears any earlier error.
                if (!hasFocus) {
                    if (!ValidatorUtils.isValidPhone(mPhoneNumberEditText.getText())) {
                        mPhoneNumberEditText.setError(getCMSText(R.string.invalid_phone_text));
                    } else {
                        mPhoneNumberEditText.clearErrors();
                    }
                }
            }
        });

        mPhoneNumberEditText.getInputEditText().addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence text, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Spaces are ignored when measuring: a +359 number may have 13 characters and any
                // other 10. For example, "+359 88 123 4567" counts as 13 and is kept, while an
                // 11th digit typed after 0881234567 is cut.
                final String phoneNumber = editable.toString().replace(" ", "");
                final int phoneNumberMaxLength = phoneNumber.startsWith("+359") ? 13 : 10;
                if (phoneNumber.length() > phoneNumberMaxLength) {
                    // Only the last character is removed, and the cursor goes to the end of the
                    // text as it now stands.
                    mPhoneNumberEditText.setText(editable.toString().substring(0, editable.toString().length() - 1));
                    mPhoneNumberEditText.getInputEditText().setSelection(mPhoneNumberEditText.getInputEditText().length());
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up reports RESULT_OK once a recharge succeeded, the same as back; otherwise no result is
        // set here.
        if (item.getItemId() == android.R.id.home && mIsNeedUpdateAssetsData) {
            setResult(RESULT_OK);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (mIsNeedUpdateAssetsData) {
            setResult(RESULT_OK);
        }

        super.onBackPressed();
    }

    @Override
    public void setLoadingIndicator(final boolean active) {
        super.setLoadingIndicator(active);
        // Inputs are usable only while nothing is loading, so the buttons cannot be pressed while
        // a request runs.
        updateFieldsEnableState(!active);
    }

    @Override
    public void showMsisdnError(final int errorResId) {
        // A failed number check keeps the flag, so a later back press still reports earlier changes.
        mPhoneNumberEditText.setError(getString(errorResId));
    }

    @Override
    public void showVoucherError(final int errorResId) {
        mVoucherNumberEditText.setError(getString(errorResId));
    }

    @Override
    public void showMsisdnStatus() {
        // The flag is set here, before the card recharge request is sent.
        mIsNeedUpdateAssetsData = true;
        final String number = ValidatorUtils.extractMsisdnFromPhoneNumber(mPhoneNumberEditText.getText().trim());
        // Sends the number extracted from the trimmed phone text, with 359 prepended.
        mPresenter.rechargePrepaidWithCard("359" + number);
    }

    @Override
    public void showRechargePrepaidSuccessMessage(final RechargePrepaidWithVoucherResponse rechargePrepaidWithVoucherResponse) {
        mIsNeedUpdateAssetsData = true;

        // Formatted with Locale.US; the phone appears as typed in the field, not as the normalized
        // number.
        final String successMessage = String.format(Locale.US, getCMSText(R.string.prepaid_recharge_success_message), rechargePrepaidWithVoucherResponse.getAmount(), mPhoneNumberEditText.getText());
        // Hybrid assets get no validity line; others show the final expiry date from the response.
        final String voucherValidityMessage = (!rechargePrepaidWithVoucherResponse.isHybridAsset()) ? String.format(getCMSText(R.string.prepaid_recharge_voucher_validity_message), rechargePrepaidWithVoucherResponse.getFinalExpiredDate()) : "";

        final InfoMessageDialogFragment infoMessageDialogFragment = InfoMessageDialogFragment.newInstance(successMessage, voucherValidityMessage, "", InfoMessageDialogFragment.DialogFragmentType.PREPAID_RECHARGE);

        infoMessageDialogFragment.show(getSupportFragmentManager(), RECHARGE_PREPAID_WITH_VOUCHER_DIALOG_FRAGMENT_TAG);

        // Only the voucher is cleared, so the same number can be topped up again with a new
        // voucher.
        mVoucherNumberEditText.setText("");
    }

    @Override
    public void openRechargeWebView(final PaymentResponse paymentResponse) {
        // A null response opens nothing.
        if (paymentResponse != null) {
            startActivity(MyLorririoWebViewActivity.newIntent(this, paymentResponse, "paymentAction", false));
        }
    }

    @Override
    public void proceedRechargeWithVoucher() {
        // Unlike the card path, the voucher request gets the extracted number without the 359
        // prefix.
        final String msisdn = ValidatorUtils.extractMsisdnFromPhoneNumber(mPhoneNumberEditText.getText().trim());
        mPresenter.rechargePrepaidWithVoucher(msisdn, mVoucherNumberEditText.getText().toString().trim());
    }

    private void setCMSText(final int stringId, TextView textView) {
        textView.setText(getCMSText(stringId));
    }

    /**
     * The edit texts are disabled, while the buttons only lose clickability.
     */
    private void updateFieldsEnableState(final boolean enabled) {
        mPhoneNumberEditText.setEnabled(enabled);
        mVoucherNumberEditText.setEnabled(enabled);
        mContinueButton.setClickable(enabled);
        mRechargeButton.setClickable(enabled);
    }

    /**
     * Returns the configured text for a string resource; mTextsConfigManager must already be set,
     * so it works only after the first lines of onCreate.
     */
    private String getCMSText(int stringId){
        return  mTextsConfigManager.getText(this, stringId);
    }
}
