/*
 * Shows an info dialog that adds a cancel button to InfoMessageDialogFragment. It overrides the
 * parent's createView and bindViews hooks to use a layout that holds the extra button and to wire
 * it. The cancel button only dismisses the dialog. Everything else, including onCreateView, is
 * left to the parent.
 */
package bg.lorririo.mobile.ui.custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import bg.lorririo.mobile.R;

public class ChoiceInfoMessageDialogFragment extends InfoMessageDialogFragment {

    public CustomButton cancelButton;

    /**
     * The arguments use literal keys rather than shared constants, so any reader must spell them
     * identically.
     */
    public static ChoiceInfoMessageDialogFragment newInstance(String message, String info, String msisdnParam, DialogFragmentType typeP) {
        ChoiceInfoMessageDialogFragment fragment = new ChoiceInfoMessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("info", info);
        args.putSerializable("typeE", typeP);
        args.putString("msisdn_param", msisdnParam);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.dialog_choice_info_message, container, false);
    }

    @Override public void bindViews(View view) {
        // The parent binds its views first; the cancel button is then looked up in the same
        // inflated layout.
        super.bindViews(view);
        cancelButton = (CustomButton) view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(newView -> dismiss());
    }

    @Nullable @Override public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
