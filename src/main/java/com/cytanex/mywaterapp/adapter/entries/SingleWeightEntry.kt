/*
 * Wraps one Weight record as an icon card list entry, building its display strings once, when it
 * is created. The value text is the weight with two decimals, a non-breaking space and a kg or lb
 * label. The date text is the timestamp in a 24-hour or AM/PM pattern. The holder later reads
 * these strings and the mutable removable flag.
 */
package com.cytanex.mywaterapp.adapter.entries

import android.content.Context
import android.os.Looper
import android.text.format.DateFormat
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.LayoutProvider
import com.cytanex.mywaterapp.data.entity.realm.Weight
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.NumberFormats
import com.cytanex.mywaterapp.other.extensions.getAppContext
import com.cytanex.mywaterapp.other.extensions.secondsToMillis
import java.util.Date

class SingleWeightEntry(val weight: Weight, context: Context) : LayoutProvider {

    override val layoutId: Int = R.layout.icon_card
    val formattedDate: String
    val formattedValue = formatValue(context)
    var removable: Boolean = true

    init {
        // Construction must run off the main thread; on the main looper check throws
        // IllegalStateException.
        check(Looper.myLooper() != Looper.getMainLooper()) { "Creating must be on worker thread!" }
        val date = Date(secondsToMillis(weight.timestampSec))
        // The 24-hour choice follows the device setting read through the app context, not the
        // context passed in.
        val format = if (DateFormat.is24HourFormat(getAppContext())) DateFormats.getDateTimeFormat() else DateFormats.getDateTimeAmPmFormat()
        formattedDate = format.format(date)
    }

    private fun formatValue(context: Context): String {
        val value = NumberFormats.twoDecimalFormat.format(weight.weight)
        // Unit preference 1 gives the lb label and any other value gives kg; the number itself is
        // not converted.
        val unitAbbrev =  context.getString(if (AppPreferences.getWaterPrefs().unit == 1) R.string.lb else R.string.kg)
        // Non-breaking space keeps the value and its unit on one line
        return "$value\u00A0$unitAbbrev"
    }

}
