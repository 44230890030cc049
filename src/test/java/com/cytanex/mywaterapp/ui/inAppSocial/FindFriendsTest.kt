/*
 * Runs the older find-friends screen under Robolectric against the test backend. Two fresh
 * accounts are created through the API, and one of them is saved as the signed-in account.
 * Searching for the other's login must then give exactly one result, with the search panel
 * visible. The setup order matters: providers, the backend target and the device id are set before
 * any API call, and the account is saved before the activity is built. The search reply arrives
 * off the main thread, so the test polls the main looper until the results list gets an adapter.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.cytanex.mywaterapp.AppHost
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.TestBackend
import com.cytanex.mywaterapp.api.responses.water.AccountResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.data.entity.Account
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.AppPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The older find-friends screen (declared in the manifest): a signed-in user searching by login
 * sees the user found in the results panel.
 */
@RunWith(RobolectricTestRunner::class)
class FindFriendsTest {

    /**
     * Signs up through the API and unwraps the success. Any other result makes the cast throw, so
     * the test fails during setup rather than at the assertions.
     */
    private fun signUp(login: String): AccountResponse = runBlocking {
        (ApiRouter.Auth.signUp(login, "$login@example.org", "secret1", "2024-01-05") as WaterResult.Success).data
    }

    @Test
    fun aSearchByLoginShowsTheUserFound() {
        AppHost.createProviders()
        TestBackend.pointTheAppAtIt()
        OpenUdid.initialize(ApplicationProvider.getApplicationContext())
        // The nanosecond suffix keeps each run's logins distinct on a backend that outlives the
        // test.
        val friend = "friend${System.nanoTime()}"
        signUp(friend)
        AppPreferences.getWaterPrefs().saveAccount(Account.parseAccountData(signUp("me${System.nanoTime()}")))

        val screen = Robolectric.buildActivity(FindFriends::class.java).setup().get()
        screen.findViewById<EditText>(R.id.etEmailOrLoginFriend).setText(friend)
        screen.findViewById<View>(R.id.btnFindFriend).performClick()
        val results = screen.findViewById<RecyclerView>(R.id.rvUserSearchResult)
        // Runs at most 100 rounds of 20 ms real sleep plus 20 ms of looper time, about 2 s in all.
        // Once the adapter is set, the remaining rounds do nothing. Both steps are needed: the
        // reply comes in real time on another thread, and its handling is posted to the main
        // looper.
        repeat(100) {
            if (results.adapter == null) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            }
        }
        // An extra second of looper time lets posted layout and visibility updates run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // If the adapter was never set, the !! throws here instead of giving an assertion message.
        assertEquals(1, results.adapter!!.itemCount)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.llSearch).visibility)
    }
}
