/*
 * Wraps a Material text input layout and edit text, inflated from a layout resource into this
 * ConstraintLayout. Fonts, hint, input type, length limit, password reveal and copy blocking come
 * from XML attributes. Construction inflates the children and, when attributes are given, copies
 * them into fields. onFinishInflate then looks up the child views and applies those fields in a
 * fixed order: the phone prefix filter must exist before the length filter is merged with it, and
 * the multi-line flag is ORed onto the type set earlier. Public methods afterwards act directly on
 * the child edit text and layout.
 */
package bg.lorririo.mobile.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;

import androidx.constraintlayout.widget.ConstraintLayout;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.util.DeviceUtils;
import bg.lorririo.mobile.util.FontUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class CustomFontEditText extends ConstraintLayout {

    public TextInputLayout mTextInputLayout;
    public TextInputEditText mTextInputEditText;
    public String mHintText;
    public int mHintTypeface;
    /**
     * Font code passed to FontUtils for the entered text; 2 is used when the XML attribute is
     * absent.
     */
    public int mTextTypeface = 2;
    public Context mContext;
    public View mRootView;
    public ImageView mPasswordVisibilityImageView;
    public int mInputType;
    public boolean mIsPasswordToggleEnabled;
    public String mText;
    /**
     * 0 means no length filter is added in onFinishInflate.
     */
    public int mMaxLength;
    public boolean mIsPasswordCanCoppy;
    /**
     * Values of 0 or below leave the field single-line; a positive count fixes the visible height
     * at that many lines.
     */
    public int mLines = -1;

    /**
     * Delay in milliseconds, 3 seconds, before a revealed password is masked again.
     */
    public final static int SHOW_PASS_TIME = 3000;

    /**
     * Without attributes only the children are inflated, and the fields keep their declared
     * defaults.
     */
    public CustomFontEditText(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Children are inflated before attributes are read, and both finish before onFinishInflate
     * uses the values.
     */
    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        initAttributes(context, attrs);
    }

    public CustomFontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
        initAttributes(context, attrs);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the layout's views are added under this ConstraintLayout and the
        // returned view is this layout itself, so later lookups search all inflated children.
        mRootView = inflater.inflate(R.layout.view_custom_edit_text, this, true);
    }


    private void initAttributes(Context context, AttributeSet attrs) {
        // The TypedArray is recycled in the finally block so it is released even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontEditText);
        try {

            this.mContext = context;
            mHintText = a.getString(R.styleable.CustomFontEditText_editHint);
            mHintTypeface = a.getInt(R.styleable.CustomFontEditText_editHintTypeface, 0);
            mTextTypeface = a.getInt(R.styleable.CustomFontEditText_editTextTypeface, mTextTypeface);
            mText = a.getString(R.styleable.CustomFontEditText_editText);
            // Input type defaults to plain text; the raw integer is stored and later compared by
            // equality.
            mInputType = a.getInt(R.styleable.CustomFontEditText_editInputType, InputType.TYPE_CLASS_TEXT);
            mIsPasswordToggleEnabled = a.getBoolean(R.styleable.CustomFontEditText_editPasswordToggleEnabled, false);
            mMaxLength = a.getInt(R.styleable.CustomFontEditText_editMaxLength, 0);
            // Copying stays allowed unless the attribute sets it to false.
            mIsPasswordCanCoppy = a.getBoolean(R.styleable.CustomFontEditText_editIsPasswordCanCopy, true);
            mLines = a.getInt(R.styleable.CustomFontEditText_editLines, mLines);

        } finally {
            a.recycle();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        mTextInputLayout = mRootView.findViewById(R.id.text_input_layout);
        mTextInputEditText = mRootView.findViewById(R.id.text_input_edit_text);
        mPasswordVisibilityImageView = mRootView.findViewById(R.id.icon_visibility_custom_edit_text);

        mTextInputLayout.setHint(mHintText);
        mTextInputLayout.setTypeface(FontUtils.getTypeface(mContext, mHintTypeface));
        mTextInputLayout.setErrorTextAppearance(R.style.ErrorTextStyle);
        mTextInputEditText.setTypeface(FontUtils.getTypeface(mContext, mTextTypeface));
        // For phone input this text is overwritten by setInputTypePhone below.
        mTextInputEditText.setText(mText);
        mTextInputEditText.setInputType(mInputType);
        // Called only after the edit text is found, since it installs a callback on it.
        isEnableCopy(mIsPasswordCanCoppy);

        // Compared by equality, so masking is applied only when the attribute holds exactly this
        // value.
        if (mInputType == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            mTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        if (mInputType == InputType.TYPE_CLASS_PHONE) {
            setInputTypePhone();
        }
        // setFilters replaces the whole array, so for phone the prefix filter installed just above
        // is kept alongside the max length filter.
        if (mMaxLength != 0) {
            // Example: phone with max length 13 gives [PhonePrefixFilter, LengthFilter(13)]; any
            // other type gives just [LengthFilter(13)], dropping filters already on the field.
            InputFilter[] current = mInputType == InputType.TYPE_CLASS_PHONE
                    ? mTextInputEditText.getFilters() : new InputFilter[0];
            InputFilter[] filters = Arrays.copyOf(current, current.length + 1);
            filters[current.length] = new InputFilter.LengthFilter(mMaxLength);
            mTextInputEditText.setFilters(filters);
        }
        // The icon is shown only when the toggle is enabled; otherwise it keeps the visibility
        // from the layout.
        if (mIsPasswordToggleEnabled) {
            mPasswordVisibilityImageView.setVisibility(VISIBLE);
            manageToggleButton();
        }
        // This adds the multi-line flag to the input type set earlier. Lines and max
        // lines are equal, so the height stays fixed at mLines.
        if (mLines > 0) {
            mTextInputEditText.setInputType(mTextInputEditText.getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            mTextInputEditText.setLines(mLines);
            mTextInputEditText.setMaxLines(mLines);

        }

    }


    /**
     * Each click reveals the password for SHOW_PASS_TIME milliseconds and then masks it again. The
     * icon is disabled meanwhile, so repeated clicks cannot queue overlapping timers.
     */
    private void manageToggleButton() {
        mPasswordVisibilityImageView.setOnClickListener(
                v -> {
                    mPasswordVisibilityImageView.setEnabled(false);
                    mPasswordVisibilityImageView.setImageDrawable(DeviceUtils.getImage(getContext(), R.drawable.ic_icon_visibility_grey));
                    // A null transformation shows the characters as typed.
                    mTextInputEditText.setTransformationMethod(null);
                    int selectedPos = mTextInputEditText.getText().length();
                    // The cursor is put back at the end of the text after the transformation
                    // change.
                    mTextInputEditText.setSelection(selectedPos);

                    // Hide the password again after a short delay
                    new Handler().postDelayed(() -> {
                        mPasswordVisibilityImageView.setImageDrawable(DeviceUtils.getImage(getContext(), R.drawable.ic_icon_visibility_off_grey));
                        mTextInputEditText.setTransformationMethod(new PasswordTransformationMethod());
                        mPasswordVisibilityImageView.setEnabled(true);
                        // Length is read again because the text may have changed while it was
                        // visible.
                        int endPos = mTextInputEditText.getText().length();
                        mTextInputEditText.setSelection(endPos);
                    }, SHOW_PASS_TIME);
                });
    }


    /**
     * Uses the length of the given string, not of the field's content, so the string must be no
     * longer than the current text or setSelection throws.
     */
    public void setCursorAtTheEnd(String numberAsString) {
        mTextInputEditText.setSelection(numberAsString.length());
    }

    private void setInputTypeNumber() {
        mTextInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void setInputTypePhone() {
        // The prefix replaces any existing text and is set before the filter is installed, so the
        // filter does not see this insertion.
        mTextInputEditText.setText("+359");
        mTextInputEditText.setSelection(PhonePrefixFilter.CHAR_AFTER_PREFIX_POSITION);
        // setFilters replaces the whole array, so any earlier length filter is dropped;
        // onFinishInflate merges one back in afterwards.
        InputFilter[] filters = {new PhonePrefixFilter(mTextInputEditText)};
        mTextInputEditText.setFilters(filters);
    }

    public TextInputEditText getEditText() {
        return mTextInputEditText;
    }

    public String getText() {
        return mTextInputEditText.getText().toString();
    }

    public void clearErrors() {
        mTextInputLayout.setError("");
    }

    public void setText(String text) {
        mTextInputEditText.setText(text);
    }

    /**
     * Passing false installs a callback whose onCreateActionMode returns false, which stops the
     * selection menu with copy, cut and paste from opening. Passing true installs nothing and
     * leaves any earlier callback in place.
     */
    public void isEnableCopy(boolean isCopy) {
        if (!isCopy) {
            mTextInputEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                public void onDestroyActionMode(ActionMode mode) {
                }

                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }
            });
        }
    }

    public void setError(String errorText) {
        mTextInputLayout.setError(errorText);
    }

    @Override
    public void setEnabled(boolean enabled) {
        mTextInputLayout.setEnabled(enabled);
        mTextInputEditText.setEnabled(enabled);
    }

    /**
     * Sets the type only; unlike changeInputType it adds no prefix or filter.
     */
    public void setPhoneKeyboard(int inputType) {
        mTextInputEditText.setInputType(inputType);
    }

    @Override
    public void setClickable(boolean focusable) {
        mTextInputEditText.setFocusableInTouchMode(focusable);
    }

    public void setTextInputListener(OnClickListener listener) {
        mTextInputEditText.setOnClickListener(listener);
    }

    /**
     * The type is set first. The phone case then prefills the prefix and replaces all filters, and
     * the number case sets the number class again.
     */
    public void changeInputType(int inputType) {

        mTextInputLayout.getEditText().setInputType(inputType);
        if (inputType == InputType.TYPE_CLASS_PHONE) {
            setInputTypePhone();
        } else if (inputType == InputType.TYPE_CLASS_NUMBER) {
            setInputTypeNumber();
        }
    }

    public void changeHint(String hint) {
        mTextInputLayout.setHint(hint);
    }

    public void setHintTypeface(int typeface) {
        mTextInputLayout.setTypeface(FontUtils.getTypeface(mContext, typeface));
    }

    /**
     * Returns the same view as getEditText.
     */
    public TextInputEditText getInputEditText() {
        return mTextInputEditText;
    }


}
