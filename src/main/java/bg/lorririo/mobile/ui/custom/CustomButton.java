/*
 * Wraps a rounded AppCompatButton inside a card so it can be styled from XML attributes and driven
 * like a single button. The attribute constructors read colors, typeface, text, size and width
 * mode into fields and then inflate the layout into this view. onFinishInflate finds the inner
 * button and applies those stored values. setText and setOnClickListener do nothing until the
 * inner button is found, while the other setters that touch it expect it to be present. The enable
 * and disable helpers change the inner button's state together with the card's background color.
 */
package bg.lorririo.mobile.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.util.FontUtils;

/**
 * Rounded button
 */
public class CustomButton extends RelativeLayout {
    /**
     * Null until onFinishInflate looks it up in the inflated layout.
     */
    public AppCompatButton mRoundedButton;

    public View mRootView;
    public String mButtonText;
    public Typeface mCustomTypeface;
    /**
     * Colors are read as raw ints; a missing attribute gives 0, which is a fully transparent
     * color.
     */
    public int mBackgroundColor;
    public int mTextColor;
    /**
     * 0 keeps the card's layout params, 1 fills both width and height, and 2 wraps the width and
     * fills the height; any other value behaves like 0.
     */
    public int mWidthParam;
    /**
     * The size in pixels; 0 means absent, and the layout's own text size is then kept.
     */
    public float mTextSize;
    public String mTextConfigTag;

    /**
     * Used when the button is built in code: no attributes are read, so colors, size and width
     * mode stay 0.
     */
    public CustomButton(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public CustomButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initViews(context);
    }

    public CustomButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initViews(context);
    }

    /**
     * read xml values from attributes
     */
    private void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The finally block recycles the TypedArray even if one of the reads throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomButton);
        try {
            mBackgroundColor = typedArray.getInt(R.styleable.CustomButton_buttonTintColor, 0);
            mTextColor = typedArray.getInt(R.styleable.CustomButton_buttonTitleColor, 0);
            int typefaceId = typedArray.getInt(R.styleable.CustomButton_buttonTypeface, 0);
            mButtonText = typedArray.getString(R.styleable.CustomButton_buttonTextConfigTag);
            mTextSize = typedArray.getDimension(R.styleable.CustomButton_buttonTitleSize, 0);
            mCustomTypeface = FontUtils.getTypeface(context, typefaceId);
            mWidthParam = typedArray.getInt(R.styleable.CustomButton_buttonWidthParam, 0);
            mTextConfigTag = typedArray.getString(R.styleable.CustomButton_buttonTextConfigTag);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * initialize button elements
     */
    private void initViews(@NonNull Context context) {
        // Inflated with attachToRoot set to true, so mRootView is this view itself and the
        // layout's children are added beneath it.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_rounded_button, this, true);
    }

    /**
     * Only stops clicks and greys out the card; unlike disableView, the enabled state is left as
     * it is.
     */
    public void disableButton(Context context) {
        mRoundedButton.setClickable(false);
        setBackgroudColor(ContextCompat.getColor(context, R.color.colorGrayEID));
    }

    public void disableView(Context context) {
        mRootView.findViewById(R.id.custom_card_view).setEnabled(false);
        mRoundedButton.setEnabled(false);
        setBackgroudColor(ContextCompat.getColor(context, R.color.colorGrayEID));
    }

    /**
     * Restores clicks but uses a different card color from enableView.
     */
    public void enableButton(Context context) {
        mRoundedButton.setClickable(true);
        setBackgroudColor(ContextCompat.getColor(context, R.color.colorSuspendedStatus));
    }

    public void enableView(Context context) {
        mRootView.findViewById(R.id.custom_card_view).setEnabled(true);
        mRoundedButton.setEnabled(true);
        setBackgroudColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public String getTextConfigTag() {
        return mTextConfigTag;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mRoundedButton = (AppCompatButton) mRootView.findViewById(R.id.rounded_button);

        mRoundedButton.setTypeface(mCustomTypeface);
        mRoundedButton.setTextColor(mTextColor);
        mRoundedButton.setText(mButtonText);

        // The size is applied only when it is positive, and in px because getDimension has already
        // converted it to pixels.
        if (Float.compare(mTextSize, 0) > 0) {
            mRoundedButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }

        CardView cardView = (CardView) mRootView.findViewById(R.id.custom_card_view);

        cardView.setCardBackgroundColor(mBackgroundColor);
        switch (mWidthParam) {
            case 0:
                break;
            case 1:

                // The new params replace any margins or rules the card had in the layout.
                RelativeLayout.LayoutParams marginParamsFill = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                cardView.setLayoutParams(marginParamsFill);

                break;
            case 2:

                RelativeLayout.LayoutParams marginParamsWrap = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                cardView.setLayoutParams(marginParamsWrap);
                break;
            default:
                break;
        }

    }

    /**
     * set text to text view elements
     */
    public void setText(String text) {
        // Null or empty text is ignored, as is any call made before the inner button exists.
        if (mRoundedButton != null && !TextUtils.isEmpty(text)) {
            mRoundedButton.setText(text);
        }
    }

    public void setBackground(Context context, int resId) {
        mRoundedButton.setBackground(ContextCompat.getDrawable(context, resId));
    }

    public void setBackgroudColor(int backgroudColor) {
        CardView cardView = (CardView) mRootView.findViewById(R.id.custom_card_view);
        cardView.setCardBackgroundColor(backgroudColor);
    }

    /**
     * Acts on the inner button only, leaving the container's own clickable state unchanged.
     */
    @Override
    public void setClickable(boolean clickable) {
        mRoundedButton.setClickable(clickable);
    }

    public void setMaxLines(int maxLines) {
        mRoundedButton.setMaxLines(maxLines);
    }

    /**
     * The inner button delivers the clicks, so the listener receives that button as its View
     * rather than this container; a listener set before inflation is dropped.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        if (mRoundedButton != null) {
            mRoundedButton.setOnClickListener(listener);
        }
    }

    /**
     * Updates both the stored color and the inner button.
     */
    public void setTextColor(int color) {
        mTextColor = color;
        mRoundedButton.setTextColor(mTextColor);
    }
}
