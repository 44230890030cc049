/*
 * Runs a home-screen widget that shows today's drinking progress and, for premium users, a grid of
 * drinks that can be logged with one tap. onUpdate reads the day's positive and negative volumes
 * from Realm into two fields. It then draws a progress bar and text, and picks one of four panels
 * based on onboarding, premium and drink-queue state. Tapping a grid item broadcasts back to
 * onReceive, which stores a Drinking record and queues it for sending and sync. It then sends
 * update_all_widgets to this class and four other provider classes. onEnabled schedules a
 * repeating alarm that starts WidgetUpdateDailyService around each local midnight.
 */
package com.cytanex.mywaterapp.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import com.google.gson.Gson
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.entity.SendingDrink
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.data.entity.realm.Water
import com.cytanex.mywaterapp.data.helpers.DrinkingContainer
import com.cytanex.mywaterapp.other.Analytics
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.AppRepository
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.DeviceUtils
import com.cytanex.mywaterapp.other.DrinkAddedEvent
import com.cytanex.mywaterapp.other.Links
import com.cytanex.mywaterapp.other.UnitConstants
import com.cytanex.mywaterapp.other.extensions.formatDecimal
import com.cytanex.mywaterapp.other.extensions.log
import com.cytanex.mywaterapp.ui.activity.OnboardingActivity
import com.cytanex.mywaterapp.ui.popup.addDrink.FakeDrinkDialogActivity

import io.realm.Realm

import java.util.Calendar
import java.util.Date

import kotlin.math.abs

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import unnamed.WidgetCollectionItems

@Deprecated("")
open class WidgetGridProvider : AppWidgetProvider() {
    /**
     * Today's positive and negative drunk volumes; they are reset and refilled at the start of
     * every onUpdate, before any view is built.
     */
    @Volatile private var drunkPositive = 0f
    @Volatile private var drunkNegative = 0f

