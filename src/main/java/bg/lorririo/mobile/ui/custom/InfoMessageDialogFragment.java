/*
 * Shows a dialog with a message, an info text and one button, whose styling and button action
 * depend on a DialogFragmentType. newInstance packs the texts, the msisdn and the type into the
 * fragment arguments, and onCreate copies them back into fields. onCreateView strips the title,
 * makes the window background transparent, inflates the layout from getLayoutId and binds the
 * views. onViewCreated then fills the texts and applies per-type styling. A button tap goes to
 * onClick, which calls one of two optional listeners depending on the type and always dismisses
 * the dialog.
 */
package bg.lorririo.mobile.ui.custom;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

import java.util.Objects;

public class InfoMessageDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Argument keys written by newInstance and read back in onCreate; TYPE_PARAM holds the
     * DialogFragmentType as a Serializable.
     */
    public static final String MESSAGE_PARAM = "message";
    public static final String INFO_PARAM = "info";
    public static final String TYPE_PARAM = "typeE";
    public static final String MSISDN_PARAM = "msisdn_param";
    /**
     * Fragment tags for callers to show the dialog under; the dialog's behaviour comes from the
     * type argument, not from the tag.
     */
    public static final String SUSPENDED_ASSET_DIALOG_TAG = "SUSPENDED_ASSETS";
    public static final String INVOICE_SETTINGS_INFO_DIALOG_TAG = "INVOICE_SETTINGS_DIALOG";
    public static final String SEND_SMS_SETTINGS_INFO_DIALOG_TAG = "SEND_SMS_SETTINGS_INFO_DIALOG_TAG";
    public static final String ROAMING_DIALOG_TAG = "ROAMING_DIALOG_TAG";
    public static final String ADVANCE_PAYMENT_TAG = "ADVANCE_PAYMENT_TAG";
    public static final String PERMISSION_TAG = "PERMISSION_TAG";
    public static final String SIM_OPERATION_TAG = "sim_operation tag";
    public static final String ROAMING_DEPOSIT_PAYMENT_TAG = "roaming_deposit_payment_tag";
    public static final String GIFT_ACTIVATION_TAG = "GIFT_ACTIVATION";
    public static final String STOLEN_CARD_TAG = "stolen_card_tag";
    public static final String INFO_PARAM_PRICE = "price";
    public static final String INFO_PARAM_PRICE_WITH_VAT = "price_with_vat";
    public static final String INFO_PARAM_CONDITIONS = "conditions";
    public static final String INFO_PARAM_IS_ACTIVE = "is_active";
    public static final String INFO_PARAM_DESCR = "descr";
    public static final String INFO_PARAM_DESCR_SHORT = "descr_short";

    /**
     * View references filled by bindViews, so they are null until onCreateView has run.
     */
    public CustomFontTextView messageTextView;

    public CustomFontTextView infoTextView;

    public CustomButton mOkButton;

    public ProgressBar mProgressBar;

    public View mInfoIconImageView;

    /**
     * Copies of the fragment arguments made in onCreate; they stay null when the fragment has no
     * arguments.
     */
    public String message;
    public String info;
    public String msisdn;
    /**
     * Listeners are set only through the setters and are not stored in the arguments, so a
     * fragment recreated by the system starts with both null.
     */
    public OnInteractionListener mListener;
    /**
     * Every instance needs a type, because onViewCreated and onClick both switch on it and a
     * switch on null throws NullPointerException.
     */
    public DialogFragmentType dialogType;
    public OnPrepaidRechargeListener mPrepaidRechargeListener;


    /**
     * Subclasses override this to inflate another layout; any such layout must contain every id
     * that bindViews looks up.
     */
    public int getLayoutId() {
        return R.layout.dialog_info_message;
    }

    /**
     * Putting the values in the arguments Bundle, rather than in fields, lets them survive when
     * the system recreates the fragment; onCreate reads them back under the same keys.
     */
    public static InfoMessageDialogFragment newInstance(String message, String info, String msisdn, DialogFragmentType type) {
        InfoMessageDialogFragment fragment = new InfoMessageDialogFragment();
        Bundle args = new Bundle();
        args.putString(MESSAGE_PARAM, message);
        args.putString(INFO_PARAM, info);
        args.putSerializable(TYPE_PARAM, type);
        args.putString(MSISDN_PARAM, msisdn);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * attachToRoot is false because the dialog attaches the returned view itself.
     */
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * The casts require the layout to provide a CustomFontTextView for both texts and a
     * CustomButton for the OK button; a view of another class throws ClassCastException here.
     */
    public void bindViews(View view) {
        messageTextView = (CustomFontTextView) view.findViewById(R.id.message_text_view);
        infoTextView = (CustomFontTextView) view.findViewById(R.id.info_text_view);
        mOkButton = (CustomButton) view.findViewById(R.id.btn_ok);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mInfoIconImageView = view.findViewById(R.id.info_icon_image_view);
    }

    /**
     * requireNonNull makes this throw NullPointerException if it is called while the fragment has
     * no context, for example after it has been detached.
     */
    public int getColor(int colorRes) {
        return (ContextCompat.getColor(Objects.requireNonNull(getContext()), colorRes));
    }

    /**
     * Resolves the text through TextsConfigManager for the given string resource id, instead of
     * through getString; the EID, EON and price cases use it for their button labels.
     */
    public String getConfigText(int textRes) {
        return TextsConfigManager.getInstance().getText(getContext(), textRes);
    }

    public void setListener(OnInteractionListener listener) {
        this.mListener = listener;
    }

    /**
     * First notifies mListener for the listed types only, then sends the msisdn to the recharge
     * listener for PREPAID_NOT_ENOUGH_BALANCE, and then dismisses. For GENERAL or BOLTON, for
     * example, a tap only closes the dialog.
     */
    @Override
    public void onClick(View view) {
        if (mListener != null) {
            switch (dialogType) {
                case ROAMING_NOT_ELIGIBLE:
                case ADVANCE_PAYMENT:
                case SIM_OPERATION:
                case GIFT_ACTIVATION:
                case ROAMING_DEPOSIT_PAYMENT:
                case STOLEN_CARD:
                case EID_CREATE:
                case EID_DEACTIVATE:
                case EON_CLOSE:
                case EON_PROGRESS_BAR:
                case PRICE_AND_TERMS:
                case PERMISSION_DIALOG:
                case CHANGE_USERNAME:
                case EID_RESEND_CONFIRMATION_MAIL:
                    mListener.onInfoDialogButtonClicked();
                    break;
            }
        }
        // PREPAID_NOT_ENOUGH_BALANCE is not in the list above, so for that type only the recharge
        // listener is called; its button is relabelled for recharging in onViewCreated.
        if (dialogType == DialogFragmentType.PREPAID_NOT_ENOUGH_BALANCE &&
                mPrepaidRechargeListener != null) {
            mPrepaidRechargeListener.onPrepaidRechargeClick(msisdn);
        }
        // Runs for every type, even when no listener is set, so every button tap closes the
        // dialog.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example when the fragment is created directly instead of through
        // newInstance, every field stays null.
        if (getArguments() != null) {
            message = getArguments().getString(MESSAGE_PARAM);
            info = getArguments().getString(INFO_PARAM);
            dialogType = (DialogFragmentType) getArguments().getSerializable(TYPE_PARAM);
            msisdn = getArguments().getString(MSISDN_PARAM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature has to be called before the dialog's content is set, which is why it
        // comes before the view is inflated and returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View rootView = createView(inflater, container);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // getActivity is null once the fragment is detached. Clearing FLAG_NOT_TOUCHABLE lets the
        // activity window receive touches again, whether or not the flag was set.
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Resize dialog to fill the available parent space width:
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both texts are parsed as HTML, so markup in the message or info arguments is rendered
        // rather than shown literally.
        TextViewUtils.updateValueField(messageTextView, TextViewUtils.fromHtml(message));
        TextViewUtils.updateValueField(infoTextView, TextViewUtils.fromHtml(info));
        mOkButton.setOnClickListener(this);
        // Only styles away from the layout defaults; CHANGE_USERNAME and
        // EID_RESEND_CONFIRMATION_MAIL have no case here and, like GENERAL, keep the layout's
        // look.
        switch (dialogType) {
            case GENERAL:
                break;
            case BOLTON:
            case PREPAID_RECHARGE:
                messageTextView.setTypeface(getContext(), Typeface.BOLD);
                messageTextView.setTextColor(getColor(R.color.colorMainText));
                infoTextView.setTypeface(getContext(), 5);
                mOkButton.setBackgroudColor(ContextCompat.getColor(getActivity(), R.color.colorLightBlue));
                break;
            case REACHED_CREDIT_LIMIT:
                break;
            case PREPAID_NOT_ENOUGH_BALANCE:
                // Relabels the button for recharging; onClick passes the msisdn to the recharge
                // listener for this type.
                mOkButton.setText(getString(R.string.recharge_button_text));
                messageTextView.setTypeface(getContext(), Typeface.BOLD);
                infoTextView.setTypeface(getContext(), 5);
                break;
            case ROAMING_NOT_ELIGIBLE:
                mOkButton.setText(getString(R.string.invoice_pay_button_text));
                break;
            case ADVANCE_PAYMENT:
                messageTextView.setTypeface(getContext(), Typeface.BOLD);
                messageTextView.setTextColor(getColor(R.color.colorMainText));

                infoTextView.setTypeface(getContext(), 5);
                mOkButton.setText(getString(R.string.bolton_dialog_advance_payment_button));
                break;
            case PERMISSION_DIALOG:
                break;
            case SIM_OPERATION:
                infoTextView.setTypeface(getContext(), 5);
                break;
            case GIFT_ACTIVATION:
            case ROAMING_DEPOSIT_PAYMENT:
                messageTextView.setTypeface(getContext(), Typeface.BOLD);
                messageTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorMainText));
                mOkButton.setBackgroudColor(ContextCompat.getColor(getActivity(), R.color.colorLightBlue));
                break;

            case STOLEN_CARD:
                mOkButton.setText(getString(R.string.roaming_activate_stolen_card));
                break;
            case EID_CREATE:
                mOkButton.setText(getConfigText(R.string.my_profile_create_eid_now));
                messageTextView.setTextColor(getColor(R.color.colorAccent));
                infoTextView.setTypeface(getContext(), Typeface.NORMAL);
                break;
            case EID_CONFIRM:
                messageTextView.setTextColor(getColor(R.color.colorAccent));
                infoTextView.setTypeface(getContext(), Typeface.NORMAL);
                break;
            case EID_LEARN_MORE:
                mInfoIconImageView.setVisibility(View.VISIBLE);
                infoTextView.setGravity(Gravity.START);
                infoTextView.setTypeface(getContext(), Typeface.NORMAL);
                infoTextView.setTextColor(getColor(R.color.colorLightGrayEID));
                mOkButton.setText(getConfigText(R.string.my_profile_close_learn_more));
                break;
            case EID_DEACTIVATE:
                mOkButton.setText(getConfigText(R.string.confirm_button_text));
                break;
            case EON_CLOSE:
                mOkButton.setText(getConfigText(R.string.eon_close_button));
                messageTextView.setTextColor(getColor(R.color.colorAccent));
                infoTextView.setTypeface(getContext(), Typeface.NORMAL);
                break;
            case EON_PROGRESS_BAR:
                // The button is hidden and the dialog cannot be cancelled by back or by an outside
                // touch, so it stays until code dismisses it.
                mOkButton.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                messageTextView.setTextColor(getColor(R.color.colorAccent));
                infoTextView.setTypeface(getContext(), Typeface.NORMAL);
                setCancelable(false);
                // getDialog returns null when the fragment is not shown as a dialog, so the guard
                // avoids a NullPointerException in that case.
                if (getDialog() != null)
                    getDialog().setCanceledOnTouchOutside(false);
                break;
            case INVOICE_LEARN_MORE:
                mInfoIconImageView.setVisibility(View.VISIBLE);
                infoTextView.setGravity(Gravity.START);
                infoTextView.setTypeface(getContext(), Typeface.NORMAL);
                infoTextView.setTextColor(getColor(R.color.colorMainText));
                infoTextView.setTextSize(14);
                messageTextView.setTextSize(14);
                messageTextView.setTextColor(getColor(R.color.colorMainText));
                mOkButton.setText(getConfigText(R.string.my_profile_close_learn_more));
                break;
            case PRICE_AND_TERMS:
                mInfoIconImageView.setVisibility(View.GONE);
                infoTextView.setTextColor(getColor(R.color.colorMainText));
                infoTextView.setTextSize(12);
                infoTextView.setTypeface(getContext(), Typeface.NORMAL);
                infoTextView.setLineSpacing(3, 1);

                messageTextView.setTextSize(16);
                messageTextView.setTextColor(getColor(R.color.colorAccent));
                mOkButton.setText(getConfigText(R.string.confirm_button_text));
                break;
        }
    }

    public void setPrepaidRechargeListener(OnPrepaidRechargeListener listener) {
        this.mPrepaidRechargeListener = listener;
    }

    /**
     * Stored in the arguments as a Serializable and read back in onCreate; it selects both the
     * styling branch and the click action.
     */
    public enum DialogFragmentType {
        GENERAL, BOLTON, PREPAID_RECHARGE, ROAMING_NOT_ELIGIBLE, REACHED_CREDIT_LIMIT,
        PREPAID_NOT_ENOUGH_BALANCE, ADVANCE_PAYMENT, PERMISSION_DIALOG, SIM_OPERATION, GIFT_ACTIVATION, ROAMING_DEPOSIT_PAYMENT,
        STOLEN_CARD, EID_CREATE, CHANGE_USERNAME, EID_LEARN_MORE, EID_DEACTIVATE, EID_CONFIRM, EID_RESEND_CONFIRMATION_MAIL, EON_CLOSE, EON_PROGRESS_BAR, INVOICE_LEARN_MORE, PRICE_AND_TERMS
    }

    /**
     * Called from onClick for the types listed there, before the dialog dismisses itself.
     */
    public interface OnInteractionListener {
        void onInfoDialogButtonClicked();
    }

    /**
     * Receives the msisdn from the arguments when a PREPAID_NOT_ENOUGH_BALANCE dialog's button is
     * tapped.
     */
    public interface OnPrepaidRechargeListener {
        void onPrepaidRechargeClick(String msisdn);
    }
}
