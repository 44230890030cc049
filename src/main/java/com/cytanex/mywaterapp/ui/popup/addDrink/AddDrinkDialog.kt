/*
 * Runs a bottom-sheet dialog in which the user picks a drink type, enters a volume and, when
 * opened for a past date, picks a time; it then stores the drink and passes it on to sync,
 * achievements and statistics. A ViewFlipper holds three pages: the grid, the volume picker and
 * the time picker. The three controllers call back into selectWater, showTimePicker, addDrink and
 * goBack to move between pages. A Realm instance is kept in a field, closed on dismissal and
 * reopened lazily by getRealm. The constructor's DrinkArgs decide whether a drink is dated to
 * today or to the chosen day, and whether the statistics caches are updated.
 */
package com.cytanex.mywaterapp.ui.popup.addDrink

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.Toast
import android.widget.ViewFlipper
import androidx.core.view.updatePadding
import com.facebook.FacebookSdk
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.container.AchievementContainer
import com.cytanex.mywaterapp.data.container.DefaultVolumeContainer
import com.cytanex.mywaterapp.data.container.DrinkingContainer
import com.cytanex.mywaterapp.data.container.WaterContainer
import com.cytanex.mywaterapp.data.entity.SendingDrink
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.data.entity.realm.Water
import com.cytanex.mywaterapp.other.AchievementHelper
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.DisplayUtils
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.other.AppPreferences.getFitPrefs
import com.cytanex.mywaterapp.other.AppPreferences.getWaterPrefs as getPrefs
import com.cytanex.mywaterapp.other.AnalyticsTracker.track
import com.cytanex.mywaterapp.other.DrinkingHistory.saveDrinking
import com.cytanex.mywaterapp.other.extensions.closeRealm
import com.cytanex.mywaterapp.other.extensions.findView
import com.cytanex.mywaterapp.other.extensions.lazyNone
import com.cytanex.mywaterapp.other.extensions.logDebug
import com.cytanex.mywaterapp.other.extensions.setInsetsListener
import com.cytanex.mywaterapp.other.extensions.showToast
import com.cytanex.mywaterapp.other.extensions.startActivityWithParams
import com.cytanex.mywaterapp.repository.DayStatisticsCache
import com.cytanex.mywaterapp.repository.MonthStatisticsCache
import com.cytanex.mywaterapp.ui.popup.PopupAlcohol
import com.cytanex.mywaterapp.ui.setting.FullVersionActivity
import com.cytanex.mywaterapp.ui.setting.health.SamsungHealthConnector
import com.cytanex.mywaterapp.view.SheetDialog
import io.realm.Realm
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * Entry point for the bottom-sheet dialog that lets the user pick a drink,
 * choose a volume, and (optionally) adjust the drink date/time. The dialog
 * manages a [ViewFlipper] with three pages: selection grid, volume picker,
 * and time picker, and delegates work to dedicated controllers for each page.
 */