    /**
     * Queues the drink as JSON in the unsentDrinks preference and hands it to
     * DeviceUtils.syncDrinking. If AppPreferences' external sync setting is enabled, it also
     * appends a token for the drink.
     */
    private fun saveDrink(drinking: Drinking) {
        val sendingDrink = SendingDrink.parseFromDrinking(drinking)
        try {
            val unsentDrinks = AppPreferences.get().unsentDrinks
            val unsentDrinkJson = Gson().toJson(sendingDrink)
            // A stored array gets the new object appended, and a null preference starts a
            // one-element array. A stored string that is not valid JSON throws JSONException, so
            // the drink is not queued, but the sync steps below still run.
            if (unsentDrinks != null) {
                val drinkObject = JSONObject(unsentDrinkJson)
                val drinkArray = JSONArray(unsentDrinks)
                drinkArray.put(drinkObject)
                AppPreferences.get().unsentDrinks = drinkArray.toString()
            } else {
                val drinkArray = JSONArray()
                drinkArray.put(JSONObject(unsentDrinkJson))
                AppPreferences.get().unsentDrinks = drinkArray.toString()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        DeviceUtils.syncDrinking(drinking)
        if (AppPreferences.fitbit().isEnabled) {
            val syncDrinksString = AppPreferences.get().syncDrinksString
            // The token is id:volume:time with the volume's sign dropped by abs, so a calculated
            // volume of -250 is recorded as 250.
            val token = drinking.drink_random_token + ":" + abs(drinking.getCalculatedVolume()) + ":" + drinking.time
            // Tokens accumulate comma-separated, so a stored string A plus a new token B becomes
            // A,B.
            if (syncDrinksString != null) {
                AppPreferences.get().syncDrinksString = "$syncDrinksString,$token"
                log(this, "Fitbit.sync", "Sync drinks string: " + AppPreferences.get().syncDrinksString)
            } else {
                AppPreferences.get().syncDrinksString = "" + token
                log(this, "Fitbit.sync", "Sync drinks string when be null: " + AppPreferences.get().syncDrinksString)
            }
        }
    }

    /**
     * Handles the grid-item tap action and the refresh action, then always passes the intent on to
     * the base class, which handles the standard widget broadcasts.
     */
    final override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action!!
        if (action.equals("com.cytanex.mywaterapp.widget_on_click", ignoreCase = true)) {
            // drink_tag and vol_str are filled in per item on top of the click template from
            // bindDrinkList. A value of -1 means no tag arrived, and then nothing is recorded or
            // refreshed.
            val drinkTag = intent.getLongExtra("drink_tag", -1)
            if (drinkTag != -1L) {
                val drinkVolume = intent.getFloatExtra("vol_str", 0f)
                // One Realm instance serves the lookup, the write and Analytics.get, and finally
                // closes it even if any step throws.
                val defaultInstance = Realm.getDefaultInstance()
                try {
                    // The volume is passed here unconverted, before the unit scaling below.
                    AppPreferences.get().updateDrunkVolume(drinkVolume, drinkTag)
                    // When volumeUnit is 1, the stored volume is scaled by 29.57353, so 8 becomes
                    // about 236.59; any other unit keeps the value as is.
                    val unit =
                      if (AppPreferences.get().volumeUnit == 1) drinkVolume * 29.57353f else drinkVolume
                    val realm =  defaultInstance
                    val formatted = DateFormats.get().format(Date(System.currentTimeMillis()))
                    // Links the record to the first Water with this drink_tag; if none matches,
                    // water is null.
                    val water = defaultInstance
                      .where(Water::class.java)
                      .equalTo("drink_tag", drinkTag)
                      .findFirst()
                    val drinking = Drinking(
                      System.currentTimeMillis(),
                      unit,
                      formatted,
                      UnitConstants.currentUnit(),
                      "mainScreen",
                      water
                    )
                    // The copy is written inside a transaction, while the unmanaged drinking
                    // object is the one queued and sent below.
                    realm.executeTransaction {
                        it.copyToRealm(drinking)
                    }
                    AppPreferences.get().lastDrinkTime = drinking.time
                    saveDrink(drinking)
                    Analytics.getBus(DrinkAddedEvent(drinkTag, unit))
                    Analytics.get(realm)
                } finally {
                    if (!defaultInstance.isClosed) {
                        defaultInstance.close()
                    }
                }
                // After the realm is closed, each of the five provider classes gets
                // update_all_widgets so that its widgets can redraw with the new total.
                var updateIntent = Intent(context, WidgetGridProvider::class.java)
                updateIntent.action = "com.cytanex.mywaterapp.update_all_widgets"
                context.sendBroadcast(updateIntent)
                updateIntent = Intent(context, WidgetAddDrinkProvider::class.java)
                updateIntent.action = "com.cytanex.mywaterapp.update_all_widgets"
                context.sendBroadcast(updateIntent)
                updateIntent = Intent(context, WidgetDropProvider::class.java)
                updateIntent.action = "com.cytanex.mywaterapp.update_all_widgets"
                context.sendBroadcast(updateIntent)
                updateIntent = Intent(context, Widget3x1::class.java)
                updateIntent.action = "com.cytanex.mywaterapp.update_all_widgets"
                context.sendBroadcast(updateIntent)
                updateIntent = Intent(context, Widget2x2Circle::class.java)
                updateIntent.action = "com.cytanex.mywaterapp.update_all_widgets"
                context.sendBroadcast(updateIntent)
            }
        } else if (action.equals("com.cytanex.mywaterapp.update_all_widgets", ignoreCase = true)) {
            // Uses the runtime class name, so a subclass of this open provider refreshes only its
            // own widget ids.
            val intentWidget = ComponentName(context.packageName, javaClass.name)
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val ids = appWidgetManager.getAppWidgetIds(intentWidget)
            onUpdate(context, appWidgetManager, ids)
        }
        super.onReceive(context, intent)
    }

    final override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
    }

