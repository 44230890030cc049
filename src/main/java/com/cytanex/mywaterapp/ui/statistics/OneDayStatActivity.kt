/*
 * Shows one day's drinks next to a progress bar and a percent of the daily water need, and lets
 * premium users add a drink for that date or remove one by tapping it. readIntentExtras takes the
 * date and cache positions from the launching intent. initViews relies on those values and wires
 * the list, the add button and the delete confirmation. Every load, whether on resume or after the
 * add dialog finishes, rebuilds a DrinkingContainer from Realm and animates from currentPercent to
 * the new percent. A deletion queues server and Fitbit deletions in preferences, adjusts the
 * statistics caches, flags the drink as deleted and refreshes the widgets. onDestroy starts a sync
 * when a network seems reachable, then closes Realm.
 */
package com.cytanex.mywaterapp.ui.statistics

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.DrinkingAdapter
import com.cytanex.mywaterapp.data.container.DrinkingContainer
import com.cytanex.mywaterapp.data.entity.DeletingDrink
import com.cytanex.mywaterapp.data.entity.SendingDrink
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.DisplayUtils
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.other.SmoothLinearLayoutManager
import com.cytanex.mywaterapp.other.extensions.closeRealm
import com.cytanex.mywaterapp.other.extensions.lazyNone
import com.cytanex.mywaterapp.repository.DayStatisticsCache
import com.cytanex.mywaterapp.repository.MonthStatisticsCache
import com.cytanex.mywaterapp.service.sync.SyncDrinksService
import com.cytanex.mywaterapp.ui.base.deprecated.BaseActivity
import com.cytanex.mywaterapp.ui.popup.addDrink.AddDrinkDialog
import com.cytanex.mywaterapp.ui.popup.addDrink.DialogDefaults
import com.cytanex.mywaterapp.ui.setting.FullVersionActivity
import com.cytanex.mywaterapp.widget.Widget2x2Circle
import com.cytanex.mywaterapp.widget.Widget3x1
import com.cytanex.mywaterapp.widget.WidgetAddDrinkProvider
import com.cytanex.mywaterapp.widget.WidgetDropProvider
import com.cytanex.mywaterapp.widget.WidgetGridProvider
import io.realm.Realm
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

class OneDayStatActivity : BaseActivity() {

    /**
     * Day key in DateFormats' format; it is parsed for the toolbar title and passed to
     * DrinkingContainer and the add dialog.
     */
    private lateinit var dateString: String
    /**
     * Percentage denominator: the daily need (in millilitres when unit is 1) plus the day's
     * negativeDrunk.
     */
    private var totalDrunk = 0f
    private var positiveDrunk = 0f

    private lateinit var drinkingContainer: DrinkingContainer

    /**
     * Whole calendar days between today and the viewed date; it is sent only with analytics
     * events.
     */
    private var daysAgo = 0
    /**
     * Start value of the next progress and percent animation; it changes only when an animation
     * ends or when the add button is pressed.
     */
    internal var currentPercent = 0f

    private val recyclerView: RecyclerView by lazyNone { findCachedViewById(R.id.rvDrinks) as RecyclerView }
    private val progressBar: ProgressBar by lazyNone { findCachedViewById(R.id.progressBar) as ProgressBar }
    private val valueText: TextView by lazyNone { findCachedViewById(R.id.tvPercent) as TextView }
    private val addButton: View by lazyNone { findCachedViewById(R.id.btnAdd)!! }

    private val adapter = DrinkingAdapter()

    /**
     * A value of -1 means the intent carried no position; deleteDrink touches a statistics cache
     * only when its position is zero or more.
     */
    private var monthPosition = -1
    private var dayPosition = -1

    /**
     * Opened when the activity object is built; reads should go through the realm getter so a
     * closed instance is replaced.
     */
    private var _realm: Realm = Realm.getDefaultInstance()

    // reopens the realm if it has been closed
    private val realm: Realm
        get() {
            if (_realm.isClosed) {
                _realm = Realm.getDefaultInstance()
            }
            return _realm
        }

    private val addDrinkPopup: AddDrinkDialog by lazyNone {
        // The per-date dialog is used unless both positions are -1, so a single known position is
        // enough to select it. Either dialog reloads this screen when it finishes.
        if (monthPosition == -1 && dayPosition == -1) {
            AddDrinkDialog.create(this, DialogDefaults.defaultAction) { loadDrinkingContainer() }

        } else {
            AddDrinkDialog.createForDate(this, dateString, monthPosition, dayPosition) { loadDrinkingContainer() }
        }
    }