class AddDrinkDialog(
    context: Context,
    private val drinkArgs: DrinkArgs = DialogDefaults.emptySelection,
    private val onDrinkAdded: () -> Unit,
    private val onDialogClosed: () -> Unit = DialogDefaults.defaultAction,
    val fromStats: Boolean = false
) : SheetDialog(context) {

    private val adContainer: FrameLayout by lazyNone { findView<FrameLayout>(R.id.ad_content_frame) }
    private val viewFlipper: ViewFlipper by lazyNone { findView<ViewFlipper>(R.id.fadd_viewFlipper) }
    /**
     * Exposed as internal so the page controllers can reach it. It is resolved lazily through
     * ContentFrameLookup rather than a plain findView call.
     */
    internal val contentFrame: FrameLayout by lazyNone(ContentFrameLookup(this))
    /**
     * Assigned only in loadData, so loadData must run before the volume picker reads the
     * container.
     */
    private lateinit var defaultVolumeContainer: DefaultVolumeContainer

    /**
     * Stays null unless health sync was enabled when show ran and the connector was built without
     * throwing. Every use goes through a safe call.
     */
    private var sHealthController: SamsungHealthConnector? = null
    /**
     * Opened when the dialog is constructed. Always read it through getRealm, because dismissal
     * closes this instance.
     */
    private var realm: Realm = Realm.getDefaultInstance()

    private lateinit var gridDelegate: DrinkPopupController
    private lateinit var volumePickerDelegate: AddDrinkController
    /**
     * Initialised in setContentView only when argsValid is true. Reading it on a dialog without
     * valid args throws UninitializedPropertyAccessException, so showTimePicker must only be used
     * for dated dialogs.
     */
    private lateinit var timePickerDelegate: DrinkTimeController
    /**
     * Declared before init on purpose: Kotlin runs property initialisers and init blocks in source
     * order. The overridden setContentView, called from init, reads this flag, so moving it below
     * init would make it read false.
     */
    private val argsValid: Boolean = drinkArgs.isValid()

    init {

        val flag: Int
        var flags: Int
        // On API 23 and later the light status bar flag is added as well, so status bar icons draw
        // dark over the transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        // From API 26 the navigation bar also gets dark icons. The window is told to draw the
        // system bar backgrounds so that the transparent colours set below take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags = flag or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        } else {
            flags = flag
        }
        // The new bits are ORed into the decor view's current visibility, so flags already set
        // there are kept.
        window!!.decorView.systemUiVisibility = flags or window!!.decorView.systemUiVisibility

        // From API 28 the layout may extend into the display cutout on short edges, matching the
        // fullscreen layout flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window!!.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        window!!.statusBarColor = Color.TRANSPARENT
        window!!.navigationBarColor = Color.TRANSPARENT
        // Calls the override below, which also builds the page controllers and the default slide
        // animations.
        setContentView(R.layout.fadd)
        // 16 dp of top padding on the content frame; the insets listener on the inner frame
        // handles the system bar sizes.
        contentFrame.updatePadding(top = dpToPx(16))
        findViewById<FrameLayout>(R.id.a_drink_content)?.setInsetsListener(InsetsPaddingListener)
        setCanceledOnTouchOutside(true)
        setOnDismissListener { onDismiss(it) }
    }

    /**
     * Called from the grid page. Without premium, only water ids 1 to 3 continue; for example, id
     * 4 opens the full-version screen, logs the attempt and leaves the dialog on the grid.
     */
    fun selectWater(waterIn: Water) {
        if (!PremiumManager.isPremium()) {
            // only the first three drinks are free
            if (waterIn.id !in 1L..3L) {
                startActivityWithParams(context,
                    FullVersionActivity::class.java
                )

                track(
                    "wantToUsePremiumFeature",
                    "feature" to "allDrinks"
                )
                return
            }
        }
        // Shared with the companion's applyWaterSelection, which binds the water and flips to the
        // volume page.
        applyWaterSelection(waterIn, this)
    }

    /**
     * Puts the dialog back in its first state so that a later show starts on the grid.
     */
    private fun onDismiss(dialog: DialogInterface?) {
        gridDelegate.resetPage()
        volumePickerDelegate.selectFirstTab()
        // Animations are cleared first, so jumping back to page 0 happens instantly instead of
        // playing the last slide.
        viewFlipper.setInAnimation(null)
        viewFlipper.setOutAnimation(null)
        viewFlipper.setDisplayedChild(0)
        // Closes the Realm field; getRealm opens a fresh one if the dialog is used again.
        getRealm().closeRealm()
        sHealthController?.disconnect()
        onDialogClosed()
    }

    /**
     * Rebuilds the ad slot on every show. Only non-premium users get a banner, which carries the
     * companion's generated view id so it can be found again at the end.
     */
    override fun show() {


        adContainer.removeAllViews()
        if (!PremiumManager.isPremium()) {
            val adView = AdView(context)
            adView.id = adViewId
            adView.setAdSize(AdSize.BANNER)
            adView.adUnitId = "YOUR_AD_UNIT_ID"
            adContainer.addView(adView)
        } else {
            adContainer.removeAllViews()
        }

        showExpanded()

        // The connector is created at most once per dialog instance while the field is null. Any
        // exception is swallowed and leaves the field null, so syncDrink simply skips the health
        // write.
        if (getFitPrefs().isSHealthSync()) {
            if (sHealthController == null) {
                try {
                    // This will hold ownerActivity link
                    sHealthController = SamsungHealthConnector(ownerActivity, null)
                    sHealthController?.connect()


                } catch (ignored: Exception) {
                }
            }
        }

        // Finds the banner by its generated id; for premium users the container is empty, the
        // lookup returns null and no ad is requested.
        findViewById<AdView>(adViewId)?.loadAd(AdRequest.Builder().build())
    }

    /**
     * Returns progress as a whole percent against a goal of the daily need plus whatever is at
     * index 1 of drunkVolume. Example: need 2000, index 1 = 500, index 0 = 1250, goal 2500, result
     * 1250·100/2500 = 50. When index 0 reaches or passes the goal the result is capped at 100.
     */
    private fun getDrunkPercent(): Int {
        val waterNeed = getPrefs().getWaterNeed()

        val drunkVolume = DrinkingContainer(getRealm()).drunkVolume
        var drunkToday = drunkVolume[0]
        var drunkYesterday = drunkVolume[1]
        // In unit 1 the stored volumes are converted back with the factor before being compared
        // with the need from preferences.
        if (getVolumeUnit() == 1) {
            // Reverses the factor applied when saving in unit 1, so an entry of 10 stored as
            // 295.7353 reads back as 10.
            drunkToday /= 29.57353f
            drunkYesterday /= 29.57353f
        }
        val assumeWaterNeed = waterNeed + drunkYesterday
        // A zero goal returns 0 before the division.
        if (assumeWaterNeed == 0f) {
            return 0
        }
        return if (assumeWaterNeed <= drunkToday) 100 else (100 * drunkToday / assumeWaterNeed).toInt()
    }

    /**
     * Dismissal closes the field's instance, so after that the next call opens a fresh default
     * instance and keeps it in the field.
     */
    private fun getRealm(): Realm {
        if (realm.isClosed) {
            realm = Realm.getDefaultInstance()
        }
        return realm
    }

    private fun getVolumeUnit() = getPrefs().getUnit()


    /**
     * Handles two input shapes. A valid entry carries an explicit hour and minute and is tagged
     * "stats"; any other entry uses today, or the chosen date with the current time of day, and is
     * tagged "mainScreen". Both paths reject empty or "." text, and reject unparseable or sub-0.1
     * values as 0. They then store the drink, sync it, update achievements and caches, log it and
     * dismiss. onDrinkAdded runs at the end in every case, even when input was rejected and the
     * dialog stayed open.
     */
    fun addDrink(it: DrinkEntry) {
        if (it.valid) {
            val volume = it.text
            val waterId = it.waterId
            val waterTag = it.waterTag
            var hour = it.hour
            var min = it.minute
            val alcCoef = it.volume
            if (volume == "" || volume == ".") {
                Toast.makeText(
                    FacebookSdk.getApplicationContext(),
                    R.string.popup_error_volume,
                    Toast.LENGTH_SHORT
                )
                    .show()
            } else {
                // Text that fails to parse becomes 0, so it falls into the minimum-size toast
                // below rather than throwing.
                var drinkVolume = volume?.toFloatOrNull() ?: 0f
                if (drinkVolume < 0.1f) {
                    Toast.makeText(
                        FacebookSdk.getApplicationContext(),
                        String.format(
                            context.getString(R.string.minDrinkSize),
                            context.getString(if (getVolumeUnit() == 1) R.string.oz else R.string.ml)
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // The previous volume is remembered in the user's unit, before conversion.
                    getPrefs().setPrevVolume(waterId, drinkVolume)
                    if (getVolumeUnit() == 1) {
                        // Stored volumes use the converted unit; for example, 8 entered in unit 1
                        // is saved as 236.58824.
                        drinkVolume *= 29.57353f
                    }

                    // A Ref holder lets the new Drinking be filled here and then handed to the
                    // transaction object, which receives the holder rather than the value.
                    val dw = Ref.ObjectRef<Drinking>()

                    // A 15-character token is stored on the drink and reused as its identity in
                    // both sync queues.
                    val randomToken = DisplayUtils.generateRandomString(15)

                    var daysAgo = 0

                    // Dated dialogs count how many days the chosen date lies before today, for
                    // analytics only.
                    if (argsValid) {
                        val cal = Calendar.getInstance()
                        val calDay = Calendar.getInstance()
                        var date: Date? = null
                        try {
                            date = DateFormats.getDateFormat().parse(drinkArgs.date)
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }

                        calDay.setTime(date)
                        // Starts from the day-of-year difference, then adds the length of each
                        // earlier year. Example: today is day 3; the chosen date is day 364 of a
                        // 365-day previous year. 3 − 364 = −361, and adding 365 gives 4.
                        daysAgo = cal.get(Calendar.DAY_OF_YEAR) - calDay.get(Calendar.DAY_OF_YEAR)
                        while (calDay.get(Calendar.YEAR) < cal.get(Calendar.YEAR)) {
                            daysAgo += calDay.getActualMaximum(Calendar.DAY_OF_YEAR)
                            calDay.add(Calendar.YEAR, 1)
                        }
                        Log.i("daysAgo", daysAgo.toString())
                        try {
                            // The date is parsed again and set to the entry's hour and minute with
                            // zero seconds, using the deprecated Date setters, which work in the
                            // default time zone.
                            val date = DateFormats.getDateFormat().parse(drinkArgs.date)
                            date.hours = hour
                            date.minutes = min
                            date.seconds = 0
                            dw.element = Drinking()
                            dw.element.water_id = waterId
                            dw.element.time = date.time
                            dw.element.volume = drinkVolume
                            dw.element.drinking_day = DateFormats.getDateFormat().format(date)
                            dw.element.drink_random_token = randomToken
                            dw.element.source = "stats"
                            // The last drink time is updated only when the chosen date parsed; the
                            // fallback below stores the drink now and leaves that preference
                            // alone.
                            getPrefs().setLastDrinkTime(date.time)
                        } catch (e: Throwable) {
                            dw.element = Drinking()
                            dw.element.water_id = waterId
                            dw.element.time = Date().time
                            dw.element.volume = drinkVolume
                            dw.element.drinking_day = DateFormats.getDateFormat().format(Date())
                            dw.element.drink_random_token = randomToken
                            dw.element.source = "stats"
                        }
                    } else {
                        dw.element = Drinking()
                        dw.element.water_id = waterId
                        dw.element.time = Date().time
                        dw.element.volume = drinkVolume
                        dw.element.drinking_day = DateFormats.getDateFormat().format(Date())
                        dw.element.drink_random_token = randomToken
                        dw.element.source = "stats"
                    }

                    // The Water object is looked up from Realm by id and attached before the
                    // write; the result is null if no Water has that id.
                    dw.element.water =
                        getRealm().where(Water::class.java).equalTo("id", dw.element.water_id)
                            .findFirst()

                    getRealm().executeTransaction(InsertDrinkTransaction(dw))

                    // Queues the drink for upload and for the health service before achievements
                    // are evaluated.
                    syncDrink(dw.element, alcCoef, waterTag)
                    val achievementContainer = AchievementContainer(getRealm())
                    AchievementHelper.updateAchievements(
                        true, context, achievementContainer,
                        0, waterId.toString(), getDrunkPercent().toString()
                    )

                    // A non-negative first index adds the drink to the month cache and a
                    // non-negative second index to the day cache. Each amount is waterCoef times
                    // volume. Water is reloaded first so that waterCoef reflects that record.
                    if (argsValid) {
                        if (drinkArgs.first >= 0) {
                            val waterManager = WaterContainer(getRealm())
                            dw.element.water = waterManager.getWaterById(dw.element.water_id)
                            MonthStatisticsCache.addWater(
                                drinkArgs.first,
                                dw.element.waterCoef * dw.element.volume
                            )
                        }
                        if (drinkArgs.second >= 0) {
                            val waterManager = WaterContainer(getRealm())
                            dw.element.water = waterManager.getWaterById(dw.element.water_id)
                            DayStatisticsCache.addWater(
                                drinkArgs.second,
                                dw.element.waterCoef * dw.element.volume
                            )
                        }
                    }

                    track(
                        "addDrink",
                        "source" to "stats",
                        "waterTag" to waterTag,
                        "waterCount" to drinkVolume,
                        "daysAgo" to daysAgo
                    )

                    // Dismissal triggers onDismiss, which closes the Realm used above.
                    dismiss()
                }
            }
        } else {
            // This branch shows errors through the showToast extension rather than a toast on the
            // application context.
            val volume = it.text
            val waterId = it.waterId
            val tag = it.waterTag
            val alcCoef = it.volume

            if (volume == "" || volume == ".") {
                showToast(R.string.popup_error_volume)
            } else {
                var drinkVolume = volume?.toFloatOrNull() ?: 0f
                if (drinkVolume < 0.1f) {
                    var volumeUnitText = context.getString(R.string.ml)
                    if (getVolumeUnit() == 1) {
                        volumeUnitText = context.getString(R.string.oz)
                    }
                    showToast(
                        String.format(
                            context.getString(R.string.minDrinkSize),
                            volumeUnitText
                        )
                    )
                } else {
                    getPrefs().setPrevVolume(waterId, drinkVolume)
                    if (getVolumeUnit() == 1) {
                        drinkVolume *= 29.57353f
                    }

                    val drinkingItem = Ref.ObjectRef<Drinking>()
                    val randomToken = DisplayUtils.generateRandomString(15)
                    // For a dated dialog the chosen date keeps the current hour, minute and
                    // second, so the drink lands on that day at the time of entry.
                    if (argsValid) {
                        try {
                            val newDate = DateFormats.getDateFormat().parse(drinkArgs.date)
                            val currentTime = Date()
                            newDate.hours = currentTime.hours
                            newDate.minutes = currentTime.minutes
                            newDate.seconds = currentTime.seconds
                            drinkingItem.element = Drinking()
                            drinkingItem.element.water_id = waterId
                            drinkingItem.element.time = newDate.time
                            drinkingItem.element.volume = drinkVolume
                            drinkingItem.element.drinking_day = DateFormats.getDateFormat().format(newDate)
                            drinkingItem.element.drink_random_token = randomToken
                            drinkingItem.element.source = "mainScreen"
                        } catch (e: Throwable) {
                            drinkingItem.element = Drinking()
                            drinkingItem.element.water_id = waterId
                            drinkingItem.element.time = Date().time
                            drinkingItem.element.volume = drinkVolume
                            drinkingItem.element.drinking_day = DateFormats.getDateFormat().format(Date())
                            drinkingItem.element.drink_random_token = randomToken
                            drinkingItem.element.source = "mainScreen"
                        }
                    } else {
                        drinkingItem.element = Drinking()
                        drinkingItem.element.water_id = waterId
                        drinkingItem.element.time = Date().time
                        drinkingItem.element.volume = drinkVolume
                        drinkingItem.element.drinking_day = DateFormats.getDateFormat().format(Date())
                        drinkingItem.element.drink_random_token = randomToken
                        drinkingItem.element.source = "mainScreen"
                        // Only a drink stored for right now updates the last drink time in this
                        // branch.
                        getPrefs().setLastDrinkTime(Date().time)
                    }
                    drinkingItem.element.water =
                        getRealm().where(Water::class.java).equalTo("id", drinkingItem.element.water_id)
                            .findFirst()
                    getRealm().executeTransaction(CommitDrinkTransaction(drinkingItem))

                    syncDrink(drinkingItem.element, alcCoef, tag)
                    val achievementContainer = AchievementContainer(getRealm())
                    // The id goes through toInt before becoming a string, while the other branch
                    // passes the Long directly.
                    AchievementHelper.updateAchievements(
                        true, context, achievementContainer,
                        0, waterId.toInt().toString(), getDrunkPercent().toString()
                    )

                    // These cache updates use the water attached from Realm above without
                    // reloading it.
                    if (argsValid) {
                        if (drinkArgs.first >= 0) {
                            MonthStatisticsCache.addWater(
                                drinkArgs.first,
                                drinkingItem.element.waterCoef * drinkingItem.element.volume
                            )
                        }
                        if (drinkArgs.second >= 0) {
                            DayStatisticsCache.addWater(
                                drinkArgs.second,
                                drinkingItem.element.waterCoef * drinkingItem.element.volume
                            )
                        }
                    }

                    track(
                        "addDrink",
                        "source" to "mainScreen",
                        "waterTag" to tag,
                        "waterCount" to drinkVolume
                    )
                    dismiss()
                }
            }
        }
        onDrinkAdded.invoke()
    }

    private
    /**
     * Both sync targets receive the same stored record, including its calculatedAbsVolume, so they
     * report identical amounts.
     */
    fun syncDrink(drink: Drinking, alcCoef: Float, tag: Int) {
        queueDrinkForSync(drink, alcCoef, tag)

        if (getFitPrefs().isSHealthSync()) {
            Log.d("PopupDrink", "Логгируем " + drink.calculatedAbsVolume + " в SHealth")
            sHealthController?.addWaterIntake(drink.calculatedAbsVolume, drink.time)
        }
    }

    /**
     * Back steps one page towards the grid; it closes the dialog only from the first page.
     */
    override fun onBackPressed() {
        if (viewFlipper.displayedChild != 0) {
            goBack()
            return
        }
        super.onBackPressed()
    }

    /**
     * Built by the page controllers for addDrink; valid selects the path with an explicit hour and
     * minute, and volume is passed on as the alcohol coefficient.
     */
    class DrinkEntry(
        val valid: Boolean,
        val text: String?,
        val waterId: Long,
        val waterTag: Int,
        val hour: Int,
        val minute: Int, val volume: Float
    )

    /**
     * Carries what the time picker page needs; it is handed to DrinkTimeController.setData.
     */
    class TimeSelection(val date: String?, val time: Long, val waterTag: Int, val volume: Float)

    /**
     * first goes to the month statistics cache and second to the day cache; a negative value means
     * that cache is skipped.
     */
    class DrinkArgs(val date: String, val first: Int, val second: Int) {
        /**
         * Valid only with a non-blank date and at least one non-negative index; createForDate
         * enforces the same rule with require.
         */
        fun isValid(): Boolean = date.isNotBlank() && (first >= 0 || second >= 0)
    }

    companion object {
        /**
         * Generated once per process, so every dialog's banner shares the id and show can find its
         * own banner in its view tree.
         */
        private val adViewId = View.generateViewId()

        /**
         * Queues the drink for upload (the JSON list SyncDrinksService sends), keeps it among the
         * last drinks and queues it for Fitbit. The add-drink sheet (AddDrinksViewModel) queues its
         * drinks here too.
         */
        fun queueDrinkForSync(drink: Drinking, alcCoef: Float, tag: Int) {
            // The upload record holds the time in whole seconds, the raw volume and that volume
            // multiplied by alcCoef.
            val dateInSec = drink.time / 1000
            val sendingDrink = SendingDrink(
                dateInSec, tag, drink.volume, drink.volume * alcCoef,
                drink.drinking_day!!, drink.source!!, drink.drink_random_token!!
            )

            try {
                val saved = getPrefs().getDrinksForSync()
                val jsonArray: JSONArray

                // The stored JSON array is parsed, the new object is appended and the array is
                // written back. With nothing stored, a one-element array is started.
                if (saved != null) {
                    val drinkJson = Gson().toJson(sendingDrink)
                    val drinkObj = JSONObject(drinkJson)
                    jsonArray = JSONArray(saved)
                    jsonArray.put(drinkObj)
                } else {
                    val drinkJson = Gson().toJson(sendingDrink)
                    jsonArray = JSONArray()
                    jsonArray.put(JSONObject(drinkJson))
                }
                getPrefs().setDrinksForSync(jsonArray.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Runs for every call, whether or not the JSON step above succeeded.
            saveDrinking(drink)

            if (getFitPrefs().isFitbitSync()) {
                var sSync = getPrefs().getFitbitDrinksForSync()
                // Each entry has the form token:absoluteVolume:timeMillis, and entries are joined
                // with commas in one preference string.
                val toSync =
                    drink.drink_random_token + ":" + drink.calculatedAbsVolume + ":" + drink.time
                if (sSync != null) {
                    sSync = "$sSync,$toSync"
                    getPrefs().setFitbitDrinksForSync(sSync)
                    // Re-read only so the debug log shows what was actually stored.
                    sSync = getPrefs().getFitbitDrinksForSync()
                    logDebug("Fitbit.sync", "Sync drinks string: $sSync")
                } else {
                    sSync = toSync
                    getPrefs().setFitbitDrinksForSync(sSync)
                    sSync = getPrefs().getFitbitDrinksForSync()
                    logDebug("Fitbit.sync", "Sync drinks string when be null: $sSync")
                }
            }
        }

        /**
         * Opens the dialog for today with the default empty selection.
         */
        fun create(
            context: Context,
            onDialogClosed: () -> Unit = DialogDefaults.defaultAction,
            onDrinkAdded: () -> Unit
        ): AddDrinkDialog {
            return AddDrinkDialog(
                context,
                onDrinkAdded = onDrinkAdded,
                onDialogClosed = onDialogClosed
            )
        }

        /**
         * The requirements match DrinkArgs.isValid, so a dialog from here always has argsValid
         * true and a time picker controller.
         */
        fun createForDate(
            context: Context,
            date: String,
            daysAgo: Int,
            dayOfThisMonth: Int,
            onDialogClosed: () -> Unit = DialogDefaults.defaultAction,
            onDrinkAdded: () -> Unit
        ): AddDrinkDialog {
            require(date.isNotBlank())
            require(daysAgo >= 0 || dayOfThisMonth >= 0)
            return AddDrinkDialog(
                context,
                DrinkArgs(date, daysAgo, dayOfThisMonth),
                onDrinkAdded = onDrinkAdded,
                onDialogClosed = onDialogClosed
            )
        }

        private fun applyWaterSelection(
            water: Water,
            dialog: AddDrinkDialog
        ) {
            // A drink with a negative coefficient shows the alcohol notice once; the preference
            // flag is set first, so later selections skip it.
            if (water.coef < 0 && !getPrefs().isDrinkedAlcohol()) {
                getPrefs().setDrinkedAlcohol(true)
                val i = Intent(
                    dialog.context,
                    PopupAlcohol::class.java
                )
                dialog.context.startActivity(i)
            }
            // The volume page learns whether the dialog is dated, which decides the path that
            // addDrink later takes.
            dialog.volumePickerDelegate.bindWater(water, dialog.argsValid)
            dialog.viewFlipper.setInAnimation(
                AnimationUtils.loadAnimation(
                    dialog.context, R.anim.splash_close
                )
            )
            dialog.viewFlipper.setOutAnimation(
                AnimationUtils.loadAnimation(
                    dialog.context, R.anim.splash_stay
                )
            )
            // Moves forward from the grid to the volume page.
            dialog.viewFlipper.showNext()
        }
    }

    /**
     * Advances to the time picker page, which only dated dialogs have, and locks the sheet until
     * goBack unlocks it.
     */
    fun showTimePicker(goTimeData: TimeSelection) {
        val controller = timePickerDelegate
        controller.setData(goTimeData)
        viewFlipper.setInAnimation(
            AnimationUtils.loadAnimation(
                FacebookSdk.getApplicationContext(), R.anim.splash_close
            )
        )
        viewFlipper.setOutAnimation(
            AnimationUtils.loadAnimation(
                FacebookSdk.getApplicationContext(), R.anim.splash_stay
            )
        )
        viewFlipper.showNext()

        lockSheet()
    }

    /**
     * The controllers are created after super.setContentView so the views they look up already
     * exist. Init calls this override, so argsValid must already be set.
     */
    override fun setContentView(layoutResId: Int) {
        super.setContentView(layoutResId)
        gridDelegate = DrinkPopupController(this)
        volumePickerDelegate = AddDrinkController(this)
        if (argsValid) {
            timePickerDelegate = DrinkTimeController(this)
        }
        // These slide animations are the defaults; forward moves replace them with the splash
        // animations and goBack restores them.
        viewFlipper.setInAnimation(
            AnimationUtils.loadAnimation(
                context, R.anim.slide_in_right
            )
        )
        viewFlipper.setOutAnimation(
            AnimationUtils.loadAnimation(
                context, R.anim.slide_out_left
            )
        )

    }

    /**
     * Rebuilds the default volume container, restoring its entries for the current unit, and hands
     * the containers to the grid and volume controllers.
     */
    fun loadData() {
        defaultVolumeContainer = DefaultVolumeContainer(getRealm(), getVolumeUnit())
        defaultVolumeContainer.checkAndRestore(getRealm(), getVolumeUnit())
        val waterManager = WaterContainer(getRealm())
        gridDelegate.bindWaterContainers(waterManager)
        volumePickerDelegate.setVolumeContainer(defaultVolumeContainer)
    }

    /**
     * Steps back one page and unlocks the sheet unconditionally, undoing the lock set by
     * showTimePicker.
     */
    fun goBack() {
        viewFlipper.setInAnimation(
            AnimationUtils.loadAnimation(
                context, R.anim.slide_in_right
            )
        )
        viewFlipper.setOutAnimation(
            AnimationUtils.loadAnimation(
                context, R.anim.slide_out_left
            )
        )
        viewFlipper.showPrevious()
        unlockSheet()

    }
}
