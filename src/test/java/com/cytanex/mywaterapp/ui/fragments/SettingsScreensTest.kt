/*
 * Robolectric tests of the settings reached from MainActivity: each builds the screen, taps views
 * found by their visible text, runs the main looper and checks what was started, shown or stored
 * in the preferences and Realm. Labels are found by texts and withText walking the view tree
 * depth-first, and rows are tapped through the label's parent. Work done off the main thread, such
 * as the CSV write, the token trade and the drink upload, is waited for by loops that idle the
 * looper and sleep until a result shows or the rounds run out.
 */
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
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.platform.app.InstrumentationRegistry
import com.cytanex.mywaterapp.AppHost
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.api.TestBackend
import com.cytanex.mywaterapp.data.container.DrinkingContainer
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.data.entity.realm.Weight
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.service.sync.SyncDrinksService
import com.cytanex.mywaterapp.ui.MainActivity
import com.cytanex.mywaterapp.ui.fragments.achievements.AchievementsFragment
import com.cytanex.mywaterapp.ui.fragments.premium.PremiumFragment
import com.cytanex.mywaterapp.ui.inAppSocial.AuthorizationActivity
import com.cytanex.mywaterapp.ui.inAppSocial.FriendsActivity
import com.cytanex.mywaterapp.ui.popup.share.SharePopup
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
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.Date

