/*
 * Collects an email and a phone number and has the presenter check them one after the other before
 * closing the host activity. onCreateView creates the presenter, calls subscribe and then
 * initVariables, which binds the fields, wires the continue button and text watchers, and sets the
 * initial button state. A continue tap sends only the email. A valid email result triggers the
 * phone check, and a valid phone result shows a toast and finishes the activity, while failures
 * that carry a message appear as field errors.
 */
package bg.lorririo.mobile.ui.eidregistration.registration_steps.input_email_msisdn_step;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.ui.base.BaseFragment;
import bg.lorririo.mobile.ui.custom.CustomFontEditText;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class InputEmailMsisdnStepFragment extends BaseFragment implements InputEmailMsisdnStepContract.View {

    public static final String ERROR_MESSAGE = "Регистрацията изисква потвърждение, за да бъде завършена, моля използвайте актуален и-мейл.";

    public InputEmailMsisdnStepContract.Presenter mPresenter;

    public CustomFontEditText mEmail;
    public CustomFontEditText mPhone;
    public FloatingActionButton mContinueButton;

    public InputEmailMsisdnStepFragment() {
    }

    public static InputEmailMsisdnStepFragment newInstance() {
        InputEmailMsisdnStepFragment fragment = new InputEmailMsisdnStepFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initVariables(View view) {
        // When the fragment is not attached, no views are bound and no listeners are wired.
        if (getActivity() == null) {
            return;
        }

        mEmail = (CustomFontEditText) view.findViewById(R.id.etEmailInputData);
        mPhone = (CustomFontEditText) view.findViewById(R.id.etMsisdnInputData);

        mContinueButton = view.findViewById(R.id.emailMsisdnInputDataFab);
        // Only the email is sent here. The phone is checked later from onEmailValidationResult, so
        // the two requests run in sequence and never together.
        mContinueButton.setOnClickListener(v -> mPresenter.validateEmail(mEmail.getText()));

        listenToInputChanges();
        refreshContinueButton();
    }

    @Override
    public void listenToInputChanges() {
        mEmail.getEditText().addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshContinueButton();
            }
        });

        mPhone.getEditText().addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshContinueButton();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_input_email_msisdn_step, container, false);

        // The presenter must exist before initVariables, because the continue listener wired there
        // calls it.
        mPresenter = new InputEmailMsisdnStepPresenter(this);
        mPresenter.subscribe();

        initVariables(fragmentView);

        return fragmentView;
    }

    @Override
    public void onEmailValidationResult(boolean validated, String errorDescription) {
        if (validated) {
            mPresenter.validateMsisdn(mPhone.getText());
        } else if (errorDescription != null) {
            mEmail.setError(errorDescription);
        }
    }

    @Override
    public void onMsisdnValidationResult(boolean validated, String errorDescription) {
        // A valid result while detached does nothing: validated is true but the activity is null,
        // and the error is null, so neither branch runs.
        if (validated && getActivity() != null) {
            Toast.makeText(getContext(), "Success", Toast.LENGTH_SHORT).show();

            //TODO: FINISHING HERE BUT NO RESULT ON BACK
            getActivity().finish();
        } else if (errorDescription != null) {
            mPhone.setError(errorDescription);
        }
    }

    @Override
    public void refreshContinueButton() {
        boolean isEnabled = false;
        // Only emptiness is checked here. For example, email "a" with an empty phone keeps the
        // button disabled; the content itself is checked by the server calls.
        if (mEmail.getEditText().length() > 0 && mPhone.getEditText().length() > 0) {
            isEnabled = true;
        }

        mContinueButton.setEnabled(isEnabled);
        mContinueButton.setBackgroundTintList(ColorStateList.valueOf(isEnabled ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.colorDisabled)));
    }
}
