package bg.lorririo.mobile.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Tells HTML texts from plain ones, so screens render only the former through Html.fromHtml.
 */
public class HtmlUtil {

    /**
     * An opening, closing or self-closing tag such as "<p>", "</b>", "<br/>" or
     * "<a href=\"...\">", with no space after the "<", or a character entity such as "&amp;" or
     * "&#160;".
     */
    private static final Pattern HTML_PATTERN = Pattern.compile(
            "</?[a-zA-Z][a-zA-Z0-9]*(\\s+[^<>]*)?/?>|&(#\\d+|#x[0-9a-fA-F]+|[a-zA-Z]+);");

    /**
     * "a < b and c > d" is not HTML, "<b>bold</b>" and "Tom &amp; Jerry" are. Null or empty text
     * gives false.
     */
    public static boolean isHtml(String text) {
        return !TextUtils.isEmpty(text) && HTML_PATTERN.matcher(text).find();
    }
}
