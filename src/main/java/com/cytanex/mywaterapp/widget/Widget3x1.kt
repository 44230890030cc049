/*
 * Home-screen widget provider that shows today's drunk volume, the goal, a percentage and a
 * progress bar, and picks which drop button is visible from the percentage. onUpdate calls
 * loadDrunkData to fill the volatile fields from AppPreferences and Realm, then builds RemoteViews
 * for each widget id using computePercent. onEnabled schedules the daily refresh alarm for
 * WidgetUpdateDailyService, and onReceive redraws every instance on the update_all_widgets action.
 */
package com.cytanex.mywaterapp.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.format.DateUtils
import android.view.View
import android.widget.RemoteViews
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.container.DrinkingContainer
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.other.extensions.getColor
import com.cytanex.mywaterapp.ui.SplashActivity
import com.cytanex.mywaterapp.ui.other.DialogNeedPremium
import com.cytanex.mywaterapp.ui.popup.addDrink.FakeDrinkDialogActivity
import io.realm.Realm
import java.util.Calendar

class Widget3x1 : AppWidgetProvider() {

    /**
     * Written by loadDrunkData and read by computePercent and onUpdate, so loadDrunkData must run
     * first.
     */
    @Volatile
    private var dailyGoal = 0f
    @Volatile
    private var drunkVolume = 0f
    @Volatile
    private var extraVolume = 0f
    /**
     * The value 1 switches the label to fluid ounces and divides the volumes; any other value
     * keeps milliliters.
     */
    private var unitSystem = 0
    private var unitLabel : String? = null
    /**
     * Used for the volume and percentage text once progress reaches 35 percent, while
     * darkTextColor is used only for the goal line in that range.
     */
    private val lightTextColor = Color.WHITE
    private val darkTextColor = 0xB3FFFFFF.toInt()

