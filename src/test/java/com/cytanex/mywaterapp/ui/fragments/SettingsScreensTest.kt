package com.cytanex.mywaterapp.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.cytanex.mywaterapp.AppHost
import com.cytanex.mywaterapp.api.TestBackend
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.ui.MainActivity
import com.cytanex.mywaterapp.ui.fragments.premium.PremiumFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The settings screens of the main screen, opened where the program opens them.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    @Before
    fun startTheAppOnTheBackend() {
        AppHost.createProviders()
        TestBackend.pointTheAppAtIt()
        AppHost.completeTheProfile()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun main(intent: Intent? = null): MainActivity =
        (if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent)).setup().get().also { idle() }

    private inline fun <reified F : Fragment> shown(activity: FragmentActivity): F =
        activity.supportFragmentManager.fragments.filterIsInstance<F>().single { it.isVisible }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun View.withText(text: String): View =
        if (this is TextView && this.text.toString() == text) this
        else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { runCatching { group.getChildAt(it).withText(text) }.getOrNull() } }
            ?: throw NoSuchElementException(text)

    @Test
    fun premiumLinkOpensThePremiumScreenAndRestoringLeavesAFreeUserFree() {
        val main = main(Intent(Intent.ACTION_VIEW, Uri.parse("mywaterapp://show_premium_screen")))
        val premium = shown<PremiumFragment>(main)
        val screen = premium.requireView()
        val context = premium.requireContext()

        assertTrue(texts(screen).contains(context.getString(com.cytanex.mywaterapp.R.string.specialOffer)))
        screen.withText(context.getString(com.cytanex.mywaterapp.R.string.restoreButton)).performClick()
        idle()

        assertFalse(PremiumManager.isPremium())
        assertTrue(texts(screen).contains(context.getString(com.cytanex.mywaterapp.R.string.specialOffer)))
        assertEquals(View.GONE, screen.withText(context.getString(com.cytanex.mywaterapp.R.string.alreadyPremium)).let { (it.parent as View).visibility })
    }
}
