/*
 * Shows an information message in a title-less dialog with a transparent background, a close
 * button and a recharge button. newInstance stores the message in the arguments Bundle, onCreate
 * reads it into mMessage, and onCreateView inflates the layout, sets the message and the button
 * labels from TextsConfigManager, and wires the clicks. The recharge callback is optional and is
 * set by the caller through setPrepaidRechargeListener. Either button dismisses the dialog.
 */
package bg.lorririo.mobile.ui.custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

/***
 * Custom Alert dialog for information messages with action events
 */
public class PrepaidInfoDialogFragment extends DialogFragment {

    public static final String PREPAID_INFO_MSG_TEXT = "prepaid_info_message_text";

    public CustomButton mCloseButton;

    public CustomButton mRechargeButton;

    public CustomFontTextView mInfoTextView;

    public static final String PREPAID_DIALOG_TAG = "prepaid_dialog_tag";

    public String mMessage;

    public OnRechargeClickListener mPrepaidRechargeListener;

    public PrepaidInfoDialogFragment() {
    }

    /**
     * @param message string info message
     */
    public static PrepaidInfoDialogFragment newInstance(final String message) {
        PrepaidInfoDialogFragment fragment = new PrepaidInfoDialogFragment();
        Bundle args = new Bundle();
        args.putString(PREPAID_INFO_MSG_TEXT, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If the argument is missing, mMessage stays null and the text view shows nothing.
            mMessage = getArguments().getString(PREPAID_INFO_MSG_TEXT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final View view = inflater.inflate(R.layout.dialog_prepaid_info, container, false);
        final TextsConfigManager textsConfigManager = TextsConfigManager.getInstance();
        // The stored texts are loaded into the manager first, so the two button labels below are
        // read from them.
        textsConfigManager.updateStrings(getActivity(), TextsStorage.getInstance().getTexts(getActivity()));
        mInfoTextView = view.findViewById(R.id.dialog_prepaid_info_text_view);
        mCloseButton = view.findViewById(R.id.dialog_prepaid_info_cancel_button);
        mRechargeButton = view.findViewById(R.id.dialog_prepaid_info_recharge_button);
        mInfoTextView.setText(mMessage);
        mCloseButton.setText(textsConfigManager.getText(getActivity(), R.string.cancel_button_title));
        mRechargeButton.setText(textsConfigManager.getText(getActivity(), R.string.recharge_button_text));
        mCloseButton.setOnClickListener(view1 -> dismiss());
        // The listener is checked for null because it is optional. The dialog is dismissed after
        // the callback, whether or not a listener is set.
        mRechargeButton.setOnClickListener(v -> {
            if (mPrepaidRechargeListener != null) {
                mPrepaidRechargeListener.onRechargeButtonClicked();
            }
            dismiss();
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The width fills the screen and the height wraps the content. This is set once the dialog
        // window exists at start.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Set the fragment listener
     */
    public void setPrepaidRechargeListener(final OnRechargeClickListener prepaidRechargeListener) {
        // The listener is not kept in the arguments, so a fragment recreated by the system has no
        // listener until this is called again.
        this.mPrepaidRechargeListener = prepaidRechargeListener;
    }

    public interface OnRechargeClickListener {

        /**
         * Callback for recharge button click
         */
        void onRechargeButtonClicked();
    }

}