    /**
     * Created at most once per provider instance in onEnabled and reused by later calls on that
     * instance.
     */
    private var updateIntent : PendingIntent? = null

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Because the fields do not change inside the loop, each computePercent call below returns
        // the same value.
        loadDrunkData(context)
        appWidgetIds.forEach {
            // Premium users get the add-drink dialog activity and others the premium prompt; the
            // same PendingIntent goes on the whole drop, the fractional drop and the completed
            // view.
            val fakeDrinkPendingIntent: PendingIntent = PendingIntent.getActivity(context, 0,
                    if (PremiumManager.isPremium())
                        Intent(context, FakeDrinkDialogActivity::class.java)
                    else
                        Intent(context, DialogNeedPremium::class.java), PendingIntent.FLAG_IMMUTABLE)

            val remoteViews = RemoteViews(context.packageName, R.layout.widget_3x1)
            // The volume is truncated to a whole number, so 16.9 fl oz shows as 16.
            remoteViews.setTextViewText(R.id.widget_text1x1, "${drunkVolume.toInt()} $unitLabel")
            remoteViews.setTextViewText(R.id.widget_text_goal, context.getString(R.string.cup_goal) + ' ' + (dailyGoal + extraVolume).toInt() + " $unitLabel")
            remoteViews.setTextViewText(R.id.widget_text_percentage, "${computePercent()}%")
            // With max 100 and determinate mode, the bar length equals the capped percentage.
            remoteViews.setProgressBar(R.id.widget_progress_bar, 100, computePercent(), false)

            //set drop image
            if (computePercent() < 100){
                // Below 100 percent the completed view is hidden and exactly one drop button is
                // shown.
                remoteViews.setViewVisibility(R.id.widget_progress_complete, View.GONE)
                var textColor: Int
                // Under 35 percent the volume and percentage use lighterWidgetTextColor and the
                // goal its secondary variant; e.g. 20 lands here and 35 goes to the else branch.
                if (computePercent() < 35){
                    remoteViews.setTextColor(R.id.widget_text1x1, getColor(R.color.lighterWidgetTextColor))
                    remoteViews.setTextColor(R.id.widget_text_goal, getColor(R.color.lighterWidgetTextColorSecondary))
                    textColor = getColor(R.color.lighterWidgetTextColor)
                } else {
                    // textColor is reassigned for each line: white for the volume, darkTextColor
                    // for the goal, then white again so the percentage below also gets white.
                    textColor = lightTextColor
                    remoteViews.setTextColor(R.id.widget_text1x1, textColor)
                    textColor = darkTextColor
                    remoteViews.setTextColor(R.id.widget_text_goal, textColor)
                    textColor = lightTextColor
                }
                remoteViews.setTextColor(R.id.widget_text_percentage, textColor)


                //manage button visibility
                if (computePercent() in 66..99){
                    remoteViews.setViewVisibility(R.id.widget_whole_drop_button, View.GONE)
                    remoteViews.setViewVisibility(R.id.widget_fractional_drop_button, View.VISIBLE)
                } else {
                    remoteViews.setViewVisibility(R.id.widget_whole_drop_button, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.widget_fractional_drop_button, View.GONE)
                }
            } else {
                // At 100 percent only the completed view stays visible, and no text colors are set
                // in this branch.
                remoteViews.setViewVisibility(R.id.widget_progress_complete, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.widget_fractional_drop_button, View.GONE)
                remoteViews.setViewVisibility(R.id.widget_whole_drop_button, View.GONE)
            }

            //set click listeners
            remoteViews.setOnClickPendingIntent(R.id.widget_whole_drop_button,
                    fakeDrinkPendingIntent)
            remoteViews.setOnClickPendingIntent(R.id.widget_fractional_drop_button,
                    fakeDrinkPendingIntent)
            remoteViews.setOnClickPendingIntent(R.id.widget_progress_complete,
                    fakeDrinkPendingIntent)

            // The plus button opens SplashActivity rather than the add-drink intent.
            val pendingIntent = PendingIntent.getActivity(context, 0, Intent(context, SplashActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
            remoteViews.setOnClickPendingIntent(R.id.widget_plus_button, pendingIntent)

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
            // 2000, extra 500 and drunk 1000 give 100 * 1000 / 2500 = 40.
            100
        else
            (100 * drunkVolume / (dailyGoal + extraVolume)).toInt()
    }

    /**
     * Loads all necessary data from database.
     * Converts the volumes when the alternative unit system is selected.
     * @param context Context used to load the unit label
     */
    private fun loadDrunkData(context: Context) {
        dailyGoal = AppPreferences.getWaterPrefs().waterNeed
        unitSystem = AppPreferences.getWaterPrefs().unit

        // The volumes are reset to zero before the Realm read replaces them.
        drunkVolume = 0f
        extraVolume = 0f

        // use closes the default Realm instance after DrinkingContainer returns its array, where
        // index 0 is the drunk volume and index 1 the extra volume.
        val volumes = Realm.getDefaultInstance().use {
            DrinkingContainer(it).drunkVolume
        }
        drunkVolume = volumes[0]
        extraVolume = volumes[1]

        //set unit label and convert the volumes for the alternative unit system
        unitLabel = context.getString(R.string.unit_milliliters)
        if (unitSystem == 1) {
            unitLabel = context.getString(R.string.unit_fluid_ounces)
            // 29.57353 is milliliters per US fluid ounce, so 500 ml becomes about 16.9.
            drunkVolume /= 29.57353f
            extraVolume /= 29.57353f
        }
    }

    override fun onEnabled(context: Context) {
        //schedule the service that refreshes the widgets at the beginning of every day
        val calendar = Calendar.getInstance()
        // HOUR 0 with AM_PM 0 gives midnight of today; adding one to DAY_OF_MONTH moves it to the
        // next midnight, with overflow rolled into the next month.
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
        // super dispatches the standard widget broadcasts to the usual callbacks.
        super.onReceive(context, intent)
        // The !! throws if a broadcast arrives without an action; the action match ignores case.
        if (intent.action!!.equals("com.cytanex.mywaterapp.update_all_widgets", ignoreCase = true)) {
            loadDrunkData(context)

            val appWidgetManager = AppWidgetManager.getInstance(context)
            // Only instances of this provider class are redrawn, and onUpdate loads the data
            // again.
            val widgetsIds = appWidgetManager.getAppWidgetIds(ComponentName(context.packageName, Widget3x1::class.java.name))
            onUpdate(context, appWidgetManager, widgetsIds)
        }
    }
}
