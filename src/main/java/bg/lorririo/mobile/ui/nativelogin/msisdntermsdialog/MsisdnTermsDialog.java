/*
 * Shows a dialog with a plain title, HTML-formatted terms and a single accept button. newInstance
 * packs the title and terms into the fragment arguments, onCreate copies them into fields, and
 * onCreateView inflates the layout and fills the views from those fields. Pressing the button
 * notifies the listener and then dismisses the dialog. The listener must be given through
 * setListener before the button is pressed, because onClick calls it without a null check.
 */
package bg.lorririo.mobile.ui.nativelogin.msisdntermsdialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

public class MsisdnTermsDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
     * Both sides must use the same constant.
     */
    public static final String DIALOG_MSISDN_TERMS_TAG = "DIALOG_MSISDN_TERMS";
    public static final String DIALOG_MSISDN_TITLE_TAG = "DIALOG_MSISDN_TITLE";
    public static final String MSISDN_TERMS_DIALOG_TAG = "msisdn_terms_dialog_tag";

    /**
     * Receives the accept-button callback, and is assigned only through setListener.
     */
    public OnInteractionListener mListener;

    public CustomFontTextView mTitleTV;
    public CustomFontTextView mTermsTV;
    public CustomButton mOkButton;

    /**
     * Filled from the arguments in onCreate, which runs before onCreateView reads them into the
     * views. They stay null when the fragment has no arguments.
     */
    public String mTitle;
    public String mTerms;

    private void initializedViews(View view) {
        mTitleTV = view.findViewById(R.id.dialog_msisdn_title);
        mTermsTV = view.findViewById(R.id.dialog_msisdn_terms);
        mOkButton = view.findViewById(R.id.dialog_msisdn_accept_button);
    }

    /**
     * Passes the values through setArguments rather than fields, so they survive when the
     * framework recreates the fragment through its no-argument constructor.
     */
    public static MsisdnTermsDialog newInstance(String title, String terms) {
        MsisdnTermsDialog dialogFragment = new MsisdnTermsDialog();
        Bundle args = new Bundle();
        args.putString(DIALOG_MSISDN_TITLE_TAG, title);
        args.putString(DIALOG_MSISDN_TERMS_TAG, terms);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onClick(View view) {
        // The listener is told about the click before the dialog is dismissed.
        mListener.onDialogButtonClicked();
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(DIALOG_MSISDN_TITLE_TAG);
            mTerms = getArguments().getString(DIALOG_MSISDN_TERMS_TAG);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Drops the dialog title bar. Window features have to be requested before the dialog's
        // content is set, so this happens before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // attachToRoot is false because the dialog attaches the returned view itself.
        View view = inflater.inflate(R.layout.dialog_msisdn_terms, container, false);

        initializedViews(view);
        mTitleTV.setText(mTitle);
        // Only the terms are parsed as HTML; the title is set as plain text.
        mTermsTV.setText(TextViewUtils.fromHtml(mTerms));
        // The button label is looked up by resource id through TextsConfigManager rather than read
        // straight from resources.
        mOkButton.setText(TextsConfigManager.getInstance().getText(getActivity(), R.string.msisdn_accept_button_text));

        mOkButton.setOnClickListener(this);
        return view;
    }

    public void setListener(OnInteractionListener listener) {
        mListener = listener;
    }

    public interface OnInteractionListener {
        void onDialogButtonClicked();
    }
}
