/*
 * Reuses InfoMessageDialogFragment with another layout and makes links in the info text tappable.
 * The factories build the same arguments as the parent's, one with EID_LEARN_MORE as the default
 * type. The parent then handles argument parsing, styling and clicks unchanged.
 */
package bg.lorririo.mobile.ui.custom;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import bg.lorririo.mobile.R;

public class LearnMoreInfoMessageDialogFragment extends InfoMessageDialogFragment {

    /**
     * Fixes the type to EID_LEARN_MORE, which in the parent shows the info icon, left-aligns the
     * info text and sets the close label on the button.
     */
    public static LearnMoreInfoMessageDialogFragment newInstance(String message, String info, String msisdn) {
        LearnMoreInfoMessageDialogFragment fragment = new LearnMoreInfoMessageDialogFragment();
        Bundle args = new Bundle();
        args.putString(MESSAGE_PARAM, message);
        args.putString(INFO_PARAM, info);
        args.putSerializable(TYPE_PARAM, DialogFragmentType.EID_LEARN_MORE);
        args.putString(MSISDN_PARAM, msisdn);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Lets callers pick another type, such as INVOICE_LEARN_MORE, while keeping this layout and
     * the clickable links.
     */
    public static LearnMoreInfoMessageDialogFragment newInstance(String message, String info, String msisdn, DialogFragmentType type) {
        LearnMoreInfoMessageDialogFragment fragment = new LearnMoreInfoMessageDialogFragment();
        Bundle args = new Bundle();
        args.putString(MESSAGE_PARAM, message);
        args.putString(INFO_PARAM, info);
        args.putSerializable(TYPE_PARAM, type);
        args.putString(MSISDN_PARAM, msisdn);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Makes links in infoTextView respond to taps.
     */
    private void makeInfoLinksClickable() {
        infoTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent call binds infoTextView, so it has to come before the movement method is set.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        makeInfoLinksClickable();
        return rootView;
    }

    /**
     * This layout must contain the same view ids that the parent's bindViews looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.dialog_eon_info_message;
    }

}
