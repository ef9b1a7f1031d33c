/*
 * Text view whose font is chosen by an integer code from XML attributes and resolved through
 * FontUtils; it also carries an optional string tag read from XML. The code is kept in mTypeface
 * and updated when the font is changed through setTypeface(Context, int).
 */
package bg.lorririo.mobile.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.util.FontUtils;

public class CustomFontTextView extends AppCompatTextView {

    public int mTypeface;

    public String mTextConfigTag;

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public String getTextConfigTag() {
        return mTextConfigTag;
    }

    public void setTextConfigTag(String textConfigTag) {
        this.mTextConfigTag = textConfigTag;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        // Font code 0 is used when the attribute is absent.
        mTypeface = a.getInt(R.styleable.CustomFontTextView_textTypeface, 0);
        mTextConfigTag = a.getString(R.styleable.CustomFontTextView_textConfigTag);
        this.setTypeface(FontUtils.getTypeface(context, mTypeface));
        a.recycle();
    }

    /**
     * getDimension returns pixels, so the PX unit applies the size without scaling it again; a
     * null argument fails on unboxing.
     */
    public void setTextSizeFromDimen(Integer dementionTxtSize) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(dementionTxtSize));
    }

    /**
     * Keeps mTypeface in step with the applied font, unlike the inherited setTypeface(Typeface).
     */
    public void setTypeface(Context context, int fontAttr) {
        mTypeface = fontAttr;
        setTypeface(FontUtils.getTypeface(context, fontAttr));
    }
}
