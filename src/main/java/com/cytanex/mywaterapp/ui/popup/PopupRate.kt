/*
 * Asks the user to rate the app: like opens the store listing, dislike opens a feedback email with
 * device details, and close just exits. Each choice is added to events next to the source, and the
 * whole list is sent as one analytics event when the activity is destroyed, so every exit path
 * reports its action.
 */
package com.cytanex.mywaterapp.ui.popup

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.LocaleHelper

class PopupRate : Activity() {
    private val closeIcon by lazy { findViewById<ImageView>(R.id.close_icon) }
    private val dislikeButton by lazy { findViewById<Button>(R.id.dislike) }
    private val likeButton by lazy { findViewById<Button>(R.id.like) }

    /**
     * Key/value pairs collected during the visit, sent as extra parameters of the rateApp event in
     * onDestroy.
     */
    private val events = mutableListOf<Pair<String, Any>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_popup_rate)
        AnalyticsTracker.track("showRatePopUp")
        events.add("souce" to "popup")
        closeIcon.setOnClickListener(this::onCloseClick)
        dislikeButton.setOnClickListener(this::onDislikeClick)
        likeButton.setOnClickListener(this::onLikeClick)
    }

    private fun onLikeClick(view: View) {
        events.add("action" to "like")
        // The market scheme needs an installed store app; without one the start fails and is only
        // logged.
        val rateIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${applicationContext.packageName}"))
        try {
            startActivity(rateIntent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
        finish()
    }

    private fun onCloseClick(view: View) {
        events.add("action" to "close")
        finish()
    }

    private fun onDislikeClick(view: View) {
        events.add("action" to "dislike")
        val dislikeIntent = Intent(
            Intent.ACTION_SENDTO,
            Uri.fromParts("mailto", "feedback@support.example", null)
        )
        dislikeIntent.putExtra(Intent.EXTRA_SUBJECT, "${getString(R.string.report_subject)} [Android]")

        // Body holds a hint plus device model, Android release and a fixed app version string,
        // followed by blank lines for the user's text.
        val text = getString(R.string.report_hint) + "\n" +
            getString(R.string.device) + ": ${Build.MODEL}\n" +
            getString(R.string.android) + ": ${Build.VERSION.RELEASE}\n" +
            getString(R.string.version) + ": 3.9.3\n\n\n"
        dislikeIntent.putExtra(Intent.EXTRA_TEXT, text)

        // A chooser lets the user pick the email app.
        startActivity(Intent.createChooser(dislikeIntent, getString(R.string.send_by)))
        finish()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.wrapWithSavedLanguage(newBase))
    }

    override fun onDestroy() {
        AnalyticsTracker.track("rateApp", *events.toTypedArray())
        super.onDestroy()
    }
}
