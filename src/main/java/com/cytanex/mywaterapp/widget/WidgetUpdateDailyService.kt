/*
 * When it is constructed, this service posts a DailyUpdateRunnable that runs ten seconds later on
 * the creating thread's looper. That runnable broadcasts the widget updates and then stops this
 * service.
 */
package com.cytanex.mywaterapp.widget

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder

class WidgetUpdateDailyService : Service() {


    init {
        Handler().postDelayed(DailyUpdateRunnable(this), 10000L)
    }

    companion object {
        const val defaultStartId = 0
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

}
