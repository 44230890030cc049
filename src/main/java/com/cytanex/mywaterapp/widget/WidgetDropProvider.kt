/*
 * Draws the drop widget as the percent of today's drinking target reached, with a wave bitmap
 * matching that percent. A tap opens the drink dialog for premium users and the premium dialog for
 * everyone else. loadDrinkVolumes fills the volatile volume fields from preferences and Realm
 * before each redraw, and calculatePercent reads them. onEnabled sets a daily alarm that starts
 * WidgetUpdateDailyService. That service's runnable broadcasts the custom action, which onReceive
 * turns into a reload and a redraw of every drop widget.
 */
package com.cytanex.mywaterapp.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.container.DrinkingContainer
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.BitmapUtils
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.other.extensions.loadBitmapFromAssets
import com.cytanex.mywaterapp.ui.other.DialogNeedPremium
import com.cytanex.mywaterapp.ui.popup.addDrink.FakeDrinkDialogActivity

import io.realm.Realm
import java.util.Calendar

class WidgetDropProvider : AppWidgetProvider() {

    /**
     * The service PendingIntent is created only while this field is null.
     */
    private var updateIntent: PendingIntent? = null

    @Volatile
    private var goalVolume = 0f

    @Volatile
    private var drunkVolume = 0f

    @Volatile
    private var extraVolume = 0f

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {

        // Volumes are loaded once before the loop, so every widget id shows the same percent. When
        // this is reached from onReceive, they are loaded twice.
        loadDrinkVolumes()

        for (i in appWidgetIds.indices) {

            val id = appWidgetIds[i]

            // The target activity is chosen at each redraw, so a change in premium status shows
            // only after the next update.
            val pendingIntent = PendingIntent.getActivity(
                context, 0,
                if (PremiumManager.isPremium()) {
                    Intent(context, FakeDrinkDialogActivity::class.java)
                } else {
                    Intent(context, DialogNeedPremium::class.java)
                }, PendingIntent.FLAG_IMMUTABLE
            )

            val views = RemoteViews(context.packageName, R.layout.widget_drop_layout)
            views.setTextViewText(R.id.percentTextView, "${calculatePercent()}%")
            views.setOnClickPendingIntent(R.id.widgetImageView, pendingIntent)

            val bitmap = loadBitmapFromAssets(context, "wave.png")?.let {
                BitmapUtils.BitmapUtilsBuilder(it).apply {
                    icon(
                        calculatePercent(),
                        context,
                        1
                    )
                }.getResult()
            }

            views.setImageViewBitmap(R.id.widgetImageView, bitmap)

            appWidgetManager.updateAppWidget(id, views)
        }
    }

    /**
     * The denominator is the goal plus the extra volume. A zero denominator gives 0, and reaching
     * or passing it gives 100. For example, goal 2000, extra 500 and drunk 1250 give 1250*100/2500
     * = 50.
     */
    private fun calculatePercent(): Int {
        return when {
            (goalVolume + extraVolume == 0f) -> 0
            (goalVolume + extraVolume <= drunkVolume) -> 100
            else -> (drunkVolume * 100 / (goalVolume + extraVolume)).toInt()
        }
    }

    private fun loadDrinkVolumes() {

        // The goal keeps whatever unit preferences store it in.
        goalVolume = AppPreferences.getWaterPrefs().waterNeed
        val unit = AppPreferences.getWaterPrefs().unit
        drunkVolume = 0f
        extraVolume = 0f

        Realm.getDefaultInstance().use { realm ->
            val drinkingList = DrinkingContainer(realm).drunkVolume

            // Index 0 of the container's result is used as the drunk volume and index 1 as the
            // extra volume.
            drunkVolume =
                    drinkingList[0]
            extraVolume =
                    drinkingList[1]
            // Only the drunk and extra volumes are divided here. Example: 2000 becomes about
            // 67.63.
            if (unit == 1) {
                drunkVolume /= 29.57353f
                extraVolume /= 29.57353f
            }
        }
    }

    /**
     * The calendar is set to midnight at the start of today and then moved one day ahead. The
     * lenient Calendar rolls past the month end, so 14:30 on the 31st becomes 00:00 on the 1st of
     * the next month.
     */
    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
        // The next local midnight
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.MILLISECOND, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1)

        val intent = Intent(context, WidgetUpdateDailyService::class.java)
        if (updateIntent == null) updateIntent =
                PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        //every day update
        val countDownInterval = AlarmManager.INTERVAL_DAY
        // RTC does not wake the device, so a missed midnight alarm fires when the device next
        // wakes. It then repeats every INTERVAL_DAY.
        alarmManager.setRepeating(
            AlarmManager.RTC,
            calendar.timeInMillis,
            countDownInterval,
            updateIntent
        )
    }

    override fun onReceive(context: Context, intent: Intent) {

        // The base class still handles the standard widget broadcasts and sends them to onUpdate
        // and the other callbacks.
        super.onReceive(context, intent)
        // This assumes every broadcast sent to this receiver carries an action.
        val action = intent.action!!
        //update all drop widgets
        if (action.equals("com.cytanex.mywaterapp.update_all_widgets", ignoreCase = true)) {
            //update data
            loadDrinkVolumes()
            // Every placed instance of this provider is looked up, so one broadcast refreshes them
            // all.
            val componentName = ComponentName(context.packageName, WidgetDropProvider::class.java.name)
            val appWidgetManager = AppWidgetManager.getInstance(context)

            val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
            this.onUpdate(context, appWidgetManager, appWidgetIds)
        }
    }
}
