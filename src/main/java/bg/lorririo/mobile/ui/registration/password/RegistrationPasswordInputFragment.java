/*
 * Collects a password, an optional confirmation, a terms checkbox and a marketing checkbox for
 * registration, and drives the host activity's continue button. The host must implement both
 * PasswordListener and ButtonManager, which onAttach casts it to. Text watchers and a checkbox
 * listener keep two "entered" flags current and call setUpButton after each change. When the host
 * calls checkFields, the raw values go to validatePassword. setError marks the offending field for
 * a given code and, for most codes, empties the form. Virtual mode hides the confirmation field
 * and relaxes the button rule.
 */
package bg.lorririo.mobile.ui.registration.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.ui.base.registration.ButtonManager;
import bg.lorririo.mobile.ui.base.registration.RegistrationInterface;
import bg.lorririo.mobile.ui.custom.CustomFontEditText;
import bg.lorririo.mobile.ui.offers.terms.TermsAndConditionsActivity;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

public class RegistrationPasswordInputFragment extends Fragment implements RegistrationInterface {

    public static final String USER_TAG = "";

    /**
     * Selectors for openGeneralInfoScreen; any value other than terms or digital ID loads the
     * privacy policy content.
     */
    public static final int GENERAL_INFO_TYPE_TERMS = 0;
    public static final int GENERAL_INFO_TYPE_DIGITAL_ID = 1;
    public static final int GENERAL_INFO_TYPE_PRIVACY_POLICY = 2;

    public CustomFontEditText mPasswordET;
    public CustomFontEditText mConfirmPasswordET;
    public CheckBox mTermsCheckBox;
    public CheckBox mMarketingCheckBox;
    public TextsConfigManager mTextsConfigManager;

    /**
     * Both flags start false and change only in the afterTextChanged callbacks, so the button
     * stays disabled until the user types.
     */
    public boolean mIsPasswordEntered;
    public boolean mIsConfirmPasswordEntered;
    public TextView mTermsTextView;
    /**
     * Set in onCreate from the arguments or later by configForVirtual, and read by setUpButton and
     * setError.
     */
    public boolean mIsVirtual;

    public PasswordListener mCommunicator;
    public ButtonManager mButtonManager;