    override fun readIntentExtras() {
        val intent = intent
        // Without a DATE extra the activity closes at once and no other field is filled in.
        if (!intent.hasExtra("DATE")) {
            finish()
            return
        }

        dateString = intent.getStringExtra("DATE")

        val tmpDate = intent.getSerializableExtra("tmpDate") as Date
        monthPosition = intent.getIntExtra("monthPosition", -1)
        dayPosition = intent.getIntExtra("dayPosition", -1)

        val today = Calendar.getInstance()
        val tmpDay = Calendar.getInstance()
        tmpDay.time = tmpDate
        // Calendar-day difference, e.g. today 100 and tmpDate 97 gives 3. Used only for analytics.
        for (cal in arrayOf(today, tmpDay)) {
            cal.set(Calendar.HOUR_OF_DAY, 0)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)
        }
        // Rounding instead of truncating absorbs 23- or 25-hour days at daylight-saving changes,
        // e.g. 23 h / 24 h = 0.958 rounds to 1.
        daysAgo = ((today.timeInMillis - tmpDay.timeInMillis) / 86_400_000.0).roundToInt()
    }

    override fun getLayoutResId(): Int = R.layout.activity_one_day_stat

    override fun initViews() {
        val monthFormat = SimpleDateFormat("MMMM", Locale.getDefault())
        var displayDate = ""
        try {
            // If parsing fails, displayDate stays empty and the toolbar gets an empty title.
            val srcDate = DateFormats.getDateFormat().parse(dateString)
            val calendar = Calendar.getInstance()
            calendar.time = srcDate
            // Day number then month name in the default locale, e.g. day 5 of March gives "5
            // March".
            displayDate = String.format(Locale.getDefault(), "%1\$d %2\$s", calendar[Calendar.DAY_OF_MONTH], monthFormat.format(calendar.time))
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        initToolbar(displayDate)

        addButton.setOnClickListener {
            if (PremiumManager.isPremium) {
                // Snapshots the shown percent so the animation after adding starts from what is on
                // screen.
                currentPercent = computeProgressPercent().toFloat()
                // Despite the name, this only reloads the dialog's data before it is shown.
                hideAddDrinkPopup()
                addDrinkPopup.show()
            } else {
                // Non-premium users are sent to the upgrade screen and cannot add drinks here.
                val intent = Intent(this, FullVersionActivity::class.java)
                startActivity(intent)
            }

        }

        // Matches the 0–100 range returned by computeProgressPercent.
        progressBar.max = 100

        adapter.setOnItemClickListener { position ->
            showConfirmDialog(R.string.one_day_stat_activity_delete_drink_popup_title,
                    R.string.confirm,
                    R.string.cancel,
                    true, {
                // Runs only after the user confirms; the position is the adapter's, so it indexes
                // the same container the list was built from.
                deleteDrink(this, position)
            }
            )
        }

        recyclerView.layoutManager = SmoothLinearLayoutManager(this)
        recyclerView.addItemDecoration(DisplayUtils.createDividerDecoration(this, R.drawable.divider_just_line, 0, 0))
        recyclerView.adapter = adapter

        AnalyticsTracker.track("openStatsDay", "daysAgo" to daysAgo)
    }

    private fun hideAddDrinkPopup() {
        addDrinkPopup.loadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            // Only a successful result is tracked; every other code is ignored.
            Activity.RESULT_OK -> AnalyticsTracker.track("addDrinkFromStats", "daysAgo" to daysAgo)
        }
    }

    /**
     * Returns positiveDrunk as a share of totalDrunk, capped at 100 and 0 when the goal is zero,
     * e.g. 1500 of 2000 gives 75.
     */
    private fun computeProgressPercent(): Int = when (AppPreferences.getWaterPrefs().unit) {
        0 -> when {
            totalDrunk == 0f -> 0
            else -> when {
                positiveDrunk >= totalDrunk -> 100
                else -> (positiveDrunk / totalDrunk * 100).roundToInt()
            }
        }

        else -> when {
            totalDrunk == 0f -> 0
            else -> when {
                // Both values are divided by the same factor, so the ratio and the cap work out as
                // in the unit-0 branch apart from float rounding.
                positiveDrunk / 33.814022f >= totalDrunk / 33.814022f-> 100
                else -> (positiveDrunk / 33.814022f / (totalDrunk / 33.814022f) * 100).roundToInt()
            }
        }
    }

    /**
     * Called from onResume and from the add dialog callback, so the list and progress reflect the
     * newest Realm data each time.
     */
    internal fun loadDrinkingContainer() {
        drinkingContainer = DrinkingContainer(realm, dateString)
        refreshProgress()
    }

    private fun refreshProgress() {
        // waterNeed is scaled by 29.57353 when unit is 1, e.g. 67.63 becomes about 2000, before
        // negativeDrunk is added.
        totalDrunk = AppPreferences.getWaterPrefs().waterNeed

        if (AppPreferences.getWaterPrefs().unit == 1) {
            totalDrunk *= 29.57353f
        }

        // Drinks with a negative effect raise the goal instead of lowering the drunk amount, e.g.
        // a need of 2000 plus 300 gives 2300.
        totalDrunk += drinkingContainer.negativeDrunk
        positiveDrunk = drinkingContainer.positiveDrunk

        val newPercent = computeProgressPercent()
        // The bar and the text are animated separately over the same 500 ms with the same
        // interpolator, so they stay in step.
        val progressAnimation = ProgressAnimation(progressBar, currentPercent, newPercent.toFloat())

        progressAnimation.duration = 500
        progressAnimation.interpolator = AccelerateDecelerateInterpolator()
        progressBar.startAnimation(progressAnimation)

        val percentAnimation = ValueAnimator.ofInt(currentPercent.toInt(), newPercent)
        percentAnimation.duration = 500
        percentAnimation.interpolator = AccelerateDecelerateInterpolator()
        percentAnimation.addUpdateListener { valueAnimator -> valueText.text = String.format(Locale.getDefault(), "%1\$d%2\$s", valueAnimator.animatedValue as Int, "%") }
        percentAnimation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Only a finished animation updates currentPercent, so the next refresh starts
                // from the last value that was fully shown.
                currentPercent = newPercent.toFloat()
            }
        })
        percentAnimation.start()

        // The adapter receives detached copies, so list rows do not change as the Realm objects
        // change.
        adapter.setItems(drinkingContainer.getUnmanaged(realm))
    }

    /**
     * Moves the bar linearly in value by the interpolated fraction, e.g. 40 to 75 at 0.5 gives
     * 57.5, shown as 57.
     */
    inner class ProgressAnimation(private val progressBar: ProgressBar, private val startValue: Float, private val endValue: Float) : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            super.applyTransformation(interpolatedTime, t)
            val value = startValue + (endValue - startValue) * interpolatedTime
            progressBar.progress = value.toInt()
        }
    }

    override fun onDestroy() {
        // check internet connection
        var haveConnectedWifi = false
        var haveConnectedMobile = false
        try {
            val cm = MWApplication.Accessors.requireInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val info = cm!!.activeNetworkInfo
            // Counts as online if the active network is connecting or merely available; the mobile
            // and Wi-Fi checks below run only when it is not.
            val netAvailable = info != null && (info.isConnectedOrConnecting || info.isAvailable)

            if (netAvailable) {
                haveConnectedMobile = true
                haveConnectedWifi = true
            } else {
                val netActiveNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                if (netActiveNetwork != null) haveConnectedMobile = netActiveNetwork.isConnectedOrConnecting

                if (!haveConnectedMobile) {
                    val netWifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    if (netWifiNetwork != null) haveConnectedWifi = netWifiNetwork.isConnectedOrConnecting
                }
            }
        } catch (e: Exception) {
            Log.e("Network.class", e.message, e)
            // Any failure in the check counts as connected, so a sync is still tried.
            haveConnectedMobile = true
            haveConnectedWifi = true
        }

        if (haveConnectedWifi || haveConnectedMobile) {
            val intent = Intent(this, SyncDrinksService::class.java)
            // Starting the sync service here sends the day's edits and queued deletions after the
            // screen closes.
            startService(intent)
        } else {
            Log.d(OneDayStatActivity::class.java.name, "no internet connection :( -> not sync")
        }

        // Closed before super.onDestroy; the getter reopens a closed instance first, so this call
        // closes whatever instance it returns.
        realm.closeRealm()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        loadDrinkingContainer()
    }

    companion object {

        internal fun deleteDrink(activity: OneDayStatActivity, position: Int) {
            // Every read of the drink at this position runs before the transaction below flags it
            // as deleted.
            val drinkOnServer = SendingDrink.parseFromDrinking(activity.drinkingContainer.getDrinking(position))

            var newToSyncDeleteDrinksString = AppPreferences.getWaterPrefs().deletedDrinksForSync
            val deletedDrink = DeletingDrink.parseFromSending(drinkOnServer)
            val gsonLocal = Gson()
            val newToSyncDrinkJSONString = gsonLocal.toJson(deletedDrink)
            try {
                // The server deletion queue is a JSON array string in preferences; a missing one
                // starts a new array and an existing one is extended by one object.
                if (newToSyncDeleteDrinksString == null) {
                    val deletedDrinksString = JSONArray()
                    deletedDrinksString.put(JSONObject(newToSyncDrinkJSONString))
                    newToSyncDeleteDrinksString = deletedDrinksString.toString()
                    AppPreferences.getWaterPrefs().setDeletedDrinksForSync(newToSyncDeleteDrinksString)
                } else {
                    val deletedDrinksString = JSONArray(newToSyncDeleteDrinksString)
                    deletedDrinksString.put(JSONObject(newToSyncDrinkJSONString))
                    newToSyncDeleteDrinksString = deletedDrinksString.toString()
                    AppPreferences.getWaterPrefs().setDeletedDrinksForSync(newToSyncDeleteDrinksString)
                }
            } catch (ex: JSONException) {
                // do nothing
            }


            // The Fitbit queue is a comma-separated id list and is extended only when the drink
            // has a Fitbit id and Fitbit sync is on, e.g. "12" becomes "12,34".
            if (activity.drinkingContainer.getDrinking(position).fitbit_log_id != null && AppPreferences.getFitPrefs().isFitbitSync) {
                val idToDelete = activity.drinkingContainer.getDrinking(position).fitbit_log_id!!

                val arrayDrinksForSync = AppPreferences.getWaterPrefs().fitbitDeletedDrinksForSync

                if (arrayDrinksForSync == null) {
                    AppPreferences.getWaterPrefs().setFitbitDeletedDrinksForSync(idToDelete.toString())
                } else {
                    AppPreferences.getWaterPrefs().setFitbitDeletedDrinksForSync("$arrayDrinksForSync,$idToDelete")
                }
            }

            if (activity.monthPosition >= 0) {
                val drinking = activity.drinkingContainer.getDrinking(position)

                val calculatedAbsVolume: Float = when {
                    // Negative drinks remove waterCoef × volume, e.g. -0.5 × 200 = -100; the rest
                    // remove their stored calculatedAbsVolume.
                    drinking.waterCoef < 0 -> drinking.waterCoef * drinking.volume
                    else -> drinking.calculatedAbsVolume
                }

                MonthStatisticsCache.deleteWater(activity.monthPosition, calculatedAbsVolume)
            }

            if (activity.dayPosition >= 0) {
                val drinking = activity.drinkingContainer.getDrinking(position)

                val calculatedAbsVolume: Float = when {
                    drinking.waterCoef < 0 -> drinking.waterCoef * drinking.volume
                    else -> drinking.calculatedAbsVolume
                }
                DayStatisticsCache.deleteWater(activity.dayPosition, calculatedAbsVolume)
            }

            // Marks the drink deleted inside a Realm transaction instead of removing the record.
            activity.realm.executeTransaction { _ -> activity.drinkingContainer.getDrinking(position).deleted = 1 }

            activity.adapter.notifyDataSetChanged()
            // Recomputes the goal and progress from the current container and animates from
            // currentPercent.
            activity.refreshProgress()

            val intent = Intent(activity, WidgetGridProvider::class.java)
            // Each of the five widget providers gets the same update action, so every home-screen
            // widget redraws with the reduced total.
            intent.action = "com.cytanex.mywaterapp.update_all_widgets"
            activity.sendBroadcast(intent)
            val intent1 = Intent(activity, WidgetAddDrinkProvider::class.java)
            intent1.action = "com.cytanex.mywaterapp.update_all_widgets"
            activity.sendBroadcast(intent1)
            val intent2 = Intent(activity, WidgetDropProvider::class.java)
            intent2.action = "com.cytanex.mywaterapp.update_all_widgets"
            activity.sendBroadcast(intent2)
            val intent3 = Intent(activity, Widget3x1::class.java)
            intent3.action = "com.cytanex.mywaterapp.update_all_widgets"
            activity.sendBroadcast(intent3)
            val intent4 = Intent(activity, Widget2x2Circle::class.java)
            intent4.action = "com.cytanex.mywaterapp.update_all_widgets"
            activity.sendBroadcast(intent4)

            AnalyticsTracker.track("deleteDrinkFromStats", "daysAgo" to activity.daysAgo)
        }
    }
}
