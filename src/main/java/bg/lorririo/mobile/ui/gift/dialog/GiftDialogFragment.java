/*
 * Shows a dialog where the user enters a phone number to send a gift to. The title, description,
 * info text, button label and an optional last gifted number come in through newInstance
 * arguments. onCreate reads those arguments, onCreateView builds and wires the views, and the host
 * gets answers through DialogListener, which must be set before any click or dismissal. A text
 * watcher caps the typed length, and the give button accepts only 13 characters after spaces are
 * removed, then reports the number and dismisses. Any close other than a successful give reports a
 * cancel, and errors set from outside appear on the next onResume.
 */
package bg.lorririo.mobile.ui.gift.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.CustomFontEditText;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

public class GiftDialogFragment extends DialogFragment {

    public static final String GIFTS_DIALOG_TITLE_TEXT = "gifts_dialog_title";
    public static final String GIFTS_DIALOG_DESC_TEXT = "gifts_dialog_desc";
    public static final String GIFTS_DIALOG_INFO_TEXT = "gifts_dialog_info";
    public static final String GIFTS_DIALOG_LAST_GIFTED = "gifts_dialog_last_gifted";
    public static final String GIFTS_DIALOG_BUTTON_TEXT = "gifts_dialog_button";

    public static final String GIFTS_FRAGMENT_TAG = GiftDialogFragment.class.getSimpleName();
    public CustomFontTextView mTitleTextView;
    public CustomFontTextView mDescriptionTextView;
    public CustomFontTextView mInfoTextView;
    public CustomFontEditText mPhoneNumber;
    public ImageView mPhoneBookImageView;
    public CustomButton mGiveButton;
    public DialogListener mListener;
    public String mTitle;
    public String mDescription;
    public String mInfo;
    public String mButton;
    public String mLastGifted;
    /**
     * Pending error stored by setError while the view may not be ready; onResume shows it once and
     * then clears it.
     */
    public String mErrorMessage;
    /**
     * Set just before a successful give dismisses the dialog, so onDismiss can tell that case from
     * any other close; onDismiss resets it.
     */
    public boolean isGiveClicked;
    public TextsConfigManager mTextsConfigManager;

    /**
     * Host callbacks: onGiveClicked receives the number with all spaces stripped and exactly 13
     * characters long, onCancelGiftActivation fires on every dismissal not caused by a give, and
     * onPhoneBookClicked fires when the phone book icon is tapped.
     */
    public interface DialogListener {
        void onCancelGiftActivation();
        void onGiveClicked(String mPhoneNumber);
        void onPhoneBookClicked();
    }

    /**
     * Must run on the inflated dialog_fragment_gifts layout before setUpViews, since every later
     * step uses these fields; the casts require the layout to hold these custom view types at
     * these ids.
     */
    private void initViews(View view) {
        mTitleTextView = (CustomFontTextView) view.findViewById(R.id.gifts_dialog_title_tv);
        mDescriptionTextView = (CustomFontTextView) view.findViewById(R.id.gifts_dialog_description_tv);
        mInfoTextView = (CustomFontTextView) view.findViewById(R.id.gifts_dialog_info_tv);
        mPhoneNumber = (CustomFontEditText) view.findViewById(R.id.gifts_dialog_phone_et);
        mPhoneBookImageView = (ImageView) view.findViewById(R.id.gifts_dialog_phone_book);
        mGiveButton = (CustomButton) view.findViewById(R.id.gifts_dialog_give_button);
    }

    /**
     * Values go into the arguments Bundle so the Android fragment framework can restore them when
     * it recreates the fragment; any of them may be null, and onCreate reads them back.
     */
    public static GiftDialogFragment newInstance(String dialogTitle, String dialogDescription, String dialogInfo, String lastGiftedNumber, String buttonText) {

        Bundle args = new Bundle();
        GiftDialogFragment fragment = new GiftDialogFragment();
        args.putString(GIFTS_DIALOG_TITLE_TEXT, dialogTitle);
        args.putString(GIFTS_DIALOG_DESC_TEXT, dialogDescription);
        args.putString(GIFTS_DIALOG_INFO_TEXT, dialogInfo);
        args.putString(GIFTS_DIALOG_LAST_GIFTED, lastGiftedNumber);
        args.putString(GIFTS_DIALOG_BUTTON_TEXT, buttonText);
        fragment.setArguments(args);
        return fragment;
    }

