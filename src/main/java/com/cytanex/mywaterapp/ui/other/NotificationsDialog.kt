/*
 * Activity with two buttons. One opens the system notification settings for this app. The other
 * starts an email chooser for feedback, with a subject line and the analytics device id in the
 * body. After either button the activity finishes, and it is shown in the saved app language
 * through attachBaseContext.
 */
package com.cytanex.mywaterapp.ui.other

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.amplitude.api.Amplitude
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.LocaleHelper
import com.cytanex.mywaterapp.other.PremiumManager

class NotificationsDialog : AppCompatActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_dialog)
        val btnSendMail = findViewById<Button>(R.id.btn_disable_profit)
        val btb_show_system_settings_btn = findViewById<Button>(R.id.btb_show_system_settings_btn)
        btnSendMail.setOnClickListener(this)
        btb_show_system_settings_btn.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btb_show_system_settings_btn -> {
                val i = Intent()
                // This action, with the app_package and app_uid extras, targets the per-app
                // notification settings screen. queryIntentActivities checks that some activity
                // can handle it, so startActivity is called only when one exists.
                i.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                i.putExtra("app_package", packageName)
                i.putExtra("app_uid", applicationInfo.uid)
                if (packageManager.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY).size > 0) {
                    startActivity(i)
                }
            }
            R.id.btn_disable_profit ->{
                val i: Intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:hello@app.example"))
                i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback) + " [Android]")
                // Premium users get "id - " and everyone else gets "id: ", so the separator shows
                // the premium state in the email.
                val bodyText = if(PremiumManager.isPremium()) "id - " else "id: "
                i.putExtra(Intent.EXTRA_TEXT, bodyText + Amplitude.getInstance().deviceId + "\n\n")
                val emailChooser = Intent.createChooser(i, getString(R.string.send_to_email) + "...")
                startActivity(emailChooser)
            }
            else -> return
        }
        // Reached for both buttons, even when no settings screen was found. Any other view id
        // returns without finishing.
        finish()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.wrapWithSavedLanguage(newBase))
    }
}
