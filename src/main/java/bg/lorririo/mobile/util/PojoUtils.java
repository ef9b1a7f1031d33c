/*
 * Converts usage amounts between server strings, numbers and display text. getUsageTypeByData
 * classifies a unit string as a UsageDataType. extractConsumptionAmountValue and
 * extractConsumptionMinutes parse a value string according to that type, and formatAmountValue
 * renders a number back for display, writing minutes as "m:ss". formatUsedMinutes subtracts the
 * used time from the maximum, where both strings hold minutes before the point and seconds after
 * it. getKeys and getValues flatten a map in its iteration order.
 */
package bg.lorririo.mobile.util;

import android.content.Context;
import android.text.TextUtils;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;

import java.math.BigDecimal;
import java.util.Map;
import java.util.regex.Pattern;

public class PojoUtils {
    /**
     * Divisor that turns a kilobyte count into megabytes in extractConsumptionAmountValue.
     */
    public static final int KILOBYTES_IN_ONE_MEGABYTES = 1024;
    public static final String SYMBOL_AMOUNT_SPLITTER = ".";
    public static final String SYMBOL_MIN_SPLITTER = ":";

    /**
     * The decimal separator follows the default locale. A result such as "12.05" or "12,05"
     * becomes "12:05" for minutes, and megabytes are normalized to a dot. SMS values are
     * truncated, so 3.9 gives "3", and any other type gives "".
     */
    public static String formatAmountValue(AssetUsage.UsageDataType usageType, double value, Context context) {
        switch (usageType) {
            case MINUTES:
                String result = String.format(context.getString(R.string.two_decimal_value_format), value);
                if(result.contains(SYMBOL_AMOUNT_SPLITTER)) {
                    return result.replace(SYMBOL_AMOUNT_SPLITTER, SYMBOL_MIN_SPLITTER);
                } else {
                    return result.replace(",", SYMBOL_MIN_SPLITTER);
                }
            case MEGABYTES:
                String megabytesValue = String.format(context.getString(R.string.two_decimal_value_format), value);
                return megabytesValue.contains(",") ? megabytesValue.replace(",", ".") : megabytesValue;
            case SMS:
            case SMS_MMS:
                return String.valueOf((int) value);
        }
        return "";
    }

    /**
     * Checks run in order. A ":" or "MINUTES" gives minutes, and an exact "SMS" gives SMS before
     * the case-sensitive "MMS" test, so "SMS/MMS" gives SMS_MMS. "KB" maps to MEGABYTES because
     * the value is divided later. Null or empty input gives ADDITIONAL.
     */
    public static AssetUsage.UsageDataType getUsageTypeByData(String data) {
        if (!TextUtils.isEmpty(data)) {
            if (data.contains(SYMBOL_MIN_SPLITTER) || data.equalsIgnoreCase(AssetUsage.UsageDataType.MINUTES.name())) {
                return AssetUsage.UsageDataType.MINUTES;
            } else if (data.equalsIgnoreCase(AssetUsage.UsageDataType.SMS.toString())) {
                return AssetUsage.UsageDataType.SMS;
            } else if (data.equalsIgnoreCase("KB")) {
                return AssetUsage.UsageDataType.MEGABYTES;
            } else if (data.contains("MMS")) {
                return AssetUsage.UsageDataType.SMS_MMS;
            } else {
                return AssetUsage.UsageDataType.ADDITIONAL;
            }
        } else {
            return AssetUsage.UsageDataType.ADDITIONAL;
        }
    }