    /**
     * The flag goes into the arguments bundle so that it survives fragment recreation; onCreate
     * reads it back under the same key.
     */
    public static RegistrationPasswordInputFragment newInstance(boolean isVirtual) {
        RegistrationPasswordInputFragment fragment = new RegistrationPasswordInputFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(USER_TAG, isVirtual);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs the views found in onCreateView to be non-null, so it runs at the end of that method.
     * Every listener recomputes the whole button state instead of changing it step by step.
     */
    private void checkInputText() {
        mTermsCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> setUpButton());
        mPasswordET.getInputEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting the last character gives length 0, which sets the flag to false, so
                // setUpButton disables the button again.
                mIsPasswordEntered = s.length() > 0;
                setUpButton();
            }
        });

        mConfirmPasswordET.getInputEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mIsConfirmPasswordEntered = s.length() > 0;
                setUpButton();
            }
        });
    }

    /**
     * Unchecking a checked terms box fires its change listener, so in non-virtual mode the button
     * is disabled as the form is cleared.
     */
    private void clearFields() {
        mPasswordET.setText("");
        mConfirmPasswordET.setText("");
        mTermsCheckBox.setChecked(false);
        mMarketingCheckBox.setChecked(false);
    }

    /**
     * Builds one paragraph from configured texts with three clickable ranges: privacy policy,
     * digital ID and terms. Each span is set right after its text is appended, from length minus
     * that text's length to the current length, so only the piece just added becomes a link. For
     * example, if the first text is 10 chars and the second is 8, the builder is 19 long after " "
     * plus the second text, so the span covers 11 to 19. This only works while each linked text is
     * the last one appended before its setSpan call.
     */
    private void createTermsAndConditionText(TextView termsTextView) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mTextsConfigManager
                .getText(getActivity(), R.string.registration_password_terms_first_text));
        spannableStringBuilder.append(" " + mTextsConfigManager
                .getText(getActivity(), R.string.registration_password_terms_second_text));
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openGeneralInfoScreen(mTextsConfigManager.getText(getActivity(), R.string.privacy_policy_title),
                        GENERAL_INFO_TYPE_PRIVACY_POLICY);
            }
        }, spannableStringBuilder.length() - mTextsConfigManager
                .getText(getActivity(), R.string.registration_password_terms_second_text).length(), spannableStringBuilder.length(), 0);
        spannableStringBuilder.append(" " + mTextsConfigManager
                .getText(getActivity(), R.string.registration_password_terms_fifth_text));
        spannableStringBuilder.append(" " + mTextsConfigManager
                .getText(getActivity(), R.string.registration_password_terms_sixth_text));
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openGeneralInfoScreen(mTextsConfigManager.getText(getActivity(), R.string.app_digital_id_policy_title), GENERAL_INFO_TYPE_DIGITAL_ID);
            }
        }, spannableStringBuilder.length() - mTextsConfigManager
                .getText(getActivity(), R.string.registration_password_terms_sixth_text).length(), spannableStringBuilder.length(), 0);
        spannableStringBuilder.append(" " + mTextsConfigManager
                .getText(getActivity(), R.string.registration_password_terms_third_text));
        spannableStringBuilder.append(" " + mTextsConfigManager
                .getText(getActivity(), R.string.registration_password_terms_fort_text));
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openGeneralInfoScreen(mTextsConfigManager.getText(getActivity(), R.string.registration_password_terms_fort_text), GENERAL_INFO_TYPE_TERMS);
            }
        }, spannableStringBuilder.length() - mTextsConfigManager
                .getText(getActivity(), R.string.registration_password_terms_fort_text).length(), spannableStringBuilder.length(), 0);

        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan
        // handlers.
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        termsTextView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Loads the full content for the chosen type and opens TermsAndConditionsActivity. The app
     * name is the title, the caller's text is the subtitle and the about-app code is passed along.
     */
    private void openGeneralInfoScreen(String subtitle, int generalInfoType) {
        String generalInfoContent = null;

        switch (generalInfoType) {
            case GENERAL_INFO_TYPE_TERMS:
                generalInfoContent = TextsConfigManager.getInstance().getText(getContext(), R.string.app_terms_and_conditions_content);
                break;

            case GENERAL_INFO_TYPE_DIGITAL_ID:
                generalInfoContent = TextsConfigManager.getInstance().getText(getContext(), R.string.app_digital_id_policy_content);
                break;

            case GENERAL_INFO_TYPE_PRIVACY_POLICY:
            // The privacy policy case shares the default branch, so an unknown type still opens a
            // screen with some content.
            default:
                generalInfoContent = TextsConfigManager.getInstance().getText(getContext(), R.string.app_privacy_and_policy_content);
        }

        Intent intent = new Intent(getActivity(), TermsAndConditionsActivity.class);
        intent.putExtra("terms_title", getString(R.string.app_name));
        intent.putExtra("terms_subtitle", subtitle);
        intent.putExtra("terms_description", generalInfoContent);
        intent.putExtra("terms_code", TermsAndConditionsActivity.TERMS_FROM_ABOUT_APP);
        startActivity(intent);
    }

    /**
     * Virtual users need only a password. Others need both fields non-empty and terms checked. For
     * example, with both fields filled and terms unchecked, the result is false and the button
     * stays disabled.
     */
    private void setUpButton() {
        boolean isEnabled = mIsVirtual
                ? mIsPasswordEntered
                : (mIsPasswordEntered && mIsConfirmPasswordEntered && mTermsCheckBox.isChecked());
        mButtonManager.enableButton(isEnabled);
    }

    /**
     * Sends the current values to the listener without checking them here; matching, emptiness and
     * terms rules are decided by the listener.
     */
    @Override
    public void checkFields() {
        mCommunicator.validatePassword(mPasswordET.getText().toString(),
                mConfirmPasswordET.getText().toString(), mTermsCheckBox.isChecked(), mMarketingCheckBox.isChecked());
    }

    /**
     * Touches mConfirmPasswordET, so it must be called after onCreateView. It does not call
     * setUpButton, so the button state changes only on the next edit or checkbox change.
     */
    public void configForVirtual() {
        mConfirmPasswordET.setVisibility(View.GONE);
        mIsVirtual = true;
    }

    /**
     * Casts the activity, not the passed context, and rethrows a ClassCastException whose message
     * names the interface the host lacks.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The casts run here so that mButtonManager exists before onCreateView calls
            // enableButton(false).
            mCommunicator = (PasswordListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.getClass().getSimpleName()
                    + " must implement " + PasswordListener.class.getSimpleName());
        }

        try {
            mButtonManager = (ButtonManager) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.getClass().getSimpleName()
                    + " must implement " + ButtonManager.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mIsVirtual keeps its current value, which is false for a new
        // instance.
        if (getArguments() != null) {
            mIsVirtual = getArguments().getBoolean(USER_TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_password_input, container, false);
        // The texts manager must be assigned before createTermsAndConditionText and the marketing
        // label use it.
        mTextsConfigManager = TextsConfigManager.getInstance();
        mTermsCheckBox = view.findViewById(R.id.registration_terms_check_box);
        mMarketingCheckBox = view.findViewById(R.id.registration_marketing_messages_check_box);
        mPasswordET = view.findViewById(R.id.registration_password_et);
        mConfirmPasswordET = view.findViewById(R.id.registration_confirm_password_et);
        mTermsTextView = view.findViewById(R.id.registration_terms_text_view);
        // The button starts disabled whatever state the host left it in, which matches the initial
        // false flags.
        mButtonManager.enableButton(false);
        mMarketingCheckBox.setText(mTextsConfigManager.getText(getActivity(), R.string.registration_password_marketing));
        createTermsAndConditionText(mTermsTextView);
        // Listeners are attached last, so setting up the labels and spans above does not trigger
        // setUpButton.
        checkInputText();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the communicator is released; mButtonManager keeps its reference to the activity.
        mCommunicator = null;
    }

    @Override
    public void setError(int errorCode) {
        switch (errorCode) {
            case 153: // password missing
                mPasswordET.setError(mTextsConfigManager.getText(getActivity(), R.string.registration_password_empty_field_error));
                mConfirmPasswordET.setError("");
                break;
            case 154: // invalid password
                // In virtual mode the confirmation field is hidden, so the message goes under the
                // password field, where it can be seen.
                if (!mIsVirtual) {
                    mPasswordET.setError("");
                    mConfirmPasswordET.setError(mTextsConfigManager.getText(getActivity(), R.string.registration_password_wrong_password_error));
                } else {
                    mPasswordET.setError(mTextsConfigManager.getText(getActivity(), R.string.registration_password_wrong_password_error));
                }
                break;
            case 164: // confirmation does not match
                mPasswordET.setError("");
                mConfirmPasswordET.setError(mTextsConfigManager.getText(getActivity(), R.string.registration_password_wrong_confrim_password_error));
                break;
            case 174: // terms not accepted; the entered fields are kept
                mPasswordET.setError("");
                mConfirmPasswordET.setError("");
                Toast.makeText(getActivity(), mTextsConfigManager
                        .getText(getActivity(), R.string.registration_password_terms_error), Toast.LENGTH_LONG).show();
                return;
            case 163: // confirmation missing
                mPasswordET.setError("");
                mConfirmPasswordET.setError(mTextsConfigManager.getText(getActivity(), R.string.registration_confirm_password_empty_field_error));
                break;
            default:
                return;
        }
        // Clearing also unchecks both boxes, so after a failed attempt the user has to accept the
        // terms again.
        clearFields();
    }

    public interface PasswordListener {
        void validatePassword(String password, String confirmPassword, boolean termsAccepted, boolean marketingAccepted);
    }
}