/**
 * The settings screens of the main screen, opened where the program opens them; on the
 * integrations screen the CSV export, and the Fitbit connection signed in on the backend stand-in.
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
        // The fit preferences are cleared too, since the integration test turns their sync flag
        // on.
        listOf(AppPreferences.getWaterPrefs(), AppPreferences.getFitPrefs()).forEach { it.prefs.edit().clear().commit() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Builds MainActivity as a plain start, or from the given intent such as a deep link or a
     * shortcut's, and idles once so that what its start posts has run.
     */
    private fun main(intent: Intent? = null): MainActivity =
        (if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent)).setup().get().also { idle() }

    /**
     * single throws when no fragment of type F is visible or when more than one is, so a wrong or
     * doubled screen fails here.
     */
    private inline fun <reified F : Fragment> shown(activity: FragmentActivity): F =
        activity.supportFragmentManager.fragments.filterIsInstance<F>().single { it.isVisible }

    /**
     * Every TextView's text, buttons and fields included, in depth-first order; other leaf views
     * add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The first view whose text equals the given one exactly, searched depth-first; runCatching
     * turns a subtree's NoSuchElementException into null so later siblings are tried, and the
     * final throw carries the wanted text.
     */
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
        // The already-premium label is in the layout; what is checked is that its parent stays
        // GONE.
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

        // Each row's label is paired with what it should open: a class name for an activity or a
        // screen, an intent action for a link or mail, or the words a picker for a dialog.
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
            R.string.activity_statics to IntegrationSettingsFragment::class.java.name,
            R.string.rate_app to Intent.ACTION_VIEW,
            R.string.feature_voting to Intent.ACTION_VIEW,
            R.string.email to Intent.ACTION_CHOOSER,
            R.string.activity_social_sharing to SharePopup::class.java.name
        )) {
            (settings.withText(main.getString(row)).parent as View).performClick()
            idle()
            // An activity or a link, a picker, or a screen over the settings that back closes
            val started = shadowOf(main).nextStartedActivity
            // Only a dialog still showing counts, so a picker dismissed for an earlier row is not
            // taken again.
            val picker = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            // Checked in this order: a started intent wins, then a picker, then the top fragment;
            // for the rate row the intent has no component, so its action, ACTION_VIEW, is what
            // gets compared.
            val screen = when {
                started != null -> started.component?.className ?: started.action
                picker != null -> "a picker".also { picker.dismiss() }
                else -> main.supportFragmentManager.fragments.last().javaClass.name.also {
                    main.onBackPressedDispatcher.onBackPressed()
                }
            }
            idle()
            // The row's label is the failure message, so a failure names the row that opened the
            // wrong thing.
            assertEquals(main.getString(row), opens, screen)
        }
    }

    @Test
    fun theAchievementsShortcutOpensTheAchievementsList() {
        // Of the dynamic shortcuts present after MainActivity's start, the one whose data is the
        // achievements link is picked, and its intent starts a second MainActivity.
        val shortcut = main().getSystemService(ShortcutManager::class.java).dynamicShortcuts
            .single { it.intent!!.data == Uri.parse("mywaterapp://achievements") }
        val achievements = shown<AchievementsFragment>(main(shortcut.intent))
        assertTrue(texts(achievements.requireView()).contains(achievements.getString(R.string.achievements_title)))
    }

    @Test
    fun theCsvExportSharesAFileOfTheStoredDrinks() {
        // Each drink stores today's date as DateFormats writes it, and each exported row is
        // expected to contain that string.
        val today = DateFormats.getDateFormat().format(Date())
        Realm.getDefaultInstance().use { realm ->
            DrinkingContainer().apply {
                // Two drinks of 500 and 250 made now; the export is expected to list them in that
                // order.
                add(Drinking(-1, 1, Date().time, 500f, today, "t1", "mainScreen", true))
                add(Drinking(-1, 1, Date().time, 250f, today, "t2", "mainScreen", true))
            }.saveToDB(realm)
        }
        val main = main()
        // Storage permissions are granted up front so the export can write its file.
        shadowOf(main.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        (settingsTab(main).withText(main.getString(R.string.activity_statics)).parent as View).performClick()
        idle()
        (shown<IntegrationSettingsFragment>(main).requireView().withText(main.getString(R.string.settings_export)).parent as View).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The file is written on a background thread, then shared through the chooser
        var chooser: Intent? = null
        // Polls up to 100 times, 20 ms apart, about two seconds in all, idling the looper each
        // round so the main-thread step after the background write can start the chooser; once it
        // is found, the remaining rounds do nothing.
        repeat(100) { if (chooser == null) Thread.sleep(20).also { idle(); chooser = shadowOf(main).nextStartedActivity } }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        // The chooser's EXTRA_INTENT is the share intent and its EXTRA_STREAM the file's uri,
        // whose last segment is read as a file name under external storage.
        val shared = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        val rows = File(Environment.getExternalStorageDirectory(), shared.lastPathSegment!!).readLines().drop(1)
        // Splitting a row on the quote-comma-quote between fields gives the volume as the second
        // piece; cutting at the first dot or comma drops any decimals, so 500.0 or 500,0 both
        // become 500.
        assertEquals(listOf("500", "250"), rows.map { it.split("\",\"")[1].substringBefore('.').substringBefore(',') })
        assertTrue(rows.all { it.contains(today) })
    }

    @Test
    fun fitbitConnectsThroughItsSignInPageSendsADrinkToItsWaterLogAndDisconnects() {
        val main = main()
        (settingsTab(main).withText(main.getString(R.string.activity_statics)).parent as View).performClick()
        idle()
        // Looked up anew on each call, since the integrations screen is shown again after each
        // back.
        fun fitbitRow() = shown<IntegrationSettingsFragment>(main).requireView().withText(main.getString(R.string.settings_integration)).parent as View
        fun details() = fitbitRow().performClick().also { idle() }.let { shown<IntegrationDetailsFragment>(main).requireView() }
        // Up to 200 rounds of idling the looper and sleeping 50 ms, about ten seconds; once done
        // is true, the remaining rounds do nothing.
        fun idleUntil(done: () -> Boolean) = repeat(200) { if (!done()) shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(50) } }
        details().withText(main.getString(R.string.action__connect)).performClick()
        idle()

        // The browser: the sign-in page the app opened sends it on to the redirect, which it hands
        // to the app with the scheme in lower case
        val signIn = URL(shadowOf(main).nextStartedActivity.dataString).openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header holds the address the sign-in page
        // sends the browser to.
        signIn.instanceFollowRedirects = false
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse(signIn.getHeaderField("Location")).normalizeScheme())
        // The manifest must route the redirect to MainActivity before it is delivered.
        assertEquals(MainActivity::class.java.name, main.packageManager.resolveActivity(redirect, 0)!!.activityInfo.name)
        // Delivered to the running MainActivity through onNewIntent rather than by starting
        // another one.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, redirect)
        idleUntil { AppPreferences.getFitPrefs().isFitbitSync } // the code is traded for a token off the main thread
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(texts(fitbitRow()).contains(main.getString(R.string.common_connected)))

        // A drink of the add-drink tab, sent by the upload the app started on coming to the foreground
        (main.vb.bottomNavigation.getChildAt(Tab.ADD_DRINK.ordinal) as ViewGroup).getChildAt(0).performClick()
        idle()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<GridView>(R.id.drink_list).getChildAt(0).performClick()
        idle()
        sheet.findViewById<View>(R.id.saveButton).performClick()
        idle()
        main.onBackPressedDispatcher.onBackPressed() // closes the achievement the first drink unlocked
        idle()
        // Started services are drained in order until the sync one; first throws if the sequence
        // ends at null without it.
        val upload = generateSequence { shadowOf(main.application).nextStartedService }
            .first { it.component?.className == SyncDrinksService::class.java.name }
        // Robolectric does not run a started service on its own, so it is built from the captured
        // intent and given flags 0 and start id 1.
        Robolectric.buildService(SyncDrinksService::class.java, upload).create().startCommand(0, 1)
        // The log id that the upload records on the stored drink, read from a fresh Realm instance
        // on each poll.
        fun logId() = Realm.getDefaultInstance().use { it.where(Drinking::class.java).findFirst()!!.fitbit_log_id }
        idleUntil { logId() != null }
        // Deleting the entry with the app's own bearer token checks both that an entry exists
        // under that id and that the backend accepts the token.
        val log = URL("${TestBackend.server.url}/1/user/-/foods/log/water/${logId()}.json").openConnection() as HttpURLConnection
        log.requestMethod = "DELETE"
        log.setRequestProperty("Authorization", "Bearer " + MWApplication.requireFitbitAuth().getToken().accessToken)
        assertEquals(200, log.responseCode) // the stand-in's water log has it

        details().withText(main.getString(R.string.action__disconnect)).performClick()
        idle()
        assertFalse(AppPreferences.getFitPrefs().isFitbitSync)
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        assertFalse(texts(fitbitRow()).contains(main.getString(R.string.common_connected)))
    }

    @Test
    fun aPoundUsersWeightKeepsItsValueWhenTheGoalPageSwitchesToKilograms() {
        // 70 kg stored with pounds as the unit: 70 × 2.2046 ≈ 154.32, shown as 154.3 lb.
        Realm.getDefaultInstance().use { it.executeTransaction(SaveWeightTransaction(70f)) }
        AppPreferences.getWaterPrefs().unit = 1
        val page = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val weight = page.findViewById<TextView>(R.id.tvWeight)
        assertEquals("154.3 ${page.getString(R.string.lb)}", weight.text.toString())

        page.findViewById<View>(R.id.flUnit).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)

        // The stored 70 comes back exactly, not 154.3 lb converted back with its rounding.
        assertEquals("70 ${page.getString(R.string.kg)}", weight.text.toString())
    }

    @Test
    fun theGoalPageStartsFromTheLatestWeight() {
        // Weights carry seconds; the older one is 86400 s, one day, earlier.
        val now = System.currentTimeMillis() / 1000
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                it.insertOrUpdate(Weight(60f, now - 86400, "older"))
                it.insertOrUpdate(Weight(80f, now, "newer"))
            }
        }
        val page = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

        assertEquals("80 ${page.getString(R.string.kg)}", page.findViewById<TextView>(R.id.tvWeight).text.toString())
    }

    @Test
    fun theUnitsPickerShowsTheDailyGoalInFluidOunces() {
        val main = main()
        val settings = settingsTab(main)
        (settings.withText(main.getString(R.string.dialog_units_title)).parent as View).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        idle()

        // 2000 / 29.5735 ml per fl oz ≈ 67.628, so the shown 67.62 is cut rather than rounded.
        assertTrue(texts(settings).contains("67.62 ${main.getString(R.string.oz)}")) // the 2000 ml goal, cut to two decimals
    }
}
