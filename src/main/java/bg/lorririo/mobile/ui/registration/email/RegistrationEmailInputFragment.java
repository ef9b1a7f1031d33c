/*
 * Drives one input step of registration and is reused for email, phone, billing account and SMS
 * verification code, depending on the page type passed in through newInstance. onCreateView adapts
 * the hint, the input type and the text under the field to that type, then attaches a watcher that
 * trims phone input and toggles the host's continue button. The host activity must implement both
 * the validation listener and the button manager. checkFields hands the raw text to the host, and
 * setError maps numeric codes to messages. While the fragment is resumed, a broadcast receiver
 * listens for retrieved SMS messages and can fill in the code.
 */
package bg.lorririo.mobile.ui.registration.email;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.phone.SmsRetriever;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.ui.base.registration.ButtonManager;
import bg.lorririo.mobile.ui.base.registration.RegistrationInterface;
import bg.lorririo.mobile.ui.custom.CustomFontEditText;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.ui.registration.RegistrationActivity;
import bg.lorririo.mobile.ui.registration.SMSReceiver;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

public class RegistrationEmailInputFragment extends Fragment implements RegistrationInterface, SMSReceiver.SMSListener {

    /**
     * Bundle key under which newInstance stores the page type that onCreate reads back.
     */
    public static final String TYPE_PARAM = "typeParam";
    public RegistrationActivity.PageType mPageType;

    public CustomFontEditText mInputFieldET;
    public CustomFontTextView mUnderTextTV;
    public EmailPhoneVerifiedCodeListener mCommunicator;
    public SMSReceiver mSmsListener;
    /**
     * Counts verification attempts. It starts at 1 on the code page and rises through addAttempts;
     * setText only fills the field while it equals mSmsReceiveCounter.
     */
    public int mSmsAttemptsCounter;
    /**
     * Counts SMS messages reported through addReceivedSmsCount, starting from 0.
     */
    public int mSmsReceiveCounter;

    public TextsConfigManager mTextsConfigManager;

    public ButtonManager mButtonManager;

    public RegistrationEmailInputFragment() {

    }

    /**
     * Communicator with the host activity
     */
    public interface EmailPhoneVerifiedCodeListener {
        void validateData(String data, RegistrationActivity.PageType pageType);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments mPageType stays null, so the fragment is meant to be created through
        // newInstance.
        if (getArguments() != null) {
            mPageType = (RegistrationActivity.PageType) getArguments().getSerializable(TYPE_PARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_email_input, container, false);
        mTextsConfigManager = TextsConfigManager.getInstance();

        mInputFieldET = view.findViewById(R.id.registration_email_et);
        mUnderTextTV = view.findViewById(R.id.registration_text_under_email_tv);

        // Each branch configures the shared field for its page, and all four call checkInputText
        // so the button follows the field's content.
        switch (mPageType) {
            case EMAIL:
                TextViewUtils.updateValueField(mUnderTextTV, TextViewUtils.fromHtml(mTextsConfigManager.getText(getActivity(),
                        R.string.registration_email_under_text)));
                checkInputText();
                break;
            case PHONE:
                mInputFieldET.changeHint(mTextsConfigManager.getText(getActivity(),
                        R.string.registration_phone_sub_title));
                mInputFieldET.changeInputType(InputType.TYPE_CLASS_PHONE);
                // Phone pages show no text under the field.
                TextViewUtils.updateValueField(mUnderTextTV, "");

                mInputFieldET.setPhoneKeyboard(InputType.TYPE_CLASS_PHONE);
                checkInputText();
                break;
            case BILLING_ACCOUNT:
                mInputFieldET.changeInputType(InputType.TYPE_CLASS_NUMBER);
                mInputFieldET.changeHint(mTextsConfigManager.getText(getActivity(),
                        R.string.registration_billing_account_title));
                mInputFieldET.setPhoneKeyboard(InputType.TYPE_CLASS_NUMBER);
                // Billing account pages show a sentence whose middle part opens
                // MonthlyBillActivity.
                createTermsAndConditionText(mUnderTextTV);
                checkInputText();
                break;
            case VERIFIED_CODE:
                mInputFieldET.changeHint("");
                // Puts the code page on its first attempt, so the first SMS reported by the
                // receiver (received counter 0 to 1) is accepted by setText.
                mSmsAttemptsCounter = 1;
                checkInputText();
                break;
            default:
                break;
        }

        // The button starts disabled until the watcher sees text. mButtonManager is already set
        // here because onAttach runs before onCreateView.
        mButtonManager.enableButton(false);

        return view;
    }

    /**
     * Registers a watcher on the inner edit text, and only afterTextChanged does any work.
     */
    private void checkInputText() {
        mInputFieldET.getInputEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getPageType(RegistrationEmailInputFragment.this) == RegistrationActivity.PageType.PHONE) {
                    // Spaces are ignored when measuring, so "088 123 4567" counts as 10
                    // characters.
                    String phoneNumber = s.toString().replace(" ", "");

                    int phoneLength = 10;
                    // Numbers with the +359 prefix may be three characters longer, 13 instead of
                    // 10.
                    if (phoneNumber.startsWith("+359")) {
                        phoneLength = 13;
                    }

                    // When the text is too long, the last character of the raw text is dropped,
                    // spaces included, and the cursor moves to the end. For example, an eleventh
                    // digit typed after ten space-free digits is removed again.
                    if (phoneNumber.length() > phoneLength) {
                        getInputFieldET(RegistrationEmailInputFragment.this).setText(s.toString().
                                substring(0, s.toString().length() - 1));
                        getInputFieldET(RegistrationEmailInputFragment.this).getInputEditText().setSelection(
                                getInputFieldET(RegistrationEmailInputFragment.this).getInputEditText().length());

                    }
                }

