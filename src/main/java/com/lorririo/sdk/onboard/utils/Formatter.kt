/*
 * Formats amounts and dates for display. format chooses a precision and builds a DecimalFormat
 * through getFormat, using '.' as decimal separator and a space for grouping. That format is
 * cached per precision. formatNativeDate parses a yyyyMMdd number and renders it as a short date,
 * using the default locale, or English when the default is Arabic. The caches and nativeDf are
 * shared object state.
 */
package com.lorririo.sdk.onboard.utils

import android.annotation.SuppressLint
import android.util.Log
import android.util.SparseArray
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.Locale

internal object Formatter {
    @JvmField
    val DEFAULT_CURRENCY_PRECISION = 2
    @JvmField
    val MAX_CURRENCY_PRECISION = 10
    private const val LOCALE_ARABIC = "ar"

    @SuppressLint("SimpleDateFormat")
    val nativeDf = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
    private val currencyFormatsCache = SparseArray<DecimalFormat>()
    private val nonCurrencyFormatsCache = SparseArray<DecimalFormat>()

    @JvmStatic
    fun format(amount: Double, precision: Int?): String? {
        if (amount.isNaN() || precision == null) {
            return null
        }

        return try {
            // Zero becomes 2 and values above 10 are capped, e.g. 0→2, 4→4, 15→10; a negative
            // value passes through and getFormat gives it no decimals.
            val p = precision.takeIf { it != 0 } ?: DEFAULT_CURRENCY_PRECISION
            val checkedPrecision = if (p <= MAX_CURRENCY_PRECISION) p else MAX_CURRENCY_PRECISION

            // A cache miss builds the format through getFormat and stores it under the same
            // precision key.
            nonCurrencyFormatsCache.get(checkedPrecision)?.format(amount)
                ?: getFormat(checkedPrecision)
                    .also { nonCurrencyFormatsCache.put(checkedPrecision, it) }
                    .format(amount)
        } catch (e: Exception) {
            // Any formatting failure yields null, as NaN and a null precision do.
            null
        }
    }

    @JvmStatic
    fun format(amount: Double, precision: Long?): String? {
        if (precision == null) {
            return null
        }

        return format(amount, precision.toInt())
    }

    @JvmStatic
    fun formatNativeDate(ldate: Long): String? {
        return try {
            // The number's decimal digits are read as year, month and day; a ParseException leads
            // to a logged message and null.
            val date = nativeDf.parse(ldate.toString())
            formatDate(date)
        } catch (e: ParseException) {
            Log.e(Formatter::class.java.getSimpleName(), e.message ?: "")
            null
        }
    }

    @JvmStatic
    fun getFormat(precision: Int, currency: String = ""): DecimalFormat {
        // DecimalFormat replaces the ¤ placeholder with the symbol of the currency set below.
        val preSymbol = if (currency.isEmpty()) "" else "¤ "
        val format = when {
            precision <= 0 -> DecimalFormat("${preSymbol}#,##0", getFormatSymbols())
                .also { it.maximumFractionDigits = 0 }
            else -> {
                val postfix = with(StringBuilder()) {
                    for (i in 1..precision) {
                        append("0")
                    }
                    toString()
                }
                "${preSymbol}#,##0.$postfix;${preSymbol}-#,##0.$postfix"
                    .let { DecimalFormat(it, getFormatSymbols()) }
            }
        }
        if (currency.isNotEmpty()) {
            // Currency.getInstance throws IllegalArgumentException for an unknown code; inside
            // format that would be caught and returned as null.
            format.currency = Currency.getInstance(currency)
        }
        return format
    }

    private fun getFormatLocale(): Locale {
        val defaultLocale = Locale.getDefault()
        return when {
            // An Arabic default locale is replaced by English for dates only; number symbols come
            // from getFormatSymbols.
            defaultLocale.language == LOCALE_ARABIC -> Locale.ENGLISH
            else -> Locale.getDefault()
        }
    }


    @JvmStatic
    fun getFormatSymbols(): DecimalFormatSymbols {
        // Other symbols follow the default locale; only the two separators are fixed.
        val otherSymbols = DecimalFormatSymbols()
        otherSymbols.decimalSeparator = '.'
        otherSymbols.groupingSeparator = ' '
        return otherSymbols
    }

    fun formatDate(date: Date?): String? {
        return date?.let {
            DateFormat.getDateInstance(DateFormat.SHORT, getFormatLocale()).format(it)
        }
    }

    fun getLOCALE_ARABIC(): String {
        return LOCALE_ARABIC
    }

}
