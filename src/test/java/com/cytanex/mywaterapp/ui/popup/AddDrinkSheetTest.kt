/*
 * Opens the main screen through the add_drink deep link as a user with a completed profile, then
 * works the Compose add-drink sheet. Each test picks a drink by its shown name, types a volume,
 * presses add, and waits for the background write. Results are read back from several places:
 * stored drinks straight from Realm, today's total from the main feed fragment, and started
 * activities and services from Robolectric shadows. Setup opens the sheet for each test, and
 * teardown clears the preferences so no signed-in account carries into the next test.
 */
package com.cytanex.mywaterapp.ui.popup

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.cytanex.mywaterapp.AppHost
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.TestBackend
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.data.entity.Account
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.data.entity.realm.Water
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.extensions.getStringByName
import com.cytanex.mywaterapp.service.sync.SyncDrinksService
import com.cytanex.mywaterapp.ui.MainActivity
import com.cytanex.mywaterapp.ui.fragments.MainFeedFragment
import com.cytanex.mywaterapp.ui.popup.addDrink.AddDrinkDialogFragment
import com.cytanex.mywaterapp.ui.setting.FullVersionActivity
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.util.Date

/**
 * The add-drink sheet, opened by the add_drink link (the last step of the onboarding): a drink
 * added through it shows in today's total, and a free user can pick only the first three drinks.
 */
@RunWith(RobolectricTestRunner::class)
class AddDrinkSheetTest {

    /**
     * An empty rule, because Robolectric builds the activity rather than the rule. It only
     * provides node lookup and waitForIdle.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter, so each use builds a new intent. The same link both starts the screen and reopens
     * the sheet through newIntent.
     */
    private val link get() = Intent(Intent.ACTION_VIEW, Uri.parse("mywaterapp://add_drink"))
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * A getter, so it always returns the activity of the controller set up for the current test.
     */
    private val main get() = controller.get()

    @Before
    fun openTheSheetAsAReturningUser() {
        AppHost.createProviders()
        TestBackend.pointTheAppAtIt()
        AppHost.completeTheProfile()
        // Built with the link so the sheet is open from the start. The idle lets it compose before
        // any node lookup.
        controller = Robolectric.buildActivity(MainActivity::class.java, link).setup()
        idle()
    }

    @After
    fun forgetTheUser() {
        // commit writes synchronously, so the cleared preferences are on disk before the next test
        // starts.
        AppPreferences.getWaterPrefs().prefs.edit().clear().commit()
    }

    private fun idle() {
        // Looper first, then Compose, because sheet changes pass through both.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.waitForIdle()
    }

    /**
     * Looks up the drink by id and resolves its stored name to the string the sheet shows. The !!
     * throws if no drink has that id.
     */
    private fun drinkName(id: Long): String = Realm.getDefaultInstance().use { realm ->
        main.getStringByName(realm.where(Water::class.java).equalTo("id", id).findFirst()!!.name)
    }

    /**
     * single() fails if there is no main feed fragment or more than one.
     */
    private fun todaysTotal(): String = main.supportFragmentManager.fragments
        .filterIsInstance<MainFeedFragment>().single()
        .requireView().findViewById<TextView>(R.id.stat3).text.toString()

    /** Picks the first drink and adds 250 of it. */
    private fun addTheFirstDrink(pickTheDate: () -> Unit = {}) {
        // The count before adding lets the wait loop below recognise the new drink.
        val stored = drinks().size
        compose.onNodeWithText(drinkName(1)).performClick()
        // Runs between picking the drink and typing the volume. A caller can set the date here, as
        // the date picker's OK would.
        pickTheDate()
        // The volume field is found as the node that accepts text input.
        compose.onNode(hasSetTextAction()).performTextReplacement("250")
        compose.onNodeWithText(main.getString(R.string.addDrink)).performClick()
        // The drink is written on a background thread, and the sheet waits for it
        for (attempt in 1..200) {
            // Runs at most 200 rounds of 10 ms. It stops once a new drink is stored and boolFlow
            // is false; otherwise it carries on after the timeout and the assertions decide.
            shadowOf(Looper.getMainLooper()).idle()
            if (drinks().size > stored && !main.addDrinksViewModel.boolFlow.value) break
            Thread.sleep(10)
        }
        idle()
    }

