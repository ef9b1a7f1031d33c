/*
 * Shows the first consent screen of the eID registration flow, where the continue button becomes
 * usable only once both the privacy-policy and terms checkboxes are ticked. onCreateView inflates
 * the layout and hands it to initViews. initViews binds the views, wires both buttons, disables
 * continue, applies fonts and texts, and finally attaches the checkbox listeners. Tapping either
 * link text opens TermsAndConditionsActivity with the matching title, subtitle and description.
 * Continue is reported to the host activity through the EidRegistrationFlowListener captured in
 * onAttach, while cancel falls back to the activity's back handling.
 */
package bg.lorririo.mobile.ui.eidregistration.registration_steps.consent_screen_one_step;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.ui.base.BaseFragment;
import bg.lorririo.mobile.ui.eidregistration.EidRegistrationFlowListener;
import bg.lorririo.mobile.ui.offers.terms.TermsAndConditionsActivity;
import bg.lorririo.mobile.util.FontUtils;
import bg.lorririo.mobile.util.FormatUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

public class FirstEidConsentScreenFragment extends BaseFragment implements FirstEidConsentScreenContract.View {

    public FirstEidConsentScreenContract.Presenter mPresenter;
    /**
     * Host activity acting as flow listener. It stays null when the context does not implement
     * EidRegistrationFlowListener, and tapping continue then has no effect.
     */
    public EidRegistrationFlowListener mListener;

    public FirstEidConsentScreenFragment() {
    }

    public static FirstEidConsentScreenFragment newInstance() {
        return new FirstEidConsentScreenFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Checking the type first avoids a ClassCastException for hosts that do not implement the
        // listener.
        if (context instanceof EidRegistrationFlowListener) {
            mListener = (EidRegistrationFlowListener) context;
        }
    }

