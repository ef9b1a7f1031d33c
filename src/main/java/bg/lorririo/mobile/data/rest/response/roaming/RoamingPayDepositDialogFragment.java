/*
 * Shows a title-less dialog with a message and two buttons, letting the user cancel or pay a
 * roaming deposit. newInstance stores the message in the arguments bundle, and onCreate reads it
 * back into mMessage, so the text survives recreation of the fragment. onCreateView refreshes the
 * configurable texts before labelling the buttons. Each button notifies mPayDepositListener, if
 * one was set through setPayDepositListener, and then dismisses the dialog. onStart widens the
 * window to full width.
 */
package bg.lorririo.mobile.data.rest.response.roaming;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

public class RoamingPayDepositDialogFragment extends DialogFragment {

    public static final String ROAMING_DEPOSIT_DIALOG_TAG = "roaming_deposit_dialog_tag";
    public static final String ROAMING_DEPOSIT_MSG_TEXT = "roaming_deposit_info_message_text";

    public OnPayDepositClickListener mPayDepositListener;

    public CustomFontTextView mInfoTextView;
    public CustomButton mCancelButton;
    public CustomButton mPayDepositButton;

    public String mMessage;

    /**
     * Passing the message through setArguments rather than a field lets the framework restore it
     * after a configuration change.
     */
    public static RoamingPayDepositDialogFragment newInstance(String message) {

        RoamingPayDepositDialogFragment roamingPayDepositFragment = new RoamingPayDepositDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString(ROAMING_DEPOSIT_MSG_TEXT, message);
        roamingPayDepositFragment.setArguments(bundle);

        return roamingPayDepositFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments mMessage stays null, and the text view is then given null.
        if (getArguments() != null) {
            mMessage = getArguments().getString(ROAMING_DEPOSIT_MSG_TEXT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the content is added, so these window calls
        // come before inflating and returning the view.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View rootView = inflater.inflate(R.layout.dialog_roaming_deposit, container, false);


        // Strings are reloaded from TextsStorage first so that the getText calls below read the
        // current configured texts.
        TextsConfigManager textsConfigManager = TextsConfigManager.getInstance();
        textsConfigManager.updateStrings(getActivity(), TextsStorage.getInstance().getTexts(getActivity()));

        mInfoTextView = rootView.findViewById(R.id.message_text_view);
        mCancelButton = rootView.findViewById(R.id.cancel_pay_deposit_button);
        mPayDepositButton = rootView.findViewById(R.id.pay_deposit_button);

        mInfoTextView.setText(mMessage);

        mCancelButton.setText(textsConfigManager.getText(getActivity(), R.string.cancel_button_title));
        mPayDepositButton.setText(textsConfigManager.getText(getActivity(), R.string.invoice_pay_button_text));

        // The listener is optional; the dialog still closes when none was set.
        mCancelButton.setOnClickListener(v -> {

            if (mPayDepositListener != null) {
                mPayDepositListener.onCancelPayDepositButtonClicked();
            }
            dismiss();
        });

        mPayDepositButton.setOnClickListener(v -> {

            if (mPayDepositListener != null) {
                mPayDepositListener.onPayDepositButtonClicked();
            }
            dismiss();
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Layout size is applied in onStart because the dialog window has its final parameters
        // only once it is shown.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setPayDepositListener(OnPayDepositClickListener payDepositListener) {
        mPayDepositListener = payDepositListener;
    }

    /**
     * Callbacks fired from the two buttons, each just before the dialog dismisses itself.
     */
    public interface OnPayDepositClickListener {

        void onCancelPayDepositButtonClicked();

        void onPayDepositButtonClicked();
    }
}
