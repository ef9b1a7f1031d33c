package bg.lorririo.mobile.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.Log;
import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStream;

/**
 * Typefaces by the numeric font code the custom views read from their XML attributes. Each code
 * names a font file under assets/fonts; when the file is missing or cannot be loaded, the matching
 * system family and style is used instead, so a view always gets a typeface. Loaded typefaces are
 * kept for the life of the process.
 */
public class FontUtils {

    private static final String TAG = "FontUtils";

    private static final int FONT_REGULAR = 0;
    private static final int FONT_LIGHT = 1;
    private static final int FONT_BOLD = 2;
    private static final int FONT_ITALIC = 3;
    private static final int FONT_BOLD_ITALIC = 4;
    private static final int FONT_MEDIUM = 5;
    private static final int FONT_LIGHT_ITALIC = 6;

    private static final String FONTS_FOLDER = "fonts/";

    /**
     * Asset file per font code, indexed by the code.
     */
    private static final String[] FONT_FILES = {
            "regular.ttf",
            "light.ttf",
            "bold.ttf",
            "italic.ttf",
            "bold_italic.ttf",
            "medium.ttf",
            "light_italic.ttf"
    };

    private static final SparseArray<Typeface> sTypefaces = new SparseArray<>();

    /**
     * An unknown code is treated as FONT_REGULAR. A null context gives the fallback typeface.
     */
    public static Typeface getTypeface(Context context, int fontCode) {
        int code = fontCode >= 0 && fontCode < FONT_FILES.length ? fontCode : FONT_REGULAR;
        synchronized (sTypefaces) {
            Typeface cached = sTypefaces.get(code);
            if (cached != null) {
                return cached;
            }
            Typeface typeface = context != null ? loadFromAssets(context, FONTS_FOLDER + FONT_FILES[code]) : null;
            if (typeface == null) {
                typeface = getFallbackTypeface(code);
            }
            // Without a context the fallback is not stored, so a later call can still load the file.
            if (context != null) {
                sTypefaces.put(code, typeface);
            }
            return typeface;
        }
    }

    /**
     * The first divider characters are set in the bold font and the rest in the regular one, so
     * "PUK1 код" with divider 4 shows "PUK1" bold. A divider beyond the text makes it all bold.
     */
    public static SpannableStringBuilder multipleFonts(String text, int divider, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        int split = Math.max(0, Math.min(divider, builder.length()));
        if (split > 0) {
            builder.setSpan(new TypefaceSpan(getTypeface(context, FONT_BOLD)), 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (split < builder.length()) {
            builder.setSpan(new TypefaceSpan(getTypeface(context, FONT_REGULAR)), split, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    private static Typeface loadFromAssets(Context context, String path) {
        // Opening the asset first tells a missing file apart from a broken one without relying
        // on createFromAsset's exception.
        try (InputStream ignored = context.getAssets().open(path)) {
            return Typeface.createFromAsset(context.getAssets(), path);
        } catch (IOException e) {
            Log.w(TAG, "Font not found, using the system font: " + path);
        } catch (RuntimeException e) {
            Log.w(TAG, "Font could not be loaded, using the system font: " + path, e);
        }
        return null;
    }

    private static Typeface getFallbackTypeface(int code) {
        switch (code) {
            case FONT_LIGHT:
                return Typeface.create("sans-serif-light", Typeface.NORMAL);
            case FONT_BOLD:
                return Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
            case FONT_ITALIC:
                return Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC);
            case FONT_BOLD_ITALIC:
                return Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
            case FONT_MEDIUM:
                return Typeface.create("sans-serif-medium", Typeface.NORMAL);
            case FONT_LIGHT_ITALIC:
                return Typeface.create("sans-serif-light", Typeface.ITALIC);
            case FONT_REGULAR:
            default:
                return Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
    }

    /**
     * Applies a Typeface object to a span of text; the framework TypefaceSpan takes a Typeface only
     * from API 28.
     */
    private static class TypefaceSpan extends MetricAffectingSpan {
        private final Typeface mTypeface;

        TypefaceSpan(Typeface typeface) {
            mTypeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            apply(paint);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            apply(paint);
        }

        private void apply(Paint paint) {
            paint.setTypeface(mTypeface);
        }
    }
}
