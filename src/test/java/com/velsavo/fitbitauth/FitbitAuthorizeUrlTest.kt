/*
 * Checks that starting Fitbit sign-in opens a browser intent whose authorize URL is built from the
 * endpoint saved in the fitbit_settings preferences. It also checks that the URL carries the
 * client id, redirect, scopes, expiry and a random state, and that the user is still not signed in
 * afterwards. The test never starts a server; it only inspects the URL.
 */
package com.velsavo.fitbitauth

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.cytanex.mywaterapp.MWApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = MWApplication::class)
class FitbitAuthorizeUrlTest {

    @Test
    fun authorizeUrlComesFromTheApplicationsConfigurationOnTheServerTheSettingNames() {
        val app = ApplicationProvider.getApplicationContext<MWApplication>()
        // The endpoint is committed before runStartupTasks, so the setting is already in place
        // when start-up runs.
        app.getSharedPreferences("fitbit_settings", Context.MODE_PRIVATE).edit()
            .putString("fitbit_endpoint", "http://localhost:8765/").commit()
        app.runStartupTasks()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        MWApplication.requireFitbitAuth().startAuthorization(activity)

        // Robolectric records the intent instead of launching it; the !! fails the test if the
        // intent carries no URI.
        val uri: Uri = shadowOf(activity).nextStartedActivity.data!!
        // The saved endpoint ends in a slash and the expected base has one slash before oauth2, so
        // the two must be joined without doubling it.
        assertEquals("http://localhost:8765/oauth2/authorize", uri.toString().substringBefore('?'))
        assertEquals("code", uri.getQueryParameter("response_type"))
        assertEquals("YOUR_FITBIT_CLIENT_ID", uri.getQueryParameter("client_id"))
        assertEquals("MyWaterApp://fitbit", uri.getQueryParameter("redirect_uri"))
        assertEquals("nutrition profile", uri.getQueryParameter("scope"))
        // 604800 seconds is 7 × 86400, seven days.
        assertEquals("604800", uri.getQueryParameter("expires_in"))
        // Any 64 lowercase hex digits pass, so the random value itself is never pinned.
        assertTrue(uri.getQueryParameter("state")!!.matches(Regex("[0-9a-f]{64}")))
        assertFalse(MWApplication.requireFitbitAuth().isSignedIn)
    }
}
