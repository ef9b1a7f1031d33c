/*
 * Text span that draws and measures its range with a given Typeface, emulating bold or italic when
 * the previous paint typeface had a style the new one lacks. Both updateDrawState and
 * updateMeasureState apply the same change, so measured widths match what is drawn.
 */
package bg.lorririo.mobile.ui.custom;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
    public final Typeface mTypeFace;

    /**
     * The family is only passed to the parent; the overridden update methods use mTypeFace
     * instead.
     */
    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        mTypeFace = type;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyCustomTypeFace(ds, mTypeFace);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyCustomTypeFace(paint, mTypeFace);
    }

    /**
     * Example: old style BOLD_ITALIC (3) and new style NORMAL (0) give fake = 3, so fake bold and
     * a -0.25 skew are both set. A null old typeface counts as style 0 and fakes nothing.
     */
    public static void applyCustomTypeFace(Paint paint, Typeface tf) {
        int oldStyle;
        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        int fake = oldStyle & ~tf.getStyle();

        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }
}