    private void setEditTextRestrictions() {

        mPhoneNumber.getInputEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //NOP
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //NOP
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the current error, including one set by the give button or by
                // onResume.
                mPhoneNumber.setError("");
                // The limit counts characters without spaces: 10 for a local number, 13 when the
                // text starts with +359. Example: "0888 123 4567" has 11 such characters, an
                // excess of 1, so the raw 13-character text is cut to its first 12, "0888 123
                // 456".
                int maxLength = 10;
                String str = s.toString().replace(" ", "");
                if (str.startsWith("+359")) {
                    maxLength = 13;
                }
                if(str.length() > maxLength) {
                    int excessLength = str.length() - maxLength;
                    String truncatedText = s.toString().substring(0, s.toString().length() - excessLength);
                    mPhoneNumber.setText(truncatedText);
                    mPhoneNumber.getInputEditText().setSelection(mPhoneNumber.getInputEditText().length());
                }
            }
        });
    }

    private void setUpGiveButton() {
        mGiveButton.setOnClickListener(v -> {
            // Spaces are ignored: only a number of exactly 13 characters without them is accepted,
            // and it is passed on without spaces. A 10-character local number passes the watcher
            // but shows the invalid-number error.
            String number = mPhoneNumber.getText().replace(" ", "");
            if(number.length() != 13) {
                // mTextsConfigManager is assigned in onCreateView before this listener is
                // attached, so it is set whenever a click arrives.
                mPhoneNumber.setError(mTextsConfigManager.getText(getActivity(), R.string.gift_activation_error_invalid_number));
            } else {
                // The flag is set before the listener call and dismiss, so onDismiss, which
                // dismiss triggers, does not also report a cancel.
                isGiveClicked = true;
                mListener.onGiveClicked(number);
                dismiss();
            }
        });
    }

    private void setUpViews() {
        mTitleTextView.setText(mTitle);
        mDescriptionTextView.setText(mDescription);
        mInfoTextView.setText(TextViewUtils.fromHtml(mInfo));
        mGiveButton.setText(mButton);
        // The last gifted number fills the field only once; clearing it means a later setUpViews
        // on this instance leaves typed text alone.
        if(!TextUtils.isEmpty(mLastGifted)) {
            mPhoneNumber.setText(mLastGifted);
            mPhoneNumber.setCursorAtTheEnd(mLastGifted);
            mLastGifted = null;
        }
        mPhoneBookImageView.setOnClickListener(v -> mListener.onPhoneBookClicked());
        // The watcher is added after the prefill, so a prefilled number is not truncated by it.
        setEditTextRestrictions();
        setUpGiveButton();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only when the fragment was built without newInstance; then all
        // texts stay null.
        if(getArguments() != null) {
            mTitle = getArguments().getString(GIFTS_DIALOG_TITLE_TEXT);
            mDescription = getArguments().getString(GIFTS_DIALOG_DESC_TEXT);
            mInfo = getArguments().getString(GIFTS_DIALOG_INFO_TEXT);
            mButton = getArguments().getString(GIFTS_DIALOG_BUTTON_TEXT);
            mLastGifted = getArguments().getString(GIFTS_DIALOG_LAST_GIFTED);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature has to run before the dialog receives its content, which is why it sits
        // here; the transparent window background leaves the layout's own background as the
        // visible frame.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View v = inflater.inflate(R.layout.dialog_fragment_gifts, container, false);
        // Texts are refreshed from TextsStorage before the views are filled.
        mTextsConfigManager = TextsConfigManager.getInstance();
        mTextsConfigManager.updateStrings(getActivity(), TextsStorage.getInstance().getTexts(getActivity()));
        initViews(v);
        setUpViews();
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any close that is not a successful give, such as a back press or a programmatic dismiss,
        // tells the host the activation was cancelled.
        if (!isGiveClicked) {
            mListener.onCancelGiftActivation();
        }
        // Reset so that this instance, if shown again, reports a cancel by default.
        isGiveClicked = false;
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mErrorMessage != null) {
            mPhoneNumber.setError(mErrorMessage);
            mErrorMessage = null;
        }
    }

    public void setError(String errorMessage){
        mErrorMessage = errorMessage;
    }

    public void setPhoneNumber(String phoneNumber) {
        // Needs the view to exist, since it writes straight into mPhoneNumber; spaces are removed
        // from the formatted number so the text matches what the give button checks.
        String selectedNumber = TextViewUtils.formatPhoneNumber(getActivity(), phoneNumber);
        mPhoneNumber.setText(selectedNumber.replace(" ", ""));
        mPhoneNumber.setCursorAtTheEnd(mPhoneNumber.getText());
    }

    /**
     * Must be called before the dialog is shown: the phone book icon, the give button and
     * onDismiss all call the listener without a null check.
     */
    public void setUpListener(DialogListener listener) {
        mListener = listener;
    }
}
