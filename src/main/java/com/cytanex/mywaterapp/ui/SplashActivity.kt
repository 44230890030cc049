/*
 * Runs startup bookkeeping in preferences, opens MainActivity, SettingsActivity or
 * TutorialActivity depending on whether the profile is complete, and finishes without showing
 * content. Afterwards it records the launch time, increments the start counters, and on a
 * background coroutine empties the cache directory once it reaches 1 MB.
 */
package com.cytanex.mywaterapp.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.extensions.launchOnDefault
import com.cytanex.mywaterapp.other.extensions.startActivityWithParams
import com.cytanex.mywaterapp.ui.other.TutorialActivity
import com.cytanex.mywaterapp.ui.setting.SettingsActivity
import kotlinx.coroutines.GlobalScope
import org.json.JSONArray
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The flag is set to 1 before tracking, so firstStart is tracked only while the stored
        // value is 0.
        if (AppPreferences.getWaterPrefs().trackedFirstStart == 0) {
            AppPreferences.getWaterPrefs().trackedFirstStart = 1
            AnalyticsTracker.track("firstStart")
        }

        // Any value of 0 or less resets lastDrinks to an empty JSON array, "[]", and then stores
        // 1, so later launches skip this block.
        if (AppPreferences.getWaterPrefs().lastDrinksCleared <= 0) {
            AppPreferences.getWaterPrefs().lastDrinks = JSONArray().toString()
            AppPreferences.getWaterPrefs().lastDrinksCleared = 1
        }

        if (AppPreferences.getWaterPrefs().isProfileComplete) {
            startActivityWithParams<MainActivity>("FIRST_LAUNCH" to false)
        } else {
            // This branch runs on every start while the profile is incomplete, so the first-launch
            // date and millis are overwritten each time until then.
            val format: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val today: String = format.format(Date())
            AppPreferences.getWaterPrefs().firstLaunchDate = today
            AppPreferences.getWaterPrefs().firstLaunchDateMillis = System.currentTimeMillis()
        if(AppPreferences.getWaterPrefs().isNeedOpenSettingsOnStart){
            startActivityWithParams<SettingsActivity>("FIRST_LAUNCH" to true)
        }else{
            startActivityWithParams<TutorialActivity>("FIRST_LAUNCH" to true)
        }

        }

        // finish only asks for the activity to close; the remaining statements in onCreate still
        // run.
        finish()
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.getDefault())
        AppPreferences.getWaterPrefs().lastLaunchDate = format.format(Date())
        AppPreferences.getWaterPrefs().incrementStartCounters()
        // clear the cache once it grows to 1 MB or more
        GlobalScope.launchOnDefault {
            val context = MWApplication.requireInstance()
            // The external cache is used when it exists and is writable; otherwise the internal
            // cacheDir is used.
            val cacheDir = (context.externalCacheDir?.takeIf { it.canWrite() }) ?: context.cacheDir
            val size = cacheDir!!
                .listFiles()
                ?.fold(0) { cacheSize, file: File ->
                    cacheSize + when {
                        // Only top-level regular files are counted, and subdirectories add 0 to
                        // the total.
                        file.isFile -> file.length().toInt()
                        else -> 0
                    }
                }?.toLong()
                ?: 0L
            // The limit is 1024 * 1024 = 1,048,576 bytes; e.g. files totalling 1,200,000 bytes get
            // every entry deleted, while 900,000 bytes leaves them all.
            if (size >= 1024 * 1024) {
                cacheDir.listFiles()?.forEach { it.delete() }
            }
        }
    }
}