                // Enables the continue button for any non-empty text and disables it for empty
                // text, on every page type.
                if (s.length() > 0) {
                    getButtonManager(RegistrationEmailInputFragment.this).enableButton(true);
                } else {
                    getButtonManager(RegistrationEmailInputFragment.this).enableButton(false);
                }

            }
        });
    }

    /**
     * Builds the first text, a space, the clickable second text, a space and the third text.
     */
    private void createTermsAndConditionText(TextView accountMessage) {
        SpannableStringBuilder spanText = new SpannableStringBuilder(mTextsConfigManager.getText(getActivity(),
                R.string.registration_billing_account_under_first_text));
        spanText.append(" " + mTextsConfigManager.getText(getActivity(),
                R.string.registration_billing_account_under_second_text));
        // The span starts at the current length minus the second text's length, so it covers only
        // the second text and not the space before it. For example, first "ab" and second "cd"
        // give "ab cd" with the span on 3 to 5. The span is set before the third text is appended,
        // so that text stays plain.
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getActivity(), MonthlyBillActivity.class);
                startActivity(intent);
            }
        }, spanText.length() - mTextsConfigManager.getText(getActivity(), R.string.registration_billing_account_under_second_text).length(),
                spanText.length(), 0);

        spanText.append(" " + mTextsConfigManager.getText(getActivity(),
                R.string.registration_billing_account_under_third_text));
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        accountMessage.setMovementMethod(LinkMovementMethod.getInstance());
        accountMessage.setText(spanText, TextView.BufferType.SPANNABLE);
    }

    /**
     * Creating fragment and sending arguments
     */
    public static RegistrationEmailInputFragment newInstance(RegistrationActivity.PageType pageType) {
        RegistrationEmailInputFragment myFragment = new RegistrationEmailInputFragment();

        Bundle args = new Bundle();
        args.putSerializable(TYPE_PARAM, pageType);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // Both casts go through getActivity(). A host that lacks either interface fails here with
        // a message naming the context's class.
        try {
            mCommunicator = (EmailPhoneVerifiedCodeListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.getClass().getSimpleName()
                    + " must implement " + EmailPhoneVerifiedCodeListener.class.getSimpleName());
        }

        try {
            mButtonManager = (ButtonManager) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.getClass().getSimpleName() +
                    " must implement " + ButtonManager.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the host listener taken in onAttach.
        mCommunicator = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh receiver is created and registered on every resume, and that same instance is
        // unregistered in onPause, so registrations stay paired.
        mSmsListener = new SMSReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        getActivity().registerReceiver(mSmsListener, filter);
    }

    @Override
    public void onPause() {
        super.onPause();

        getActivity().unregisterReceiver(mSmsListener);
    }

    @Override
    public void checkFields() {
        // Clears any earlier error before the host validates the raw text for the current page
        // type.
        mInputFieldET.setError("");
        mCommunicator.validateData(mInputFieldET.getText().toString(), mPageType);

    }

    @Override
    public void setError(int errorType) {
        int errorMessage;
        // Maps each numeric code to a message resource. Any other code returns early and leaves
        // the current error in place.
        switch (errorType) {
            case 123:
                errorMessage = R.string.registration_email_empty_field_error;
                break;
            case 124:
                errorMessage = R.string.invalid_email_text;
                break;
            case 125:
                errorMessage = R.string.registration_email_exist_error;
                break;
            case 126:
                errorMessage = R.string.registration_email_confirm_error;
                break;
            case 127:
                errorMessage = R.string.registration_email_manual_error;
                break;
            case 143:
                errorMessage = R.string.register_phone;
                break;
            case 144:
                errorMessage = R.string.invalid_phone_text;
                break;
            case 147:
                errorMessage = R.string.registration_phone_new_msisdn_error;
                break;
            case 148:
                errorMessage = R.string.register_phone_terminated;
                break;
            case 149:
                errorMessage = R.string.register_phone_suspended;
                break;
            case 150:
                errorMessage = R.string.registration_phone_contact_number_error;
                break;
            case 151:
                errorMessage = R.string.registration_billing_account_number_error;
                break;
            case 231:
                errorMessage = R.string.registration_invalid_sms_code;
                break;
            case 232:
                errorMessage = R.string.registration_sms_limit_reached;
                break;
            default: return;
        }

        mInputFieldET.setError(mTextsConfigManager.getText(getActivity(), errorMessage));
    }

    /**
     * Empties the input and removes any error shown on it.
     */
    public void clearVerifiedCodeFields() {
        mInputFieldET.getInputEditText().setText("");
        mInputFieldET.clearErrors();
    }

    @Override
    public void setText(String message) {
        // Fills the field with the received message only while the attempt and receive counters
        // match. For example, once addAttempts(1) makes attempts 2, a late SMS that brings
        // received to 1 is ignored, and the next one (received 2) is shown.
        if (mSmsAttemptsCounter == mSmsReceiveCounter) {
            mInputFieldET.setText(message);
        }
    }

    @Override
    public void addReceivedSmsCount(int number) {
        mSmsReceiveCounter += number;
    }

    public void addAttempts(int number) {
        mSmsAttemptsCounter += number;
    }

    /**
     * Static accessors used by the anonymous watcher to reach this fragment's fields.
     */
    public static RegistrationActivity.PageType getPageType(RegistrationEmailInputFragment registrationEmailInputFragment) {
        return registrationEmailInputFragment.mPageType;
    }

    public static CustomFontEditText getInputFieldET(RegistrationEmailInputFragment registrationEmailInputFragment) {
        return registrationEmailInputFragment.mInputFieldET;
    }

    public static ButtonManager getButtonManager(RegistrationEmailInputFragment registrationEmailInputFragment) {
        return registrationEmailInputFragment.mButtonManager;
    }
}