    final override fun onEnabled(context: Context) {
        // Computes the next local midnight. Seconds, minutes, the 12-hour HOUR and AM_PM are
        // zeroed, giving 12 AM today, then one day is added, so enabling at 15:40 targets 00:00
        // the next day. Milliseconds are kept from the current time.
        val firingCal = Calendar.getInstance()
        val currentTime = System.currentTimeMillis()
        firingCal.setTimeInMillis(currentTime)
        firingCal[Calendar.SECOND] = 0
        firingCal[Calendar.MINUTE] = 0
        firingCal[Calendar.HOUR] = 0
        firingCal[Calendar.AM_PM] = 0
        firingCal.add(Calendar.DAY_OF_MONTH, 1)
        val intent1 = Intent(context, WidgetUpdateDailyService::class.java)
        // The PendingIntent is cached in the companion object, so later enables reuse the first
        // one for as long as the process holds it.
        if (dailyUpdateIntent == null) {
            dailyUpdateIntent = PendingIntent.getService(context, 0, intent1, PendingIntent.FLAG_IMMUTABLE)
        }
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC alarms do not wake the device; the service first runs at that midnight and then
        // about every INTERVAL_DAY.
        alarmManager.setRepeating(
          AlarmManager.RTC,
          firingCal.timeInMillis,
          AlarmManager.INTERVAL_DAY,
          dailyUpdateIntent!!
        )
    }

    final override fun onDisabled(context: Context) {}

