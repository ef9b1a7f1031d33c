package bg.lorririo.mobile.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the millisecond timestamps the REST models carry (invoice, payment and validity dates)
 * for display. Dates print as day.month.year, the way the screens show them, for example
 * "05.03.2024", and date-times add a 24-hour clock, "05.03.2024 14:07". The device time zone is
 * used. A value of 0 or less is what a missing JSON key leaves, so it formats as "", which
 * TextViewUtils.updateValueField turns into a hidden view.
 */
public class DateTimeUtils {

    private static final String DATE_FORMAT = "dd.MM.yyyy";
    private static final String DATE_TIME_FORMAT = "dd.MM.yyyy HH:mm";
    /**
     * Stand-alone month name and year, for example "март 2024" in Bulgarian.
     */
    private static final String YEAR_MONTH_FORMAT = "LLLL yyyy";

    /**
     * Example: 1709640000000 gives "05.03.2024".
     */
    public static String getFormattedDate(long milliseconds) {
        return format(milliseconds, DATE_FORMAT, Locale.ROOT);
    }

    /**
     * Example: 1709640420000 gives "05.03.2024 14:07" in the Sofia time zone.
     */
    public static String getFormattedDateTime(long milliseconds) {
        return format(milliseconds, DATE_TIME_FORMAT, Locale.ROOT);
    }

    /**
     * The month name follows the app language, which LocaleHelper sets as the default locale, and
     * its first letter is upper-cased: "Март 2024" or "March 2024".
     */
    public static String getYearAndMonth(long milliseconds) {
        Locale locale = Locale.getDefault();
        String text = format(milliseconds, YEAR_MONTH_FORMAT, locale);
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(locale) + text.substring(1);
    }

    private static String format(long milliseconds, String pattern, Locale locale) {
        if (milliseconds <= 0) {
            return "";
        }
        // SimpleDateFormat is not thread-safe, so each call builds its own.
        return new SimpleDateFormat(pattern, locale).format(new Date(milliseconds));
    }
}
