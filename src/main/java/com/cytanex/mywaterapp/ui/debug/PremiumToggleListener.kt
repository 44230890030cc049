/*
 * Writes the force-disable-premium checkbox state into the debug preferences on each change, then
 * restarts the app after 300 ms through the activity's lifecycle scope.
 */
package com.cytanex.mywaterapp.ui.debug

import android.widget.CompoundButton
import androidx.lifecycle.lifecycleScope
import com.cytanex.mywaterapp.other.AppPreferences
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PremiumToggleListener(private val activity: DebugActivity) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        activity.run {
            // Stored before the delay, so the new value is kept even if the activity is destroyed
            // and the restart never runs.
            AppPreferences.getDebugPrefs().isDebugForcedPremiumDisabled = isChecked
            lifecycleScope.launch {
                delay(300L)
                DebugActivity.restartApp(this@run)
            }
        }
    }
}
