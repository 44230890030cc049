/*
 * Handles the apply button by saving the text field's contents as the API endpoint and then
 * restarting the app after a short wait.
 */
package com.cytanex.mywaterapp.ui.debug

import android.view.View
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.cytanex.mywaterapp.other.AppPreferences
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ApplyEndpointClickListener(private val editText: EditText, private val activity: DebugActivity) :
    (View) -> Unit {
    override fun invoke(p1: View) {
        AppPreferences.setApiEndpoint(editText.text.toString())
        activity.run {
            // Launched in lifecycleScope, so the pending restart is cancelled if the activity is
            // destroyed first.
            lifecycleScope.launch {
                delay(150L)
                DebugActivity.restartApp(this@run)
            }
        }
    }
}
