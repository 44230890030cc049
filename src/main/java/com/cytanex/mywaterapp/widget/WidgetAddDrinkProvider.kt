/*
 * Home-screen widget provider that shows only today's drink percentage and a wave icon button that
 * opens the add-drink dialog or the premium prompt. onUpdate calls loadDrunkData to fill the
 * volatile fields from AppPreferences and Realm, then draws each widget id from computePercent.
 * onEnabled schedules the daily refresh alarm for WidgetUpdateDailyService, and onReceive redraws
 * every instance on the update_all_widgets action.
 */
package com.cytanex.mywaterapp.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.format.DateUtils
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

class WidgetAddDrinkProvider : AppWidgetProvider() {

    /**
     * Written by loadDrunkData and read by computePercent, so loadDrunkData must run first.
     */
    @Volatile
    private var dailyGoal = 0f
    @Volatile
    private var drunkVolume = 0f
    @Volatile
    private var extraVolume = 0f

    /**
     * Created at most once per provider instance in onEnabled and reused by later calls on that
     * instance.
     */
    private var updateIntent : PendingIntent? = null

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // No Context is passed because this widget shows no unit label.
        loadDrunkData()
        appWidgetIds.forEach {
            // Premium users get the add-drink dialog activity and others the premium prompt, both
            // with request code 0.
            val fakeDrinkPendingIntent: PendingIntent = PendingIntent.getActivity(context, 0,
                    if (PremiumManager.isPremium())
                        Intent(context, FakeDrinkDialogActivity::class.java)
                    else
                        Intent(context, DialogNeedPremium::class.java), PendingIntent.FLAG_IMMUTABLE)

            val remoteViews = RemoteViews(context.packageName, R.layout.widget_square_add_drink)
            // Shows the capped percentage, e.g. 45%, and never more than 100%.
            remoteViews.setTextViewText(R.id.widget_add_drink_perc, "${computePercent()}%")
            remoteViews.setOnClickPendingIntent(R.id.widget_add_drink_button,
                    fakeDrinkPendingIntent)

            // If the wave asset fails to load, null is passed on and the button gets no bitmap;
            // otherwise the builder draws the icon for the current percent with 0 as its third
            // argument and no border.
            var attempts = loadBitmapFromAssets(context, "wave.png")
            attempts = if (attempts == null) {
                null
            } else {
                BitmapUtils.BitmapUtilsBuilder(attempts).apply {
                    icon(computePercent(), context, 0)
                }.result
            }
            remoteViews.setImageViewBitmap(R.id.widget_add_drink_button,
            attempts)

            //update widget
            appWidgetManager.updateAppWidget(it, remoteViews)
        }
    }

    /**
     * Computes current percentage of drunk volume.
     * @return drunk volume divided by daily goal plus extra volume, in percent.
     */
    private fun computePercent() : Int{
        //avoid division by zero
        if (dailyGoal + extraVolume == 0f) return 0

        //if the drunk volume reaches the goal - return 100%, otherwise compute the percentage.
        return if (dailyGoal + extraVolume <= drunkVolume)
            // Drinking past the goal is capped here, so the result stays within 0..100; e.g. goal
            // 2000, extra 500 and drunk 2600 give 100.
            100
        else
            (100 * drunkVolume / (dailyGoal + extraVolume)).toInt()
    }

    /**
     * Loads all necessary data from database.
     * Converts the volumes when the alternative unit system is selected.
     */
    private fun loadDrunkData() {
        dailyGoal = AppPreferences.getWaterPrefs().waterNeed
        // The unit is kept local because only the conversion below depends on it.
        val unitSystem = AppPreferences.getWaterPrefs().unit

        drunkVolume = 0f
        extraVolume = 0f

        // use closes the default Realm instance after DrinkingContainer returns its array, where
        // index 0 is the drunk volume and index 1 the extra volume.
        val volumes = Realm.getDefaultInstance().use {
            DrinkingContainer(it).drunkVolume
        }
        drunkVolume = volumes[0]
        extraVolume = volumes[1]

        //convert the volumes for the alternative unit system
        if (unitSystem == 1) {
            // 29.57353 is milliliters per US fluid ounce, so 500 ml becomes about 16.9.
            drunkVolume /= 29.57353f
            extraVolume /= 29.57353f
        }
    }

    override fun onEnabled(context: Context) {
        //schedule the service that refreshes the widgets at the beginning of every day
        val calendar = Calendar.getInstance()
        // HOUR 0 with AM_PM 0 gives midnight of today; adding one to DAY_OF_MONTH moves it to the
        // next midnight.
        calendar.set(Calendar.HOUR, 0)
        calendar.set(Calendar.AM_PM, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1)

        val intent = Intent(context, WidgetUpdateDailyService::class.java)
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent for this service intent and
        // request code 0 before a new one is made.
        if (updateIntent == null) updateIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC fires at wall-clock time without waking the device, then repeats every
        // DAY_IN_MILLIS.
        alarmManager.setRepeating(AlarmManager.RTC, calendar.timeInMillis, DateUtils.DAY_IN_MILLIS, updateIntent)
    }


    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // The !! throws if a broadcast arrives without an action; the action match ignores case.
        if (intent.action!!.equals("com.cytanex.mywaterapp.update_all_widgets", ignoreCase = true)) {
            loadDrunkData()

            val appWidgetManager = AppWidgetManager.getInstance(context)
            // Only instances of this provider class are redrawn, and onUpdate loads the data
            // again.
            val widgetsIds = appWidgetManager.getAppWidgetIds(ComponentName(context.packageName, WidgetAddDrinkProvider::class.java.name))
            onUpdate(context, appWidgetManager, widgetsIds)
        }
    }
}
