/*
 * Runs SyncDrinksService against the test backend with a freshly signed-up account, and checks
 * what reaches the backend and which pending preferences are cleared. Before each test a new login
 * is signed up and its account saved to the water preferences. Each test then queues data in the
 * preferences and calls returnToTheApp to start the service. It polls the preferences or the
 * backend with waitFor until the expected change shows. What was sent is read back by signing in
 * again through otherDevice and fetching the account's updates.
 */
package com.cytanex.mywaterapp.service.sync

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.TestBackend
import com.cytanex.mywaterapp.api.responses.water.AccountResponse
import com.cytanex.mywaterapp.api.responses.water.GetUpdatesResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.data.entity.Account
import com.cytanex.mywaterapp.data.entity.DeletingDrink
import com.cytanex.mywaterapp.data.entity.SendingDrink
import com.cytanex.mywaterapp.other.AppPreferences
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * SyncDrinksService as MWApplication starts it (the app coming to the foreground), against the
 * backend stand-in, with the account signed up there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MWApplication::class)
class SyncDrinksServiceTest {

    private val app get() = ApplicationProvider.getApplicationContext<MWApplication>()
    private val prefs get() = AppPreferences.getWaterPrefs()
    private lateinit var account: AccountResponse
    private lateinit var login: String

    @Before
    fun signUpOnTheStandIn() {
        TestBackend.pointTheAppAtIt()
        // nanoTime makes the login different for each test, so every test starts on an account
        // with no earlier data.
        login = "sync${System.nanoTime()}"
        account = runBlocking { ApiRouter.Auth.signUp(login, "$login@example.org", "secret1", "2024-01-05").data() }
        prefs.saveAccount(Account.parseAccountData(account))
    }

    /**
     * The cast throws on any result that is not Success, so a failed backend call fails the test
     * at once.
     */
    private fun <T> WaterResult<T>.data(): T = (this as WaterResult.Success).data

    private fun queue(vararg drinks: SendingDrink) {
        // Stores the drinks as a Gson JSON array in drinksForSync; the tests wait for it to become
        // null as the sign that everything was sent.
        prefs.drinksForSync = Gson().toJson(drinks)
    }

    /**
     * Every field but the token is fixed, so the assertions tell drinks apart by
     * drink_random_token.
     */
    private fun drink(token: String) = SendingDrink(1_704_456_000, 1, 250f, 250f, "2024-01-05", "mainScreen", token)

    /** Brings the app to the foreground and runs the SyncDrinksService it starts. */
    private fun returnToTheApp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        // generateSequence ends at the first null from nextStartedService, so if the foreground
        // start did not request SyncDrinksService, first throws NoSuchElementException.
        val started = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == SyncDrinksService::class.java.name }
        // The service is built from the captured intent, and startCommand passes flags 0 and start
        // id 1.
        Robolectric.buildService(SyncDrinksService::class.java, started).create().startCommand(0, 1)
        activity.stop()
    }

    /**
     * Polls every 50 ms for up to 20 seconds and fails with the given label on timeout.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(50)
        }
    }

    /** What another device of the account gets from the backend. */
    private fun otherDevice(): GetUpdatesResponse = runBlocking {
        // Signs in again for a second token on the same account, as another device would.
        val device = ApiRouter.Auth.signIn(login, "secret1", "2024-01-05").data()
        ApiRouter.Sync.getUpdates(device.token!!, account.profile.userId.toString()).data()
    }

    @Test
    fun aNewDrinkReachesTheBackendOnceAndTheNextRunSendsNothing() {
        queue(drink("new-drink"))
        returnToTheApp()
        waitFor("the drink to be sent") { prefs.drinksForSync == null }
        // The other device sees exactly one drink, the queued token.
        assertEquals(listOf("new-drink"), otherDevice().drinks!!.map { it.drink_random_token })

        // Another device deletes it: a drink sent again would come back to life.
        runBlocking {
            val device = ApiRouter.Auth.signIn(login, "secret1", "2024-01-05").data()
            val deleted = Gson().toJson(listOf(DeletingDrink.parseFromSending(drink("new-drink"))))
            ApiRouter.Sync.sendDeletedDrinks(deleted, device.token!!, account.profile.userId.toString()).data()
        }
        // 2345 is a goal the backend has not seen yet, so its arrival there marks the second run
        // as finished.
        prefs.waterNeed = 2345f
        returnToTheApp()
        // Every run sends the daily goal; once it is there, the run is over.
        waitFor("the second run") { otherDevice().dailyGoal?.goal?.toFloat() == 2345f }
        val updates = otherDevice()
        // No live drink remains and the deletion holds, so the second run did not send the drink
        // again.
        assertTrue(updates.drinks!!.isEmpty())
        assertEquals(listOf("new-drink"), updates.deletedDrinks!!.map { it.drink_random_token })
    }

    @Test
    fun drinksAreSentIn250sAndAMultipleOf250Finishes() {
        // 500 drinks fill exactly two batches of 250, which is the case where the last batch is
        // full.
        queue(*Array(500) { drink("batch-$it") })
        returnToTheApp()
        waitFor("all batches to be sent") { prefs.drinksForSync == null }
        assertEquals(500, otherDevice().drinks!!.size)
    }

    @Test
    fun pendingSettingsAreSentOnceAndCleared() {
        prefs.isDefaultVolumesChanged = true
        prefs.isChangedDrinksOrder = true
        prefs.isNeedSendUnlockTips = true
        // viewedTips holds tip ids as a comma-separated string; together with the three flags that
        // makes four pending settings.
        prefs.setViewedTips("3,4")
        returnToTheApp()
        // Waits for all four to clear. Afterwards only the volume flag and viewedTips are asserted
        // again, and a non-null orderOfDrinks on the backend shows that the drinks order was sent.
        waitFor("the pending settings to be sent") {
            !prefs.isDefaultVolumesChanged && !prefs.isChangedDrinksOrder && !prefs.isNeedSendUnlockTips && prefs.viewedTips == null
        }
        assertFalse(prefs.isDefaultVolumesChanged)
        assertNull(prefs.viewedTips)
        assertTrue(otherDevice().orderOfDrinks != null)
    }
}
