/*
 * Runs the friends screen against the test backend with three fresh accounts: me, friend and
 * asking. Friend and me each add the other, while asking adds me and is never answered. With me
 * saved as the signed-in account, the screen must show friend's login in a friend row and asking's
 * login in a request row. The two kinds of row are told apart only by which text view they
 * contain, and the names helper relies on that.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import android.os.Looper
import android.widget.TextView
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
 * The friends screen the settings tab opens: a friend whose request the user accepted shows in the
 * list, and a request still waiting shows below it.
 */
@RunWith(RobolectricTestRunner::class)
class FriendsListTest {

    private fun signUp(login: String): AccountResponse = runBlocking {
        (ApiRouter.Auth.signUp(login, "$login@example.org", "secret1", "2024-01-05") as WaterResult.Success).data
    }

    /** The texts of the list's rows that show a name in the given view. */
    private fun names(list: RecyclerView, id: Int): List<String> =
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    @Test
    fun anAcceptedFriendAndAWaitingRequestShowInTheList() {
        AppHost.createProviders()
        TestBackend.pointTheAppAtIt()
        OpenUdid.initialize(ApplicationProvider.getApplicationContext())
        val me = signUp("me${System.nanoTime()}")
        val friend = signUp("friend${System.nanoTime()}")
        val asking = signUp("asking${System.nanoTime()}")
        // Friend's call, made with friend's token, comes before mine, so my call answers a request
        // already waiting. Asking's call, made with asking's token, is left unanswered.
        runBlocking {
            ApiRouter.Social.addFriend(me.profile.userId.toString(), friend.token!!, friend.profile.userId.toString())
            ApiRouter.Social.addFriend(friend.profile.userId.toString(), me.token!!, me.profile.userId.toString())
            ApiRouter.Social.addFriend(me.profile.userId.toString(), asking.token!!, asking.profile.userId.toString())
        }
        // Saved after the API calls and before the activity is built, so the screen finds me as
        // the signed-in account when it loads.
        AppPreferences.getWaterPrefs().saveAccount(Account.parseAccountData(me))

        val screen = Robolectric.buildActivity(FriendsActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerFriends)
        // The !! requires the adapter to be set during setup. The loop waits up to about 2 s, in
        // 20 ms steps of real and looper time, for the first items from the backend.
        repeat(100) {
            if (list.adapter!!.itemCount == 0) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // Each list must hold exactly one name, so an extra or missing row of either kind fails.
        assertEquals(listOf(friend.profile.userLogin), names(list, R.id.T25)) // a friend's row
        assertEquals(listOf(asking.profile.userLogin), names(list, R.id.item_simple_user_title)) // a request's row
    }
}
