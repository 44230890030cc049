/*
 * Writes the Caltalia logging checkbox state into the debug preferences as soon as it changes,
 * then restarts the app after 300 ms from the activity's lifecycle scope.
 */
package com.cytanex.mywaterapp.ui.debug

import android.widget.CompoundButton
import androidx.lifecycle.lifecycleScope
import com.cytanex.mywaterapp.other.AppPreferences
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CaltaliaToggleListener(private val activity: DebugActivity) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        activity.run {
            // The flag is stored before the delay starts, so it persists even if the restart
            // coroutine is cancelled.
            AppPreferences.getDebugPrefs().isCaltaliaLoggingEnabled = isChecked
            lifecycleScope.launch {
                delay(300L)
                DebugActivity.restartApp(this@run)
            }
        }
    }
}
