/*
 * Wraps the Play in-app update manager to decide when to offer an update and to report finished
 * downloads through UpdateCallback. checkForUpdate refreshes the stored delay from the server when
 * the device looks online, waits five seconds, then reads Play's update info and records in
 * AppPreferences when an update was first seen. An update is offered only after that delay has
 * passed since first sighting, and at most once per instance. startListening and stopListening
 * bracket install-state updates, and completeInstall finishes a downloaded update.
 */
package com.cytanex.mywaterapp.other

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Log
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.other.extensions.awaitPlayTask
import com.cytanex.mywaterapp.other.extensions.secondsToMillis
import com.cytanex.mywaterapp.other.extensions.withMainContext
import kotlinx.coroutines.delay
import java.util.concurrent.TimeUnit

class AppUpdateChecker(
        private val activity: Activity,
        private val callback: UpdateCallback
) : InstallStateUpdatedListener {
    /**
     * LazyThreadSafetyMode.NONE does no locking, so first use from two threads at once could
     * create two managers.
     */
    private val updateManager by lazy(LazyThreadSafetyMode.NONE, ::createUpdateManager)

    /**
     * Limits onUpdateAvailable to one call per checker, however often checkForUpdate runs.
     */
    private var updateShown = false

    private fun createUpdateManager(): AppUpdateManager = AppUpdateManagerFactory.create(activity)

    override fun onStateUpdate(installState: InstallState) {
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            callback.onUpdateDownloaded()
        }
    }

    fun completeInstall() {
        updateManager.completeUpdate()
    }

    fun startListening() {
        updateManager.registerListener(this)
    }

    fun stopListening() {
        updateManager.unregisterListener(this)
    }

    fun startUpdateFlow(updateInfo: AppUpdateInfo) {
        try {
            // Type 0 is AppUpdateType.FLEXIBLE, which downloads in the background and later
            // reports DOWNLOADED to onStateUpdate; 23551 is the request code the activity's result
            // handler receives.
            updateManager.startUpdateFlowForResult(updateInfo, 0, activity, 23551)
        } catch (e: Exception) {
        }
    }

    /**
     * Asks the server at most once per 12 hours, counted from inAppDelayLastRequestTime; the reply
     * is in hours, so 3 becomes 10,800,000 ms, and -1 keeps the stored delay.
     */
    private suspend fun scheduleNextCheck() {
        // Update only once in 12 hours anyway
        if (System.currentTimeMillis() - AppPreferences.getWaterPrefs().inAppDelayLastRequestTime <= TimeUnit.HOURS.toMillis(12)) return

        val delay = ApiRouter.Other.getInAppCheckDelay()
        if (delay != -1L) {
            AppPreferences.getWaterPrefs().inAppUpdateDelay = TimeUnit.HOURS.toMillis(delay)
        }
    }

    suspend fun checkForUpdate() {
        // Skip requesting the check delay when there is no connection
        val connectivityAvailable = try {
            val cm = MWApplication.requireInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
            when {
                // An active network that is connecting or merely available counts as online;
                // otherwise the mobile and Wi-Fi networks are checked separately.
                activeNetwork?.isConnectedOrConnecting == true || activeNetwork?.isAvailable == true -> true
                // Mobile traffic
                cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.isConnectedOrConnecting == true -> true
                // WiFi
                cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isConnectedOrConnecting == true -> true

                else -> false
            }
        } catch (e: Exception) {
            Log.e("Network.class", e.message, e)
            // If the query throws, the device is treated as online so the delay request is still
            // tried.
            true
        }

        if (connectivityAvailable) {
            scheduleNextCheck()
        }

        delay(secondsToMillis(5L))

        // The first value says whether to offer the update now: with a 24-hour delay and an update
        // first seen 30 hours ago it is true, at 10 hours false.
        val appUpdateInfo = withMainContext {
            val updateInfo = awaitPlayTask(updateManager.appUpdateInfo)
            // No update, no check for notification
            (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    System.currentTimeMillis() - AppPreferences.getWaterPrefs().inAppUpdateBecameAvailable > AppPreferences.getWaterPrefs().inAppUpdateDelay) to updateInfo
        }
        // During a developer-triggered update the timestamp is left alone; otherwise it is cleared
        // when nothing is available and set only on first sighting, so the delay counts from then.
        if (appUpdateInfo.second.updateAvailability() != UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            if (appUpdateInfo.second.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE) {
                AppPreferences.getWaterPrefs().clearInAppUpdateBecameAvailable()
            } else if (!AppPreferences.getWaterPrefs().hasInAppUpdateBecameAvailable()) {
                AppPreferences.getWaterPrefs().inAppUpdateBecameAvailable = System.currentTimeMillis()
            }
        }

        // A finished download is reported regardless of the delay or updateShown.
        if (appUpdateInfo.second.installStatus() == InstallStatus.DOWNLOADED) {
            // Already downloaded
            callback.onUpdateDownloaded()
        } else if (appUpdateInfo.first && !updateShown) {
            updateShown = true
            callback.onUpdateAvailable(appUpdateInfo.second)
        }
    }

    interface UpdateCallback {
        fun onUpdateAvailable(updateInfo: AppUpdateInfo)
        fun onUpdateDownloaded()
    }
}
