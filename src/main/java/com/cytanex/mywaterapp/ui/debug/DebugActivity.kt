/*
 * Builds a debug screen entirely in code: a scroll view around a vertical column holding an
 * endpoint text field, two buttons and two checkboxes. Each control hands its work to its own
 * listener class, and every listener except the reset one ends by calling restartApp. The text
 * field is created before the buttons because both endpoint listeners hold a reference to it.
 * Checkbox states are read from the debug preferences when the screen is built, so they show the
 * stored values.
 */
package com.cytanex.mywaterapp.ui.debug

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewGroup.MarginLayoutParams
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.other.extensions.createMarginParams
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.extensions.setTypefaceBold
import com.cytanex.mywaterapp.ui.MainActivity

class DebugActivity : AppCompatActivity() {
    companion object {
        // Relaunches MainActivity in a new task and kills the current process
        fun restartApp(activity: DebugActivity) {
            Intent(activity, MainActivity::class.java).run {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(this)
                activity.finish()
                // exit(0) ends the whole process rather than just this activity, so every
                // in-memory value is discarded before MainActivity runs again.
                Runtime.getRuntime().exit(0)
            }
        }
    }

    /**
     * Lint's SetTextI18n check is silenced because the labels below are literal strings rather
     * than string resources.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ScrollView(this).apply {
            layoutParams = MarginLayoutParams(MATCH_PARENT, MATCH_PARENT)
            addView(
                LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER_HORIZONTAL
                    val editText = EditText(context).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                        setTypefaceBold()
                        includeFontPadding = false
                        // Prefilled with the stored endpoint; the apply listener later reads
                        // whatever text the field holds at click time.
                        setText(AppPreferences.getApiEndpoint())
                    }
                    addView(
                        editText,
                        MarginLayoutParams(MATCH_PARENT, dpToPx(48))
                    )
                    addView(Button(context).apply {
                        setTypefaceBold()
                        includeFontPadding = false
                        text = "Apply endpoint and restart"
                        setThrottledClickListener(ApplyEndpointClickListener(editText = editText, activity = this@DebugActivity))
                    }, MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT))
                    addView(Button(context).apply {
                        setTypefaceBold()
                        includeFontPadding = false
                        text = "Reset endpoint to default and restart"
                        // Unlike apply, reset does not restart; it only puts the default back into
                        // preferences and this field, so pressing apply afterwards restarts with
                        // it.
                        setThrottledClickListener(ResetEndpointClickListener(editText = editText))
                    }, MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT))

                    // The margin converts 8 dp to pixels with rounding: at density 2.75, 8 × 2.75
                    // + 0.5 = 22.5, which toInt truncates to 22 px.
                    addView(AppCompatCheckBox(context).apply {
                        text = "Caltalia logs (restarts app)"
                        isChecked = AppPreferences.getDebugPrefs().isCaltaliaLoggingEnabled
                        // The listener is attached only after isChecked is set, so applying the
                        // stored state does not itself write preferences or trigger a restart.
                        setOnCheckedChangeListener(CaltaliaToggleListener(this@DebugActivity))
                    }, createMarginParams(
                        width = WRAP_CONTENT,
                        margin = (MWApplication.requireInstance().resources.displayMetrics.density * 8f + 0.5f).toInt()
                    ))

                    addView(AppCompatCheckBox(context).apply {
                        text = "Force disable premium (restarts app)"
                        // Same order as the checkbox above: state first, listener second.
                        isChecked = AppPreferences.getDebugPrefs().isDebugForcedPremiumDisabled
                        setOnCheckedChangeListener(PremiumToggleListener(this@DebugActivity))
                    }, createMarginParams(
                        width = WRAP_CONTENT,
                        margin = (8f * MWApplication.requireInstance().resources.displayMetrics.density + 0.5f).toInt()
                    ))
                },
                MarginLayoutParams(MATCH_PARENT, MATCH_PARENT)
            )
        }.also { setContentView(it) }
    }
}
