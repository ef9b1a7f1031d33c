package bg.lorririo.mobile.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import bg.lorririo.mobile.data.di.module.RestServicesApiModule;
import bg.lorririo.mobile.data.rest.response.eid.EIDProfile;

/**
 * Text formatting for durations, links inside texts and the eID profile dates.
 */
public class FormatUtils {

    /**
     * A new eID must be confirmed from the e-mail within this time after it was created.
     */
    private static final long EID_CONFIRMATION_WINDOW_MILLIS = TimeUnit.HOURS.toMillis(24);

    /**
     * Example: 120 gives 120000.
     */
    public static int getMillisecondsFromSeconds(int seconds) {
        return (int) TimeUnit.SECONDS.toMillis(seconds);
    }

    /**
     * Minutes and seconds left, rounded up to the whole second so a countdown never shows 00:00
     * while it still runs: 65300 gives "01:06", 59000 gives "00:59".
     */
    public static String formatTimeRemaining(long millisUntilFinished, Context context) {
        long totalSeconds = (Math.max(0, millisUntilFinished) + 999) / 1000;
        return String.format(getLocale(context), "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * Puts the click span on the link text. When the text already contains the link text, that
     * part becomes the link; otherwise the link text is appended after a space. A null text gives
     * just the link.
     */
    public static SpannableString createLinkForTextView(String text, String linkText, ClickableSpan clickableSpan) {
        String plainText = text == null ? "" : text;
        String link = linkText == null ? "" : linkText;
        String fullText;
        int start;
        if (!link.isEmpty() && plainText.contains(link)) {
            fullText = plainText;
            start = plainText.indexOf(link);
        } else if (plainText.isEmpty()) {
            fullText = link;
            start = 0;
        } else {
            fullText = plainText + " " + link;
            start = plainText.length() + 1;
        }
        SpannableString spannable = new SpannableString(fullText);
        if (!link.isEmpty()) {
            spannable.setSpan(clickableSpan, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Hours and minutes left to confirm a new eID, counted from its createdOn time over
     * EID_CONFIRMATION_WINDOW_MILLIS: "05:42", or "05:42:10" with seconds. A passed deadline gives
     * zeros, and an unreadable createdOn gives "".
     */
    public static String getEidConfirmationRemainingTime(EIDProfile profile, boolean withSeconds) {
        long createdOn = profile == null ? -1 : parseEidDate(profile.getCreatedon());
        if (createdOn < 0) {
            return "";
        }
        long remaining = Math.max(0, createdOn + EID_CONFIRMATION_WINDOW_MILLIS - System.currentTimeMillis());
        long hours = TimeUnit.MILLISECONDS.toHours(remaining);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(remaining) % 60;
        if (withSeconds) {
            long seconds = TimeUnit.MILLISECONDS.toSeconds(remaining) % 60;
            return String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ROOT, "%02d:%02d", hours, minutes);
    }

    /**
     * The profile's creation time as DateTimeUtils prints date-times, "05.03.2024 14:07". A
     * createdOn not in the REST date format is shown as received, and a missing one gives "".
     */
    public static String getEidCreatedOnTime(EIDProfile profile) {
        if (profile == null || TextUtils.isEmpty(profile.getCreatedon())) {
            return "";
        }
        long createdOn = parseEidDate(profile.getCreatedon());
        return createdOn < 0 ? profile.getCreatedon() : DateTimeUtils.getFormattedDateTime(createdOn);
    }

    /**
     * Milliseconds for the date text in the REST date format (UTC), or -1 when it is empty or
     * unreadable.
     */
    private static long parseEidDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return -1;
        }
        SimpleDateFormat format = new SimpleDateFormat(RestServicesApiModule.REST_DATE_FORMAT, Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(date.trim()).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    private static Locale getLocale(Context context) {
        if (context == null) {
            return Locale.getDefault();
        }
        return context.getResources().getConfiguration().locale;
    }
}