    /**
     * Copied out of Realm so the results stay readable after the instance closes. Sorting by time
     * puts earlier drinks first, which the destructuring in the first test relies on.
     */
    private fun drinks(): List<Drinking> = Realm.getDefaultInstance().use { realm ->
        realm.copyFromRealm(realm.where(Drinking::class.java).sort("time").findAll())
    }

    @Test
    fun aDrinkWithoutAPickedDateAfterOneOfYesterdayIsDrunkNow() {
        val yesterday = LocalDate.now().minusDays(1)
        // Sets the time directly on the view model, in place of the picker dialog. The second add,
        // after the sheet reopens through the link, picks no date. It must be stored for today at
        // the present time, not on the day chosen before.
        addTheFirstDrink { main.addDrinksViewModel.setTime(yesterday.atTime(LocalTime.now())) } // the date picker's OK
        controller.newIntent(link)
        idle()
        addTheFirstDrink()

        // The destructuring needs at least two stored drinks and throws otherwise.
        val (first, second) = drinks()
        assertEquals(DateFormats.DATE.format(yesterday), first.drinking_day)
        assertEquals(DateFormats.getDateFormat().format(Date()), second.drinking_day)
        // Stored within the last minute, so at the present time rather than at the earlier picked
        // time.
        assertTrue(System.currentTimeMillis() - second.time < 60_000)
    }

    @Test
    fun aDrinkAddedThroughTheSheetReachesTheBackend() {
        val login = "sheet${System.nanoTime()}"
        // Unwraps a success, and the cast throws on any other result.
        fun <T> WaterResult<T>.data(): T = (this as WaterResult.Success).data
        val account = runBlocking { ApiRouter.Auth.signUp(login, "$login@example.org", "secret1", "2024-01-05").data() }
        // Signing in before adding the drink is what puts it in the sync queue checked below.
        AppPreferences.getWaterPrefs().saveAccount(Account.parseAccountData(account))
        addTheFirstDrink()
        // The drink's random token links the local drink to the backend copy.
        val token = drinks().single().drink_random_token!!
        assertTrue(AppPreferences.getWaterPrefs().drinksForSync!!.contains(token))

        // The upload the app started on coming to the foreground
        val app = main.application
        // Takes started services until the sync service appears. The sequence ends on null, so
        // first() throws if no sync service was started.
        val upload = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == SyncDrinksService::class.java.name }
        // Runs the service by hand with no flags and start id 1.
        Robolectric.buildService(SyncDrinksService::class.java, upload).create().startCommand(0, 1)
        // Waits up to about 10 s for the queue to be cleared, which marks the upload as done.
        repeat(200) { if (AppPreferences.getWaterPrefs().drinksForSync != null) Thread.sleep(50) }
        assertNull(AppPreferences.getWaterPrefs().drinksForSync)
        // A fresh sign-in gives a second token, standing for another device. Its updates must list
        // exactly the uploaded token.
        val otherDevice = runBlocking {
            val device = ApiRouter.Auth.signIn(login, "secret1", "2024-01-05").data()
            ApiRouter.Sync.getUpdates(device.token!!, account.profile.userId.toString()).data()
        }
        assertEquals(listOf(token), otherDevice.drinks!!.map { it.drink_random_token })
    }

    @Test
    fun aDrinkAddedThroughTheSheetShowsInTodaysTotal() {
        val before = todaysTotal()

        addTheFirstDrink()

        // Only a change in the total is checked, not its amount.
        assertNotEquals(before, todaysTotal())
        assertTrue(main.supportFragmentManager.fragments.none { it is AddDrinkDialogFragment }) // the sheet closed
    }

    @Test
    fun aFreeUserCanPickOnlyTheFirstThreeDrinks() {
        // Tapping drink 4 must start the purchase screen and leave the sheet without its add
        // button. Drink 3 must then show that button.
        compose.onNodeWithText(drinkName(4)).performClick()
        idle()
        assertEquals(FullVersionActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        compose.onNodeWithText(main.getString(R.string.addDrink)).assertDoesNotExist()

        compose.onNodeWithText(drinkName(3)).performClick()
        idle()
        compose.onNodeWithText(main.getString(R.string.addDrink)).assertExists()
    }
}
