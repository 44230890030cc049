/*
 * Stateless helpers for display work: a RecyclerView divider, "hour:minute" formatting and
 * parsing, trimming floats to a few decimals, a daily water amount from body weight, and random
 * alphanumeric strings. The only shared state is the SecureRandom used for the strings.
 */
package com.cytanex.mywaterapp.other

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.MWApplication
import java.security.SecureRandom
import kotlin.math.roundToInt

object DisplayUtils {

    @Deprecated("")
    @JvmStatic
    fun createDividerDecoration(context: Context, @DrawableRes divider: Int, left: Int, startIndex: Int): DividerDecoration {
        return DividerDecoration(context, divider, left, startIndex)
    }

    /**
     * Draws the divider under each attached child from startIndex onward, from the fixed left
     * offset to the parent's width minus its right padding.
     */
    class DividerDecoration(c: Context, @DrawableRes child: Int, private val left: Int, private val startIndex: Int) : RecyclerView.ItemDecoration() {

        private val divider: Drawable?

        init {
            this.divider = c.getDrawable(child)
        }

        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val topHeader = startIndex
            val right = parent.width - parent.paddingRight
            val childCount = parent.childCount
            // The index runs over attached child views, not adapter positions, so startIndex skips
            // the first visible children however far the list has scrolled.
            for (index in topHeader until childCount) {
                val child = parent.getChildAt(index)
                val params = child.layoutParams as RecyclerView.LayoutParams
                val top = child.bottom + params.bottomMargin
                // The !! throws if the drawable could not be loaded in init.
                val bottom = top + divider!!.intrinsicHeight
                divider.setBounds(left, top, right, bottom)
                divider.draw(canvas)
            }
        }
    }

    @JvmStatic
    fun formatTime(hour: Int, minute: Int): String {
        // Pads single digits to two, e.g. 9 and 5 give "09:05".
        return "${if (hour < 10) "0$hour" else hour}:${if (minute < 10) "0$minute" else minute}"
    }

    @JvmStatic
    fun parseTime(time: String): IntArray {
        // Expects text with a colon; without one, arr[1] is out of range, and non-numeric parts
        // make toInt throw.
        val arr = time.split(":")
        return intArrayOf(arr[0].toInt(), arr[1].toInt())
    }

    @JvmStatic
    fun formatDecimal(decimal: Float, fraction: Int): String {
        // A negative digit count is used as its absolute value.
        val frac = if (fraction < 0) -1 * fraction else fraction

        val asInt = decimal.toInt()
        // Whole values return with no decimal part, e.g. 3.0 gives "3".
        if (decimal == asInt.toFloat()) return asInt.toString()

        val decimalString = decimal.toString().replace(",", ".")
        if (!decimalString.contains(".")) return asInt.toString()
        val pieces = decimalString.split(".")
        // Empty trailing pieces are dropped, so text ending in a dot leaves fewer than two pieces
        // and falls back to the integer part.
        val indexOfLastNonEmptyElement = pieces.indexOfLast(String::isNotEmpty)
        val split = if (indexOfLastNonEmptyElement >= 0) pieces.subList(0, indexOfLastNonEmptyElement + 1) else emptyList()
        if (split.size < 2) return asInt.toString()
        var after = split[1]
        if (after.isBlank()) return asInt.toString()
        // Extra digits are cut, not rounded: 1.2567 with fraction 2 keeps "25".
        if (after.length > frac) after = after.substring(0, frac)
        var largest = after.length - 1
        // Strips trailing zeros but always keeps the first digit, so "50" becomes "5" and "00"
        // becomes "0", which the check below then clears.
        while (largest >= 1 && after[largest] == '0') {
            after = after.substring(0, largest)
            largest--
        }
        if (after.length == 1) {
            if (after[0] == '0') after = ""
        }
        return if (after.isNotEmpty()) MWApplication.numberFormat.format("${(split[0])}.$after".toDouble()) else MWApplication.numberFormat.format((split[0]).toDouble())
    }

    @JvmStatic
    fun calculateWaterAmount(weight: Int, coeff: Float, activityLevel: Int, userCountryMeasurementUnit: Int): Int {
        val inLbs = userCountryMeasurementUnit == 1

        // The pound weight is truncated before use, so 154 lb becomes 69, not 69.85.
        val w = if (inLbs) (weight * 0.453592f).toInt() else weight

        // Example: weight 70, coeff 0.03, activity 500 gives (2100 + 500) * 0.8 = 2080. In pounds,
        // 154 gives 2056 / 29.57353, which rounds to 70.
        val f = (w * coeff * 1000 + activityLevel) * 0.8f

        return ((if (inLbs) f / 29.57353f else f)).roundToInt()
    }

    private val random = SecureRandom()

    @JvmStatic
    fun generateRandomString(length: Int): String {

        val stringBuilder = StringBuilder()

        if (length > 0) {
            // 62 slots hold 10 digits, 26 capitals and 26 lowercase letters in that order.
            val symbols = CharArray(62)
            var c = 0

            for (i in 0..9) {
                symbols[c++] = Character.forDigit(i, Character.MAX_RADIX)
            }

            run {
                var i = 'A'.toInt()
                while (i <= 'Z'.toInt()) {
                    symbols[c++] = i.toChar()
                    i++
                }
            }

            var i = 'a'.toInt()
            while (i <= 'z'.toInt()) {
                symbols[c++] = i.toChar()
                i++
            }

            var index: Int
            var count = 0
            // The do-while always appends at least once, which is why it sits behind the length
            // check; a length of zero or less returns an empty string.
            do {
                index = random.nextInt(symbols.size)
                stringBuilder.append(symbols[index])
            } while (++count < length)
        }

        return stringBuilder.toString()
    }
}
