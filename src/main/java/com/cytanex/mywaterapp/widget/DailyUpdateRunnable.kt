/*
 * Sends the same update action to each of five widget provider classes, one broadcast per class,
 * and then stops the service that posted it. WidgetUpdateDailyService posts this runnable after a
 * delay, and each provider's onReceive reacts to the action.
 */
package com.cytanex.mywaterapp.widget

import android.content.Intent
import com.cytanex.mywaterapp.MWApplication

class DailyUpdateRunnable(private val service: WidgetUpdateDailyService) : Runnable {
    override fun run() {
        var i = Intent(MWApplication.requireInstance(), WidgetGridProvider::class.java)
        i.action = "com.cytanex.mywaterapp.update_all_widgets"
        MWApplication.requireInstance().sendBroadcast(i)
        i = Intent(MWApplication.requireInstance(), WidgetAddDrinkProvider::class.java)
        i.action = "com.cytanex.mywaterapp.update_all_widgets"
        MWApplication.requireInstance().sendBroadcast(i)
        i = Intent(MWApplication.requireInstance(), WidgetDropProvider::class.java)
        i.action = "com.cytanex.mywaterapp.update_all_widgets"
        MWApplication.requireInstance().sendBroadcast(i)
        i = Intent(MWApplication.requireInstance(), Widget3x1::class.java)
        i.action = "com.cytanex.mywaterapp.update_all_widgets"
        MWApplication.requireInstance().sendBroadcast(i)
        i = Intent(MWApplication.requireInstance(), Widget2x2Circle::class.java)
        i.action = "com.cytanex.mywaterapp.update_all_widgets"
        MWApplication.requireInstance().sendBroadcast(i)
        // The service is stopped only after all five broadcasts are sent, because its only job is
        // to run this task once.
        service.stopSelf()
    }
}
