/*
 * Formats text for display: phone numbers get a space inserted and are wrapped in a string
 * resource template, HTML is turned into styled text, and values are written into views. fromHtml
 * first runs the HTML through customizeListTags, so list tags reach HtmlTagHandler instead of
 * Android's built-in list handling. getClearPhoneNumber relies on
 * ValidatorUtils.PHONE_CODE_MAX_LENGTH to spot numbers that still carry the "+359" prefix. Every
 * method is static and keeps no state between calls.
 */
package bg.lorririo.mobile.util;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.ui.custom.CustomFontEditText;
import bg.lorririo.mobile.ui.custom.CustomKeyValueView;
import bg.lorririo.mobile.ui.custom.HtmlTagHandler;

public class TextViewUtils {

    public static final String BG_PREFIX = "+359";
    public static final String ZERO_INDEX = "0";
    /**
     * A mobile number gets its space after the first 3 characters and a home number after the
     * first 2. PHONE_NUMBERS_REMOVE equals the length of "+359", the prefix that
     * getClearPhoneNumber cuts off.
     */
    public static final int PHONE_NUMBER_SEPARATE_INDEX = 3;
    public static final int HOME_PHONE_NUMBER_SEPARATE_INDEX = 2;
    public static final int PHONE_NUMBERS_REMOVE = 4;

    public static String customizeListTags(String htmlText) {
        // Renaming ul, ol and li to made-up tag names makes Html.fromHtml treat them as unknown
        // tags and pass them to the TagHandler. Each replace runs once over the whole string, so
        // for example "<li>a</li>" becomes "<liTag>a</liTag>".
        htmlText = htmlText.replace("<ul", "<ulTag")
                           .replace("</ul>", "</ulTag>")
                           .replace("<ol", "<olTag")
                           .replace("</ol>", "</olTag>")
                           .replace("<li", "<liTag")
                           .replace("</li>", "</liTag>");
        return htmlText;
    }

    public static String formatHomePhoneNumber(Context context, String phoneNumber) {
        String formattedHomeNumber = "";
        if (phoneNumber != null) {
            if (!TextUtils.isEmpty(phoneNumber)) {
                // For example, "21234567" becomes "21 234567". A non-null number is returned
                // without the phone_number_temp template, and an empty one gives "".
                formattedHomeNumber = phoneNumber.substring(0, HOME_PHONE_NUMBER_SEPARATE_INDEX) + " " + phoneNumber.substring(HOME_PHONE_NUMBER_SEPARATE_INDEX);
            }
        } else {
            // Only a null number goes through the template, filled with the still-empty formatted
            // string.
            return String.format(context.getString(R.string.phone_number_temp), formattedHomeNumber);
        }
        return formattedHomeNumber;
    }

    public static String formatPhoneNumber(Context context, String phoneNumber) {
        if (phoneNumber != null) {
            String formattedNumber = "";
            // Only the first leading "0" is dropped, so "0881234567" continues as "881234567".
            if (phoneNumber.startsWith(ZERO_INDEX)) {
                phoneNumber = phoneNumber.substring(1);
            }
            // A number already in "+359" form is returned unchanged, with no space added and no
            // template.
            if (phoneNumber.startsWith(BG_PREFIX)) {
                return phoneNumber;
            } else {
                if (phoneNumber.length() >= PHONE_NUMBER_SEPARATE_INDEX) {
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        // For example, "881234567" becomes "881 234567" and is then placed into
                        // the phone_number_temp template. Numbers shorter than 3 characters give
                        // the template with "".
                        formattedNumber = phoneNumber.substring(0, PHONE_NUMBER_SEPARATE_INDEX) + " " + phoneNumber.substring(PHONE_NUMBER_SEPARATE_INDEX, phoneNumber.length());
                    }
                    return String.format(context.getString(R.string.phone_number_temp), formattedNumber);
                } else {
                    return String.format(context.getString(R.string.phone_number_temp), "");
                }
            }
        } else {
            return String.format(context.getString(R.string.phone_number_temp), "");
        }
    }

    public static Spannable formatWithBold(String text, CharSequence oldValue, CharSequence newValue) {
        text = String.format(text, oldValue, newValue);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // The bold span covers the first oldValue.length() characters of the formatted text. It
        // lines up with oldValue only when the format string begins with its first placeholder, as
        // in "%s / %s".
        ssb.setSpan(styleSpan, 0, oldValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    public static Spanned fromHtml(String htmlText) {
        // FROM_HTML_MODE_LEGACY exists only from API 24 (N). Older devices use the three-argument
        // overload, with the same tag handler in both paths.
        boolean htmlSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        htmlText = customizeListTags(htmlText);

        return htmlSupported ?
                Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler()) :
                Html.fromHtml(htmlText, null, new HtmlTagHandler());
    }

    public static String getClearPhoneNumber(String phoneNumber) {
        // Only a number exactly 13 characters long, such as "+359881234567", is cut down. It
        // becomes "881234567", and every other length comes back unchanged.
        if (phoneNumber != null && phoneNumber.length() == ValidatorUtils.PHONE_CODE_MAX_LENGTH) {
            return phoneNumber.substring(PHONE_NUMBERS_REMOVE);
        }
        return phoneNumber;
    }

    public static void setTextValueIfExists(View valueView, String value) {
        if (valueView != null && !TextUtils.isEmpty(value)) {
            // A null view or an empty value leaves the view untouched. A view that is none of the
            // three handled types is ignored.
            if (valueView instanceof TextView) {
                ((TextView) valueView).setText(value);
            } else if (valueView instanceof CustomFontEditText) {
                ((CustomFontEditText) valueView).setText(value);
            } else if (valueView instanceof CustomKeyValueView) {
                ((CustomKeyValueView) valueView).setValue(value);
            }
        }
    }

    public static void updateValueField(TextView valueView, CharSequence value) {
        // An empty or null value hides the view with GONE, so it takes up no layout space. A
        // non-empty value is shown and makes the view visible again.
        if (!TextUtils.isEmpty(value)) {
            valueView.setText(value);
            valueView.setVisibility(View.VISIBLE);
        } else {
            valueView.setVisibility(View.GONE);
        }
    }
}
