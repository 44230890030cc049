/*
 * Holds shared number formatters that use English symbols, so the decimal separator is a dot
 * whatever the device locale.
 */
package com.cytanex.mywaterapp.other

import com.cytanex.mywaterapp.other.extensions.lazyNone
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

object NumberFormats {

    /**
     * The "#" digits drop trailing zeros: 2.50 prints "2.5" with twoDecimalFormat, and 1.25 prints
     * "1.2" here under DecimalFormat's default HALF_EVEN rounding.
     */
    val oneDecimalFormat = DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.ENGLISH))

    val twoDecimalFormat = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH))

    val fourDecimalFormat = DecimalFormat("#.####", DecimalFormatSymbols.getInstance(Locale.ENGLISH))

    // Groups thousands with a space instead of a comma
    val spacedFormat by lazyNone {
        (NumberFormat.getInstance(Locale.ENGLISH) as DecimalFormat).also { format ->
            val decimalFormatSymbols = format.decimalFormatSymbols
            // The symbols object is a copy, so it must be set back on the format; 1234567 then
            // prints "1 234 567".
            decimalFormatSymbols.groupingSeparator = ' '
            format.decimalFormatSymbols = decimalFormatSymbols
        }
    }
}

/**
 * One decimal at most, as NumberFormats.oneDecimalFormat writes it: 80.0 gives "80".
 */
fun Float.format(): String = NumberFormats.oneDecimalFormat.format(this)
