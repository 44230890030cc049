package com.cytanex.mywaterapp.ui.fragments

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ShortcutManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.cytanex.mywaterapp.AppHost
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.api.TestBackend
import com.cytanex.mywaterapp.data.container.DrinkingContainer
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.ui.MainActivity
import com.cytanex.mywaterapp.ui.fragments.achievements.AchievementsFragment
import com.cytanex.mywaterapp.ui.fragments.premium.PremiumFragment
import com.cytanex.mywaterapp.ui.inAppSocial.AuthorizationActivity
import com.cytanex.mywaterapp.ui.inAppSocial.FriendsActivity
import com.cytanex.mywaterapp.ui.popup.f.SharePopup
import com.cytanex.mywaterapp.ui.setting.FullVersionActivity
import com.cytanex.mywaterapp.ui.setting.NotificationActivity
import com.cytanex.mywaterapp.ui.setting.SettingsActivity
import com.cytanex.mywaterapp.view.WaterBottomNavigation.Tab
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.util.Date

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

    @After
    fun forgetTheUser() {
        AppPreferences.getWaterPrefs().prefs.edit().clear().commit()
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

    private fun settingsTab(main: MainActivity): View {
        main.vb.bottomNavigation.getChildAt(Tab.SETTINGS.ordinal).performClick()
        idle()
        return shown<SettingsFragment>(main).requireView()
    }

    @Test
    fun eachSettingsRowOfAFreeUserOpensWhatItNames() {
        val main = main()
        val settings = settingsTab(main)
        assertTrue(texts(settings).contains(main.getString(R.string.free_premium))) // the premium banner

        for ((row, opens) in listOf(
            R.string.activity_social_profile to AuthorizationActivity::class.java.name,
            R.string.friends to FriendsActivity::class.java.name,
            R.string.achievements to AchievementsFragment::class.java.name,
            R.string.daily_norm to SettingsActivity::class.java.name,
            R.string.notifications to NotificationActivity::class.java.name,
            R.string.dialog_units_title to "a picker",
            R.string.default_volumes to FullVersionActivity::class.java.name,
            R.string.other_notifications to FullVersionActivity::class.java.name,
            R.string.app_style_title to AppStyleSettingsFragment::class.java.name,
            R.string.languages to "a picker",
            R.string.activity_statics to SettingsFragment2::class.java.name,
            R.string.rate_app to Intent.ACTION_VIEW,
            R.string.feature_voting to Intent.ACTION_VIEW,
            R.string.email to Intent.ACTION_CHOOSER,
            R.string.activity_social_sharing to SharePopup::class.java.name
        )) {
            (settings.withText(main.getString(row)).parent as View).performClick()
            idle()
            // An activity or a link, a picker, or a screen over the settings that back closes
            val started = shadowOf(main).nextStartedActivity
            val picker = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            val screen = when {
                started != null -> started.component?.className ?: started.action
                picker != null -> "a picker".also { picker.dismiss() }
                else -> main.supportFragmentManager.fragments.last().javaClass.name.also {
                    main.onBackPressedDispatcher.onBackPressed()
                }
            }
            idle()
            assertEquals(main.getString(row), opens, screen)
        }
    }

    @Test
    fun theAchievementsShortcutOpensTheAchievementsList() {
        val shortcut = main().getSystemService(ShortcutManager::class.java).dynamicShortcuts
            .single { it.intent!!.data == Uri.parse("mywaterapp://achievements") }
        val achievements = shown<AchievementsFragment>(main(shortcut.intent))
        assertTrue(texts(achievements.requireView()).contains(achievements.getString(R.string.achievements_title)))
    }

    @Test
    fun theCsvExportSharesAFileOfTheStoredDrinks() {
        val today = DateFormats.getDateFormat().format(Date())
        Realm.getDefaultInstance().use { realm ->
            DrinkingContainer().apply {
                add(Drinking(-1, 1, Date().time, 500f, today, "t1", "mainScreen", true))
                add(Drinking(-1, 1, Date().time, 250f, today, "t2", "mainScreen", true))
            }.saveToDB(realm)
        }
        val main = main()
        shadowOf(main.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        (settingsTab(main).withText(main.getString(R.string.activity_statics)).parent as View).performClick()
        idle()
        (shown<SettingsFragment2>(main).requireView().withText(main.getString(R.string.settings_export)).parent as View).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The file is written on a background thread, then shared through the chooser
        var chooser: Intent? = null
        repeat(100) { if (chooser == null) Thread.sleep(20).also { idle(); chooser = shadowOf(main).nextStartedActivity } }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val shared = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        val rows = File(Environment.getExternalStorageDirectory(), shared.lastPathSegment!!).readLines().drop(1)
        assertEquals(listOf("500", "250"), rows.map { it.split("\",\"")[1].substringBefore('.').substringBefore(',') })
        assertTrue(rows.all { it.contains(today) })
    }
}
