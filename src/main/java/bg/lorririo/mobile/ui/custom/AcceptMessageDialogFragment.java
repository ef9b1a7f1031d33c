/*
 * Shows a title with confirm and cancel buttons in a dialog and reports the choice to an
 * OnOptionAcceptListener. newInstance packs the texts and an AcceptMessageType into the arguments
 * bundle, and onCreateView reads them back, inflates the layout and wires the buttons. In APPLY
 * mode both buttons report through onButtonClicked(true/false). In CANCEL mode only the confirm
 * button reports, through onAcceptToCancelClicked. Every button that reports calls the listener
 * directly, so setAcceptButtonListener must be called before it is clicked.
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
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

public class AcceptMessageDialogFragment extends DialogFragment {

    public static final String ACCEPT_DIALOG_FRAG = "dialog";
    /**
     * These bundle keys are shared by newInstance and onCreateView; renaming one side alone loses
     * that value.
     */
    public static final String ACCEPT_DIALOG_TITLE = "title_accept_dialog";
    public static final String ACCEPT_DIALOG_CONFIRM_BUTTON = "accept_button_text";
    public static final String ACCEPT_DIALOG_CANCEL = "cancel_button_text";
    public static final String ACCEPT_DIALOG_TYPE = "type_accept_dialog";

    /**
     * Stays null when there are no arguments. The click handlers only test for APPLY, so null
     * behaves like CANCEL.
     */
    public AcceptMessageType mMessageType;

    public CustomFontTextView mTitleCustomTextView;
    public CustomButton mOkayButton;
    public CustomFontTextView mCancelButton;

    public OnOptionAcceptListener mButtonListener;

    /**
     * Values travel in the arguments bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static AcceptMessageDialogFragment newInstance(String title, String acceptButtonText, String cancelButtonText,
                                                          AcceptMessageType acceptMessageType) {
        Bundle bundle = new Bundle();
        bundle.putString(ACCEPT_DIALOG_TITLE, title);
        bundle.putString(ACCEPT_DIALOG_CONFIRM_BUTTON, acceptButtonText);
        bundle.putString(ACCEPT_DIALOG_CANCEL, cancelButtonText);
        bundle.putSerializable(ACCEPT_DIALOG_TYPE, acceptMessageType);

        AcceptMessageDialogFragment fragment = new AcceptMessageDialogFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar is removed and the window made transparent so the inflated layout draws
        // the whole dialog.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // These empty defaults only apply when there are no arguments at all; a key missing from
        // an existing bundle yields null.
        String mTitleText = "";
        String mButtonConfirm = "";
        String mButtonCancel = "";

        if (getArguments() != null) {
            mTitleText = getArguments().getString(ACCEPT_DIALOG_TITLE);
            mButtonConfirm = getArguments().getString(ACCEPT_DIALOG_CONFIRM_BUTTON);
            mButtonCancel = getArguments().getString(ACCEPT_DIALOG_CANCEL);
            mMessageType = (AcceptMessageType) getArguments().getSerializable(ACCEPT_DIALOG_TYPE);
        }

        View view = inflater.inflate(R.layout.dialog_accept_message_fragment, container, false);
        mTitleCustomTextView = (CustomFontTextView) view.findViewById(R.id.accept_dialog_title);
        mOkayButton = (CustomButton) view.findViewById(R.id.accept_dialog_button_okay);
        mCancelButton = (CustomFontTextView) view.findViewById(R.id.accept_dialog_tv_cancel);

        // The title is parsed as HTML, so markup in it is rendered.
        TextViewUtils.updateValueField(mTitleCustomTextView, TextViewUtils.fromHtml(mTitleText));
        TextsConfigManager.getInstance().updateStrings(getActivity(), TextsStorage.getInstance().getTexts(getActivity()));
        // CustomButton.setText ignores null or empty text, so an empty label keeps whatever text
        // the layout gave the button.
        mOkayButton.setText(mButtonConfirm);
        mCancelButton.setText(mButtonCancel);

        mOkayButton.setOnClickListener(v -> {
            if (mMessageType == AcceptMessageType.APPLY) {
                mButtonListener.onButtonClicked(true);
            } else {
                mButtonListener.onAcceptToCancelClicked();
            }
            dismiss();
        });
        // In CANCEL mode the cancel button just closes the dialog without notifying anyone.
        mCancelButton.setOnClickListener(v -> {
            if (mMessageType == AcceptMessageType.APPLY) {
                mButtonListener.onButtonClicked(false);
            }

            dismiss();
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, once the dialog window exists, to stretch it to full width while the
        // height follows the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setAcceptButtonListener(OnOptionAcceptListener listener) {
        mButtonListener = listener;
    }

    /**
     * onButtonClicked gets true for confirm and false for cancel in APPLY mode;
     * onAcceptToCancelClicked fires on confirm in CANCEL mode.
     */
    public interface OnOptionAcceptListener {
        void onButtonClicked(boolean isApplied);

        void onAcceptToCancelClicked();
    }

    public enum AcceptMessageType {
        APPLY, CANCEL
    }
}
