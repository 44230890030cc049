/*
 * Lists the reminder intervals for notifications. Each one carries its length in minutes, a
 * display number and a string resource for its unit.
 */
package com.cytanex.notifications.models

import androidx.annotation.StringRes

import com.cytanex.mywaterapp.libstrings.R

internal enum class NotificationsInterval(val minutes: Int, val valueText: String, @StringRes val valueResId: Int) {
    Minutes15(15, "15", R.string.FiveMinutes),
    Minutes30(30, "30", R.string.FiveMinutes),
    Minutes60(60, "60", R.string.FiveMinutes),
    Minutes90(90, "90", R.string.FiveMinutes),
    /**
     * From here on, valueText counts hours rather than minutes: Hours2 stores 120 minutes but
     * shows "2".
     */
    Hours2(120, "2", R.string.TwoHours),
    Hours3(180, "3", R.string.TwoHours),
    Hours4(240, "4", R.string.TwoHours),
    Hours5(300, "5", R.string.FiveHours),
    ;

    companion object {
    }
}
