/*
 * Tracks whether any activity of the app is started by counting onActivityStarted and
 * onActivityStopped calls. The step from zero to one counts as a move to the foreground, and the
 * step from one to zero as a move to the background. Each move is published through the changes
 * StateFlow and to every registered Listener. Building the tracker registers it with the
 * Application and makes it the companion instance, so it must exist before the first activity
 * starts for the count to be right.
 */
package com.cytanex.mywaterapp.other

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.cytanex.mywaterapp.other.extensions.logDebug
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AppForegroundTracker(application: Application) : Application.ActivityLifecycleCallbacks {

    interface Listener {
        fun onForeground()

        fun onBackground()
    }

    /**
     * Copy-on-write list, so calling addListener during a notification loop does not disturb the
     * iteration.
     */
    private val listeners = CopyOnWriteArrayList<Listener>()

    private var startedActivityCount = 0
    /**
     * Time of the last move to the background in epoch milliseconds; 0 until the first one.
     */
    private var lastStoppedAt: Long = 0

    init {
        instance = this
        application.registerActivityLifecycleCallbacks(this)
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    val isInForeground: Boolean
        get() = startedActivityCount > 0

    private val foregroundState = MutableStateFlow(false)

    /**
     * Emits true on each move to the foreground and false on each move to the background.
     */
    val changes: StateFlow<Boolean> = foregroundState

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
        ++startedActivityCount
        // Only the first started activity counts: a second one starting while another is visible,
        // e.g. the count going from 1 to 2, notifies nobody.
        if (startedActivityCount == 1) {
            val backgroundInterval = System.currentTimeMillis() - lastStoppedAt
            when {
                backgroundInterval < 200L -> {
                }
                backgroundInterval == 200L  -> {
                }
                backgroundInterval > 200L -> {
                }
            }

            logDebug(message = "switch to foreground")
            foregroundState.value = true
            for (listener in listeners) {
                // Each listener is called in its own try, so one that throws does not stop the
                // rest from being notified.
                try {
                    listener.onForeground()
                } catch (ignored: Exception) {
                }
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // When moving between two activities, the next one starts before the previous one stops,
        // so the count goes 1 to 2 to 1, never reaches zero, and no background event fires.
        --startedActivityCount
        if (startedActivityCount == 0) {
            lastStoppedAt = System.currentTimeMillis()
            logDebug(message = "switch to background")
            foregroundState.value = false
            for (listener in listeners) {
                try {
                    listener.onBackground()
                } catch (ignored: Exception) {
                }
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
    }

    companion object {
        /**
         * Holds the most recently constructed tracker, or null before the first one.
         */
        var instance: AppForegroundTracker? = null
            private set
    }
}
