/*
 * Compound view that shows a text between a left and a right line, styled from XML attributes. The
 * constructor inflates the layout into itself, binds the three child views with ButterKnife and
 * then applies the text, typeface and colour read from the attributes. The text colour is also
 * used as the colour of both lines.
 */
package bg.lorririo.mobile.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.util.FontUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

public class LineTextDivider extends RelativeLayout {

    /**
     * Filled by ButterKnife.bind in the constructor.
     */
    @BindView(R.id.tvLineText)
    public TextView mLineText;

    @BindView(R.id.vLeftDivider)
    public View mLeftDivider;

    @BindView(R.id.vRightDivider)
    public View mRightDivider;

    public int mTypeface;
    public int mTextColor;

    public LineTextDivider(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);

        // The layout has to be inflated before binding, because binding looks up these ids among
        // the children.
        inflate(context, R.layout.line_text_divider, this);
        ButterKnife.bind(this);
        initViews(context, attributeSet);
    }

    private void initViews(Context context, AttributeSet attributeSet) {
        // With no attributes, for example when created from code, the views keep their layout
        // defaults.
        if (attributeSet == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.LineTextDivider);
        String text = typedArray.getString(R.styleable.LineTextDivider_dividerText);
        // The integer is handed to FontUtils to choose a typeface; 0 is used when the attribute is
        // absent.
        mTypeface = typedArray.getInt(R.styleable.LineTextDivider_dividerTypeface, 0);
        // 0 stands for "not set" and falls back to darker_gray, so a colour whose value is exactly
        // 0 also gets the gray.
        mTextColor = typedArray.getInt(R.styleable.LineTextDivider_dividerTextColor, 0);
        
        if (mTextColor == 0) {
            mTextColor = getResources().getColor(android.R.color.darker_gray);
        }
        Typeface typeface = FontUtils.getTypeface(context, mTypeface);
        mLineText.setTypeface(typeface);

        setLineText(text);
        mLineText.setTextColor(mTextColor);
        mLeftDivider.setBackgroundColor(mTextColor);
        mRightDivider.setBackgroundColor(mTextColor);

        // The TypedArray is recycled only after all of its values have been read.
        typedArray.recycle();
    }

    public void setLineText(String text) {
        mLineText.setText(text);
    }
}
