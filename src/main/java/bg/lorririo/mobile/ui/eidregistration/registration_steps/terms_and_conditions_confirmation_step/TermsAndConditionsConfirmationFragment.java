/*
 * Shows a consent text in a scroll view and keeps the confirm button disabled until the user
 * reaches the bottom, or enables it at once when the text fits without scrolling. onAttach picks
 * up the host as the flow listener, onCreateView inflates the layout and wires the texts, buttons
 * and scroll listener, and onViewCreated sets the starting button state once layout is done.
 * setupButton is the shared way both paths change the button. Confirm moves the flow to the
 * success step; cancel hands off to the activity's back handling.
 */
package bg.lorririo.mobile.ui.eidregistration.registration_steps.terms_and_conditions_confirmation_step;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.ui.base.BaseFragment;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.ui.eidregistration.EidRegistrationFlowListener;
import bg.lorririo.mobile.util.FontUtils;
import bg.lorririo.mobile.util.HtmlUtil;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

public class TermsAndConditionsConfirmationFragment extends BaseFragment {

    public NestedScrollView mScrollView;
    public EidRegistrationFlowListener mListener;
    public Button confirmButton;

    public static Fragment newInstance() {
        return new TermsAndConditionsConfirmationFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host implements the flow interface; otherwise
        // mListener stays null and confirm does nothing.
        if (context instanceof EidRegistrationFlowListener) {
            mListener = (EidRegistrationFlowListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms_and_confitions_confirmation, container, false);
        mScrollView = view.findViewById(R.id.scrollView);
        Button cancelButton = view.findViewById(R.id.cancel_button);
        cancelButton.setTypeface(FontUtils.getTypeface(getContext(), 2));
        CustomFontTextView consentTextView = view.findViewById(R.id.consentTextView);

        final String consentText = TextsConfigManager.getInstance().getText(getContext(), R.string.eid_biometrical_consent_text);
        // Needed so links inside the HTML consent text respond to taps.
        consentTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // The configured text replaces the layout's text only when it is non-empty and looks like
        // HTML; any other value leaves the layout's own text in place.
        if (!TextUtils.isEmpty(consentText) && HtmlUtil.isHtml(consentText)) {
            consentTextView.setText(TextViewUtils.fromHtml(consentText));
        }

        confirmButton = view.findViewById(R.id.confirm_button);
        confirmButton.setTypeface(FontUtils.getTypeface(getContext(), 2));

        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The gap between the last child's bottom and the visible bottom edge is zero at the
            // end of the content, e.g. child bottom 1500, height 1000, scrollY 500 gives 0. Only
            // the enabled state is ever set here, so scrolling back up keeps the button enabled.
            View view1 = v.getChildAt(v.getChildCount() - 1);
            int diff = (view1.getBottom() - (v.getHeight() + v
                    .getScrollY()));

            if (diff == 0) {
                setupButton(true, R.drawable.button_consent_agree_enabled);
            }
        });

        cancelButton.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });

        confirmButton.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.setCurrentFlowStep(EidRegistrationFlowListener.REGISTRATION_STEP_SUCCESS);
            }
        });

        confirmButton.setText(TextsConfigManager.getInstance().getText(getContext(), R.string.eid_registration_consent_agree));
        cancelButton.setText(TextsConfigManager.getInstance().getText(getContext(), R.string.consent_back_button));

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Posted so the check runs after layout, when canScrollVertically reflects the measured
        // content height.
        mScrollView.post(() -> {
            final boolean canScroll = mScrollView.canScrollVertically(1) || mScrollView.canScrollVertically(-1);

            int backgroundRes = canScroll
                    ? R.drawable.button_consent_agree_disabled
                    : R.drawable.button_consent_agree_enabled;
            // Content that cannot scroll in either direction has nothing left to read, so confirm
            // starts enabled; otherwise it starts disabled until the scroll listener sees the
            // bottom.
            setupButton(!canScroll, backgroundRes);
        });
    }

    private void setupButton(boolean enable, int backgroundRes) {
        // Both flags are set so the button neither takes clicks nor shows as enabled while
        // disabled.
        confirmButton.setClickable(enable);
        confirmButton.setEnabled(enable);
        confirmButton.setBackground(ContextCompat.getDrawable(getContext(), backgroundRes));
    }
}
