/*
 * Logs the user out on click: pending API and Fitbit tasks are cancelled, stored user data is
 * cleared, and analytics and push identities are reset to the device identifier. Then the
 * authorization screen opens and the profile screen finishes.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import android.content.Intent
import android.view.View
import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import com.amplitude.api.Identify
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.onesignal.OneSignal
import com.cytanex.mywaterapp.api.ApiService
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.AppPreferences
import org.json.JSONObject

class LogoutClickListener(val ProfileActivity: ProfileActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        ApiService.cancelAllTasks()
        ApiService.cancelAllFitbitTasks()
        AppPreferences.getWaterPrefs().clearUserData()
        val s: String? = OpenUdid.getOpenUdid()
        val amplitude: AmplitudeClient = Amplitude.getInstance()
        // Amplitude gets the device id only when it is present, while the email property is unset
        // regardless.
        if (s != null && !s.isBlank()) amplitude.setUserProperties(JSONObject().put("ourUserId", s))
        amplitude.identify(Identify().unset("email"))
        val firebaseAnalytics: FirebaseAnalytics = Firebase.analytics
        firebaseAnalytics.setUserId(OpenUdid.getOpenUdid())
        firebaseAnalytics.setUserProperty("email", null)
        OneSignal.logoutEmail(null)
        ProfileActivity.startActivity(
            Intent(
                ProfileActivity,
                AuthorizationActivity::class.java
            )
        )
        // Finishing after starting the next screen leaves the authorization screen in place of the
        // profile.
        ProfileActivity.finish()
    }
}
