/*
 * Confirmation dialog for deactivating a service. newInstance packs the info text and both button
 * labels into the fragment arguments, onCreate reads them back into fields, and onCreateView puts
 * them on the inflated layout and wires the two buttons. Cancel only dismisses, while accept first
 * notifies the optional listener given through setListener and then dismisses. onStart stretches
 * the window to full width.
 */
package bg.lorririo.mobile.ui.additionalservices.deactivatedialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;

public class DeactivateServiceDialog extends DialogFragment {
    public static final String DEACTIVATE_DIALOG_TAG = "deactivate_dialog_tag";
    public static final String DEACTIVATE_SERVICE_INFO = "deactivate+service+info";
    public static final String DEACTIVATE_SERVICE_ACCEPT_BUTTON_TEXT = "deactivate+service+accept+button+text";
    public static final String DEACTIVATE_SERVICE_CANCEL_BUTTON_TEXT = "deactivate+service+cancel+button+text";

    /**
     * These three texts are filled in onCreate and stay null when the fragment has no arguments.
     */
    public String mInfoMessage;
    public String mAcceptButtonText;
    public String mCancelButtonText;
    public CustomButton mCloseButton;
    public CustomButton mAcceptButton;
    public CustomFontTextView mInfoTextView;

    public DeactivateServiceListener mListener;

    /**
     * The texts go into the arguments Bundle rather than fields because the framework restores
     * arguments when it recreates the fragment, so the dialog keeps its texts after a rotation.
     */
    public static DeactivateServiceDialog newInstance(String infoText, String acceptButtonText, String cancelButtonText) {
        DeactivateServiceDialog fragment = new DeactivateServiceDialog();
        Bundle args = new Bundle();
        args.putString(DEACTIVATE_SERVICE_INFO, infoText);
        args.putString(DEACTIVATE_SERVICE_ACCEPT_BUTTON_TEXT, acceptButtonText);
        args.putString(DEACTIVATE_SERVICE_CANCEL_BUTTON_TEXT, cancelButtonText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mInfoMessage = getArguments().getString(DEACTIVATE_SERVICE_INFO);
            mAcceptButtonText = getArguments().getString(DEACTIVATE_SERVICE_ACCEPT_BUTTON_TEXT);
            mCancelButtonText = getArguments().getString(DEACTIVATE_SERVICE_CANCEL_BUTTON_TEXT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature is requested before the layout is inflated and returned. The
        // transparent background leaves only the inflated layout visible.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View view = inflater.inflate(R.layout.dialog_deactive_service, container, false);
        mInfoTextView = view.findViewById(R.id.dialog_deactivate_service__info_text_view);
        mCloseButton = view.findViewById(R.id.dialog_deactivate_service_cancel_button);
        mAcceptButton = view.findViewById(R.id.dialog_deactivate_service_activate_button);

        mInfoTextView.setText(mInfoMessage);
        mCloseButton.setText(mCancelButtonText);
        mAcceptButton.setText(mAcceptButtonText);

        mCloseButton.setOnClickListener(v -> dismiss());

        // The listener runs before dismiss. If no listener was set, the button still closes the
        // dialog.
        mAcceptButton.setOnClickListener(v -> {
            if (mListener != null) mListener.onAcceptButtonClicked();
            dismiss();
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is done in onStart, once the dialog window exists, and makes the dialog full width
        // with its height fitted to the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The listener is a plain field, so a recreated dialog starts with it null until this is
     * called again.
     */
    public void setListener(DeactivateServiceListener listener){
        mListener = listener;
    }

    public interface DeactivateServiceListener {
        void onAcceptButtonClicked();
    }
}
