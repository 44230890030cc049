package com.cytanex.mywaterapp.ui.inAppSocial

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.cytanex.mywaterapp.AppHost
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.TestBackend
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The profile screen (AuthorizationActivity) of a returning user without an account: signing up
 * and signing in through its fields and buttons against the backend stand-in, each after one
 * harmless mistake and its message, keeps the account the backend answers with.
 */
@RunWith(RobolectricTestRunner::class)
class AuthorizationActivityTest {

    @Before
    fun startTheAppOnTheBackend() {
        AppHost.createProviders()
        TestBackend.pointTheAppAtIt()
        AppHost.completeTheProfile()
    }

    @After
    fun forgetTheUser() {
        AppPreferences.getWaterPrefs().prefs.edit().clear().commit()
    }

    /** The screen as the Settings tab's Profile row opens it, or the tutorial's Register button (whatLoad 1). */
    private fun screen(whatLoad: Int? = null): AuthorizationActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), AuthorizationActivity::class.java)
        whatLoad?.let { intent.putExtra("whatLoad", it) }
        return Robolectric.buildActivity(AuthorizationActivity::class.java, intent).setup().get()
    }

    /** Types the fields' texts, taps the button and waits for the backend's answer, until [done]. */
    private fun AuthorizationActivity.submit(button: Int, vararg fields: Pair<Int, String>, done: () -> Boolean = { messageDialog() != null }) {
        fields.forEach { (field, text) -> findViewById<EditText>(field).setText(text) }
        findViewById<View>(button).performClick()
        for (attempt in 1..200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) break
            Thread.sleep(10)
        }
    }

    private fun messageDialog(): AlertDialog? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    /** The message the screen shows, closed with its button. */
    private fun message(): String = messageDialog()!!.let {
        val text = it.findViewById<TextView>(android.R.id.message)!!.text.toString()
        it.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        text
    }

    @Test
    fun aUserSigningUpWithAnEmptyPasswordIsToldToFillItInThenSignsUpAndTheAccountIsKept() {
        val login = "signup${System.nanoTime()}"
        val screen = screen(whatLoad = 1)

        screen.submit(R.id.btnSignUp, R.id.etLogin to login, R.id.etEmail to "$login@example.org")
        assertEquals(screen.getString(R.string.loginPasswordEmpty), message())

        screen.submit(R.id.btnSignUp, R.id.etPassword to "secret1") { screen.isFinishing }
        val account = AppPreferences.getWaterPrefs().account
        assertEquals(login, account.userLogin)
        assertEquals("$login@example.org", account.userEmail)
        assertNotNull(account.token)
        assertEquals(ProfileActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }

    @Test
    fun aUserSigningInWithAWrongPasswordIsToldSoThenSignsInAndTheAccountIsKept() {
        val login = "signin${System.nanoTime()}"
        val screen = screen() // it sets up the device id that a sign-up sends
        val signedUp = runBlocking { ApiRouter.Auth.signUp(login, "$login@example.org", "secret1", "2024-01-05") as WaterResult.Success }.data

        screen.submit(R.id.btnSignIn, R.id.etEmail to "$login@example.org", R.id.etPassword to "secret2")
        assertEquals(screen.getString(R.string.passwordIncorrect), message())
        assertNull(AppPreferences.getWaterPrefs().account.token)

        screen.submit(R.id.btnSignIn, R.id.etPassword to "secret1") { shadowOf(screen).peekNextStartedActivity() != null }
        val account = AppPreferences.getWaterPrefs().account
        assertEquals(signedUp.profile.userId, account.userId)
        assertEquals(login, account.userLogin)
        assertNotNull(account.token)
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }
}