    final override fun onUpdate(
      context: Context,
      appWidgetManager: AppWidgetManager,
      appWidgetIds: IntArray
    ) {
        // Totals are reset, then replaced by volumes computed from an unmanaged copy of the day's
        // drinks. use closes the realm before any views are built.
        drunkPositive = 0f
        drunkNegative = 0f
        val repository = Realm.getDefaultInstance().use { realm ->
            val container = DrinkingContainer(realm)
            val unmanaged = container.getUnmanaged(realm)
            DrinkingContainer.getDrunkVolumes(unmanaged)
        }
        drunkPositive = repository.positive
        drunkNegative = repository.negative
        val widgetsIds = appWidgetIds

        for (widgetId in widgetsIds) {
            val rv = RemoteViews(context.packageName, R.layout.water_widget)
            // The bar's target is the daily target plus the negative volume, and the result is
            // capped at 100, or set to 0 when the target is zero. For example, target 2000,
            // negative 500 and positive 1250 give 1250 / 2500 = 50 percent.
            val target = AppPreferences.get().dailyTarget + drunkNegative
            rv.setProgressBar(
              R.id.pbWidgetProgress, 100, if (target == 0f) 0 else Math.min((drunkPositive / target * 100).toInt(), 100),
              false
            )
            // volumeUnit 0 shows litres by dividing by 1000, so 1250 and 2500 become 1.25 and 2.5.
            // Any other value shows the raw numbers with the oz label.
            var progress = drunkPositive
            var daily = AppPreferences.get().dailyTarget + drunkNegative
            var unit = context.getString(R.string.oz)
            if (AppPreferences.get().volumeUnit == 0) {
                progress /= 1000f
                daily /= 1000f
                unit = context.getString(R.string.l)
            }
            rv.setTextViewText(R.id.tvWidgetProgress, formatDecimal(progress, 2) + " / " +  formatDecimal(daily, 2) + " " + unit)
            // Not onboarded shows a button to OnboardingActivity. Premium with queued drinks shows
            // the grid, and premium with an empty queue shows a button to FakeDrinkDialogActivity.
            // Anything else shows a premium prompt.
            if (!AppPreferences.get().isOnboarded()) {
                rv.setViewVisibility(R.id.ll_widget_grid_empty, View.GONE)
                rv.setViewVisibility(R.id.ll_widget_grid_need_prem, View.GONE)
                rv.setViewVisibility(R.id.gvWidgetDrinks, View.GONE)
                val onboardIntent = Intent(context, OnboardingActivity::class.java)
                val pIntent = PendingIntent.getActivity(context, 0, onboardIntent, PendingIntent.FLAG_IMMUTABLE)
                rv.setOnClickPendingIntent(R.id.btn_widget_grid_empty_data, pIntent)
                rv.setViewVisibility(R.id.ll_widget_grid_empty_data, View.VISIBLE)
            } else {
                if (AppRepository.isPremium()) {
                    try {
                        // Any exception while reading the queue skips list setup and shows the
                        // add-drink prompt; the widget is still updated below.
                        val drinksArray = JSONArray(AppPreferences.get().drinkQueue)
                        // Only the length of drinkQueue decides the panel here; the grid's items
                        // are supplied through bindDrinkList.
                        if (drinksArray.length() <= 0) {
                            rv.setViewVisibility(R.id.ll_widget_grid_empty_data, View.GONE)
                            rv.setViewVisibility(R.id.ll_widget_grid_need_prem, View.GONE)
                            rv.setViewVisibility(R.id.gvWidgetDrinks, View.GONE)
                            val drinkIntent = Intent(context, FakeDrinkDialogActivity::class.java)
                            val pIntent = PendingIntent.getActivity(context, 0, drinkIntent, PendingIntent.FLAG_IMMUTABLE)
                            rv.setOnClickPendingIntent(R.id.btn_widget_grid_empty, pIntent)
                            rv.setViewVisibility(R.id.ll_widget_grid_empty, View.VISIBLE)
                        } else {
                            rv.setViewVisibility(R.id.ll_widget_grid_empty_data, View.GONE)
                            rv.setViewVisibility(R.id.ll_widget_grid_empty, View.GONE)
                            rv.setViewVisibility(R.id.ll_widget_grid_need_prem, View.GONE)
                            bindDrinkList(rv, context, appWidgetManager, widgetId)
                            rv.setViewVisibility(R.id.gvWidgetDrinks, View.VISIBLE)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        rv.setViewVisibility(R.id.ll_widget_grid_empty_data, View.GONE)
                        rv.setViewVisibility(R.id.ll_widget_grid_need_prem, View.GONE)
                        rv.setViewVisibility(R.id.gvWidgetDrinks, View.GONE)
                        val drinkIntent = Intent(context, FakeDrinkDialogActivity::class.java)
                        val pIntent = PendingIntent.getActivity(context, 0, drinkIntent, PendingIntent.FLAG_IMMUTABLE)
                        rv.setOnClickPendingIntent(R.id.btn_widget_grid_empty, pIntent)
                        rv.setViewVisibility(R.id.ll_widget_grid_empty, View.VISIBLE)
                    }
                } else {
                    rv.setViewVisibility(R.id.ll_widget_grid_empty, View.GONE)
                    rv.setViewVisibility(R.id.gvWidgetDrinks, View.GONE)
                    // The button opens an ACTION_VIEW link made of the mywaterapp scheme and the
                    // path from Links.instance.
                    val uri = Uri.parse("mywaterapp://" + Links.instance.path())
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    val pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
                    rv.setOnClickPendingIntent(R.id.btn_widget_grid_know_more, pIntent)
                    rv.setViewVisibility(R.id.ll_widget_grid_need_prem, View.VISIBLE)
                }
            }
            // Each widget id receives its own freshly built RemoteViews.
            appWidgetManager.updateAppWidget(widgetId, rv)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    companion object {
        const val DEFAULT_VALUE = 0
        private var dailyUpdateIntent: PendingIntent? = null
        /**
         * Attaches the drink collection and the per-item click template to the grid.
         */
        private fun bindDrinkList(
          rv: RemoteViews,
          context: Context,
          mgr: AppWidgetManager,
          widgetId: Int
        ) {
            rv.setEmptyView(R.id.gvWidgetDrinks, R.id.emptyView)
            // From Android 12 the items come from WidgetCollectionItems.build. Older releases bind
            // WidgetService as the remote adapter, then ask the manager to reload that widget's
            // grid data.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val drinksIntent = WidgetCollectionItems.build(context)
                rv.setRemoteAdapter(R.id.gvWidgetDrinks, drinksIntent)
            } else {
                val i = Intent(context, WidgetService::class.java)
                i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                // The intent's own URI is set as its data, so intents for different widget ids are
                // not treated as equal; extras are ignored in that comparison.
                i.setData(Uri.parse(i.toUri(Intent.URI_INTENT_SCHEME)))
                rv.setRemoteAdapter(R.id.gvWidgetDrinks, i)
                mgr.notifyAppWidgetViewDataChanged(widgetId, R.id.gvWidgetDrinks)
            }
            // Taps broadcast back to this provider's onReceive with the click action.
            // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take the current extras.
            val ii = Intent(context, WidgetGridProvider::class.java)
            ii.action = "com.cytanex.mywaterapp.widget_on_click"
            ii.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
            ii.setData(Uri.parse(ii.toUri(Intent.URI_INTENT_SCHEME)))
            // the template must stay mutable so each grid item can fill in its own extras
            val clickPI =
              PendingIntent.getBroadcast(
                context,
                0,
                ii,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
              )
            rv.setPendingIntentTemplate(R.id.gvWidgetDrinks, clickPI)
        }
    }
}
