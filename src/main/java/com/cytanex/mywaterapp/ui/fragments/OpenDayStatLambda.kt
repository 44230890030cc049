/*
 * Opens OneDayStatActivity for today, passing the date formatted with DateFormats.dateFormat under
 * "DATE" and a Date object under "tmpDate"; each Date() is created separately at call time.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.content.Context
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.extensions.startActivityWithParams
import com.cytanex.mywaterapp.ui.statistics.OneDayStatActivity
import java.util.Date

internal object OpenDayStatLambda : Function1<Context, Unit> {
    override fun invoke(p1: Context) {
        startActivityWithParams(p1,
            OneDayStatActivity::class.java,
            "DATE" to DateFormats.dateFormat.format(Date()),
            "tmpDate" to Date()
        )
    }
}
