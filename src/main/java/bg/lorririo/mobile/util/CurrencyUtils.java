package bg.lorririo.mobile.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import java.util.Locale;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

/**
 * Formats money amounts in leva for display: two decimals with a dot, a space and the currency
 * text from the config texts (currency_format, "лв."), for example "12.50 лв.". Callers that show
 * an amount as a headline pass smallCurrency = true, which draws the currency text smaller than
 * the figure; inline amounts pass false and get plain text.
 */
public class CurrencyUtils {

    /**
     * Used when no context is at hand to read the configured currency text.
     */
    private static final String DEFAULT_CURRENCY = "лв.";
    private static final float SMALL_CURRENCY_PROPORTION = 0.6f;

    /**
     * Example: 12.5 gives "12.50 лв.".
     */
    public static CharSequence formatCurrency(Context context, double amount, boolean smallCurrency) {
        return build(formatAmount(amount), getCurrency(context), smallCurrency);
    }

    /**
     * The amount arrives as server text. "12.5" and "12,5" both give "12.50 лв."; text that is not
     * a number is kept as it is, still followed by the currency. Null or blank text gives "".
     */
    public static CharSequence formatCurrency(Context context, String amount, boolean smallCurrency) {
        if (amount == null || TextUtils.isEmpty(amount.trim())) {
            return "";
        }
        return build(normalizeAmount(amount), getCurrency(context), smallCurrency);
    }

    /**
     * A bolt-on price with its charging period after the currency: a subscription text gives
     * "5.00 лв./<subscription>". Callers pass null for the monthly Tidal plans, which get the
     * configured month suffix (currency_month); an empty subscription adds nothing.
     */
    public static CharSequence formatBoltonCurrency(Context context, String price, boolean smallCurrency, String subscription) {
        if (price == null || TextUtils.isEmpty(price.trim())) {
            return "";
        }
        String period;
        if (subscription == null) {
            period = context != null ? TextsConfigManager.getInstance().getText(context, R.string.currency_month) : "";
        } else if (TextUtils.isEmpty(subscription.trim())) {
            period = "";
        } else {
            period = "/" + subscription.trim();
        }
        return build(normalizeAmount(price), getCurrency(context) + period, smallCurrency);
    }

    /**
     * Instalments left out of the total, then the instalment amount: 5, 24 and 12.5 give
     * "5/24 x 12.50 лв.".
     */
    public static String formatLeasingMonthlyPayments(Context context, double monthlyInstallment, int installmentsLeft, int installmentsTotal) {
        return String.format(Locale.ROOT, "%d/%d x %s %s", installmentsLeft, installmentsTotal,
                formatAmount(monthlyInstallment), getCurrency(context));
    }

    private static CharSequence build(String amount, String currency, boolean smallCurrency) {
        if (TextUtils.isEmpty(currency)) {
            return amount;
        }
        String text = amount + " " + currency;
        if (!smallCurrency) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new RelativeSizeSpan(SMALL_CURRENCY_PROPORTION), amount.length() + 1, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private static String formatAmount(double amount) {
        // Locale.ROOT keeps the dot whatever the device language is.
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private static String normalizeAmount(String amount) {
        String trimmed = amount.trim();
        try {
            return formatAmount(Double.parseDouble(trimmed.replace(',', '.')));
        } catch (NumberFormatException e) {
            return trimmed;
        }
    }

    private static String getCurrency(Context context) {
        if (context == null) {
            return DEFAULT_CURRENCY;
        }
        String currency = TextsConfigManager.getInstance().getText(context, R.string.currency_format);
        return TextUtils.isEmpty(currency) ? DEFAULT_CURRENCY : currency.trim();
    }
}