    /**
     * Builds each link text from a sentence and its link part through
     * FormatUtils.createLinkForTextView, attaching a ClickableSpan. The privacy span calls
     * startTermsAndConditionsOrPrivacyPolicy(false) and the terms span passes true. The spans
     * respond to taps only because initViews has already set LinkMovementMethod on both views.
     */
    private void setTexts(TextView tvPrivacyPolicyEid, TextView tvTermsEid, Button btContinueFirstConsent, Button btCancelFirstConsent) {
        tvPrivacyPolicyEid.setText(FormatUtils.createLinkForTextView(
                TextsConfigManager.getInstance().getText(getActivity(), R.string.first_consent_page_privacy_policy),
                TextsConfigManager.getInstance().getText(getActivity(), R.string.first_consent_page_privacy_policy_link),
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        startTermsAndConditionsOrPrivacyPolicy(false);
                    }
                }), TextView.BufferType.SPANNABLE);


        tvTermsEid.setText(FormatUtils.createLinkForTextView(
                TextsConfigManager.getInstance().getText(getActivity(), R.string.first_consent_page_terms),
                TextsConfigManager.getInstance().getText(getActivity(), R.string.first_consent_page_terms_link),
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        startTermsAndConditionsOrPrivacyPolicy(true);
                    }
                }), TextView.BufferType.SPANNABLE);

        btContinueFirstConsent.setText(TextsConfigManager.getInstance().getText(getContext(), R.string.continue_button_text));
        btCancelFirstConsent.setText(TextsConfigManager.getInstance().getText(getContext(), R.string.consent_back_button));

    }

    /**
     * The four body texts get FontUtils typeface 0 and both buttons get typeface 2.
     */
    private void setTypeface(TextView tvPrivacyPolicyEid, TextView tvTermsEid, TextView tvFirstConsent1, TextView tvFirstConsent2,
                             Button btContinueFirstConsent, Button btCancelFirstConsent) {
        tvPrivacyPolicyEid.setTypeface(FontUtils.getTypeface(getContext(), 0));
        tvTermsEid.setTypeface(FontUtils.getTypeface(getContext(), 0));
        tvFirstConsent1.setTypeface(FontUtils.getTypeface(getContext(), 0));
        tvFirstConsent2.setTypeface(FontUtils.getTypeface(getContext(), 0));
        btContinueFirstConsent.setTypeface(FontUtils.getTypeface(getContext(), 2));
        btCancelFirstConsent.setTypeface(FontUtils.getTypeface(getContext(), 2));
    }

    @Override
    public void initViews(View view) {

        TextView tvPrivacyPolicyEid = view.findViewById(R.id.tvPrivacyPolicyEid);
        TextView tvTermsEid = view.findViewById(R.id.tvTermsEid);
        TextView tvFirstConsent1 = view.findViewById(R.id.tvFirstConsent1);
        tvFirstConsent1.setText(TextsConfigManager.getInstance().getText(getContext(), R.string.first_consent_page_text_1));
        TextView tvFirstConsent2 = view.findViewById(R.id.tvFirstConsent2);
        tvFirstConsent2.setText(TextsConfigManager.getInstance().getText(getContext(), R.string.first_consent_page_text_2));

        // Without LinkMovementMethod, taps on these TextViews would not be routed to the
        // ClickableSpan objects added in setTexts, so the links would do nothing.
        tvPrivacyPolicyEid.setMovementMethod(LinkMovementMethod.getInstance());
        tvTermsEid.setMovementMethod(LinkMovementMethod.getInstance());

        CheckBox cbPrivacyPolicyEid = view.findViewById(R.id.cbPrivacyPolicyEid);
        CheckBox cbTermsEid = view.findViewById(R.id.cbTermsEid);

        Button btContinueFirstConsent = view.findViewById(R.id.btContinueFirstConsent);
        Button btCancelFirstConsent = view.findViewById(R.id.btCancelFirstConsent);
        // Moves the flow on to the terms step through the host listener.
        btContinueFirstConsent.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.setCurrentFlowStep(EidRegistrationFlowListener.REGISTRATION_STEP_2);
            }
        });
        // getActivity is null once the fragment is detached, so the guard stops a late click from
        // throwing.
        btCancelFirstConsent.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });

        // Continue starts disabled, with its background set to match, before any checkbox listener
        // exists. Only the listeners below can enable it.
        setContinueActive(false, btContinueFirstConsent);
        setTypeface(tvPrivacyPolicyEid, tvTermsEid, tvFirstConsent1, tvFirstConsent2, btContinueFirstConsent, btCancelFirstConsent);
        setTexts(tvPrivacyPolicyEid, tvTermsEid, btContinueFirstConsent, btCancelFirstConsent);

        // Each listener combines its own new state with the other box's current state, so continue
        // is enabled only while both are ticked. For example, ticking privacy while terms is
        // unticked gives true && false = false, and unticking either box later disables continue
        // again.
        cbPrivacyPolicyEid.setOnCheckedChangeListener((buttonView, isChecked) -> setContinueActive(isChecked && cbTermsEid.isChecked(), btContinueFirstConsent));

        cbTermsEid.setOnCheckedChangeListener((buttonView, isChecked) -> setContinueActive(isChecked && cbPrivacyPolicyEid.isChecked(), btContinueFirstConsent));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_first_eid_consent_screen, container, false);

        // initViews runs on every view creation, so listeners and texts are rebuilt each time the
        // view is recreated.
        initViews(view);

        return view;
    }

    /**
     * Keeps the enabled flag and the background drawable in step, so a disabled button also looks
     * disabled.
     */
    @Override
    public void setContinueActive(boolean active, Button continueButton) {
        continueButton.setEnabled(active);
        continueButton.setBackgroundResource(active ? R.drawable.button_consent_agree_enabled
                : R.drawable.button_consent_agree_disabled);
    }

    /**
     * Picks the subtitle and description from TextsConfigManager by isTerms: true gives terms and
     * conditions, false gives the privacy policy. The title is always the app name. The intent is
     * built even when the fragment is detached, but it is started only through a non-null
     * activity, and terms_code is passed unchanged as 370.
     */
    @Override
    public void startTermsAndConditionsOrPrivacyPolicy(boolean isTerms) {
        String termsTitleSubtitle;
        String termsTitleDescription;
        if (isTerms) {
            termsTitleSubtitle = TextsConfigManager.getInstance().getText(getContext(), R.string.app_terms_and_conditions_title);
            termsTitleDescription = TextsConfigManager.getInstance().getText(getContext(), R.string.eid_terms_and_conditions_content);
        } else {
            termsTitleSubtitle = TextsConfigManager.getInstance().getText(getContext(), R.string.app_privacy_and_policy_title);
            termsTitleDescription = TextsConfigManager.getInstance().getText(getContext(), R.string.app_digital_id_policy_content);
        }
        Intent intent = new Intent(getActivity(), TermsAndConditionsActivity.class);
        intent.putExtra("terms_title", TextsConfigManager.getInstance().getText(getContext(), R.string.app_name));
        intent.putExtra("terms_subtitle", termsTitleSubtitle);
        intent.putExtra("terms_description", termsTitleDescription);
        intent.putExtra("terms_code", 370);

        if (getActivity() != null) {
            getActivity().startActivity(intent);
        }
    }
}