    /**
     * Anything from a "-" onward is dropped. Both strings must still contain a point with digits
     * after it, or indexing [1] throws. Example: max "5.10", used "2.30" gives 5m10s minus 2m30s,
     * which borrows to 2m40s and returns 2.4.
     */
    public static double formatUsedMinutes(String maximumAmount, String usedAmount) {

        // split maximum amount into minutes and seconds
        if (maximumAmount.contains("-")) {
            maximumAmount = maximumAmount.substring(0, maximumAmount.indexOf("-"));
        }
        if (usedAmount.contains("-")) {
            usedAmount = usedAmount.substring(0, usedAmount.indexOf("-"));
        }

        // BigDecimal.valueOf goes through Double.toString, which drops trailing zeros, so "5.10"
        // reads "5.1" and seconds become 1. The raw fraction "10" (at least 10) tells the loop
        // below to scale a single digit 1..9 back to 10.
        BigDecimal bigDecimal = BigDecimal.valueOf(Double.valueOf(maximumAmount));
        String[] maximumAmountValue = String.valueOf(bigDecimal).split(Pattern.quote("."));
        String[] tmpMaximumValue = maximumAmount.split(Pattern.quote("."));
        long maximumAmountMinutes = Long.valueOf(maximumAmountValue[0]);
        long maximumSeconds = Long.valueOf(maximumAmountValue[1]);
        long tmpMax = Long.valueOf(tmpMaximumValue[1]);

        if (tmpMax >= 10) {
            for (int i = 1; i < 10; i++) {
                if (maximumSeconds == i) {
                    maximumSeconds *= 10;
                    break;
                }
            }
        }

        // split used amount into minutes and seconds
        bigDecimal = BigDecimal.valueOf(Double.valueOf(usedAmount));
        String[] usedAmountValue = String.valueOf(bigDecimal).split(Pattern.quote("."));
        String[] tmpUsedValue = usedAmount.split(Pattern.quote("."));
        long usedAmountMinutes = Long.valueOf(usedAmountValue[0]);
        long usedSeconds = Long.valueOf(usedAmountValue[1]);
        long tmpUsed = Long.valueOf(tmpUsedValue[1]);

        if (tmpUsed >= 10) {
            for (int i = 1; i < 10; i++) {
                if (usedSeconds == i) {
                    usedSeconds *= 10;
                    break;
                }
            }
        }

        long additionalMinutes = maximumAmountMinutes - usedAmountMinutes;
        long additionalSeconds = maximumSeconds - usedSeconds;

        // Borrows a minute when the seconds go negative: 10 - 30 = -20 becomes 40 seconds and one
        // fewer minute.
        if (additionalSeconds < 0) {
            additionalMinutes -= 1;
            additionalSeconds += 60;
        }

        // Seconds are padded to two digits so 5 seconds reads ".05" rather than ".5". Parsing back
        // to a double still drops a trailing zero, so "2.40" becomes 2.4.
        return Double.valueOf(additionalMinutes + "." + (additionalSeconds < 10 ? "0" + additionalSeconds : String.valueOf(additionalSeconds)));
    }

    /**
     * Minutes "12:30" parse to 12.3. For megabytes the value is in KB, so "2048" gives 2.0. Null,
     * empty and ADDITIONAL give 0.
     */
    public static double extractConsumptionAmountValue(AssetUsage.UsageDataType usageDataType, String value) {
        if (!TextUtils.isEmpty(value)) {
            switch (usageDataType) {
                case MINUTES:
                    return Double.parseDouble(value.replace(SYMBOL_MIN_SPLITTER, SYMBOL_AMOUNT_SPLITTER));
                case SMS:
                case SMS_MMS:
                    return Double.parseDouble(value);
                case MEGABYTES:
                    return Double.parseDouble(value) / KILOBYTES_IN_ONE_MEGABYTES;
                case ADDITIONAL:
                default:
                    return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Only MINUTES is parsed, for example "1:45" gives 1.45f. Every other type and empty input
     * give 0.
     */
    public static float extractConsumptionMinutes(AssetUsage.UsageDataType usageDataType, String value) {
        if (!TextUtils.isEmpty(value)) {
            switch (usageDataType) {
                case MINUTES:
                    return Float.parseFloat(value.replace(SYMBOL_MIN_SPLITTER, SYMBOL_AMOUNT_SPLITTER));
                case SMS:
                case SMS_MMS:
                case MEGABYTES:
                case ADDITIONAL:
                default:
                    return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * getKeys and getValues each walk entrySet on their own. For the same unmodified map they come
     * out in the same order, so index i of one pairs with index i of the other.
     */
    public static String[] getKeys(Map<String, String> map) {
        String[] keys = new String[map.size()];
        int iterator = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            keys[iterator++] = entry.getKey();
        }
        return keys;
    }

    public static String[] getValues(Map<String, String> map) {
        String[] values = new String[map.size()];
        int iterator = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            values[iterator++] = entry.getValue();
        }
        return values;
    }
}
