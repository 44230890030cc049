/*
 * Calls ApiRouter's Auth, Sync and Social groups against the local BackendServer that TestBackend
 * starts, unwrapping each WaterResult. Every test signs up fresh accounts whose logins end in
 * System.nanoTime(), so tests sharing one server and its stored data do not collide. The tests
 * cover sign-in, drink sync and deletion seen from a second session of the same account, a volume
 * note with quotes, and a friend request being accepted.
 */
package com.cytanex.mywaterapp.api

import androidx.test.core.app.ApplicationProvider
import com.cytanex.mywaterapp.api.responses.water.AccountResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.data.entity.DeletingDrink
import com.cytanex.mywaterapp.data.entity.SendingDrink
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.exceptions.WaterException
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's ApiRouter against the backend stand-in, as the account, sync and friends screens use it. */
@RunWith(RobolectricTestRunner::class)
class ApiRouterBackendTest {

    /**
     * Runs before each test, so whichever test comes first sets the endpoint before ApiService's
     * first read, and OpenUdid is initialised with the application context before any call.
     */
    @Before
    fun pointTheAppAtTheStandIn() {
        TestBackend.pointTheAppAtIt()
        OpenUdid.initialize(ApplicationProvider.getApplicationContext())
    }

    /**
     * Casts to Success, so an Error result fails the test with a ClassCastException instead of a
     * named assertion.
     */
    private fun <T> WaterResult<T>.data(): T = (this as WaterResult.Success).data

    /**
     * Every account uses the login at example.org as its e-mail and the same password and date
     * argument that the sign-in calls below repeat.
     */
    private fun signUp(login: String): AccountResponse = runBlocking {
        ApiRouter.Auth.signUp(login, "$login@example.org", "secret1", "2024-01-05").data()
    }

    /**
     * Signing in returns the same user id and login as signing up but a different token, and a
     * wrong password comes back as a WaterException with the message passwordIncorrect.
     */
    @Test
    fun signsUpThenInAndRefusesAWrongPassword() = runBlocking {
        val login = "signer${System.nanoTime()}"
        val signedUp = signUp(login)
        val signedIn = ApiRouter.Auth.signIn("$login@example.org", "secret1", "2024-01-05").data()
        assertEquals(signedUp.profile.userId, signedIn.profile.userId)
        assertEquals(login, signedIn.profile.userLogin)
        assertNotEquals(signedUp.token, signedIn.token)

        val refused = ApiRouter.Auth.signIn("$login@example.org", "wrong-one", "2024-01-05")
        val error = (refused as WaterResult.Error).exception
        assertTrue(error is WaterException)
        assertEquals("passwordIncorrect", error.message)
    }

    @Test
    fun aDrinkUploadedOnOneDeviceReachesAnotherDeviceOfTheAccount() = runBlocking {
        val login = "drinker${System.nanoTime()}"
        val firstDevice = signUp(login)
        val userId = firstDevice.profile.userId.toString()
        // Time 1_704_456_000, tag 1, volume 250 and the random token are the fields the second
        // session's copy is compared against below.
        val drink = SendingDrink(1_704_456_000, 1, 250f, 212.5f, "2024-01-05", "deviceAndroid", "token-of-a-tea")
        // The drinks go up as a JSON array string made by Gson, together with the first session's
        // token and the user id as text.
        assertTrue(ApiRouter.Sync.sendDrinks(Gson().toJson(listOf(drink)), firstDevice.token!!, userId) is WaterResult.Success)

        // Another device signs in to the same account and has never synced.
        val secondDevice = ApiRouter.Auth.signIn(login, "secret1", "2024-01-05").data()
        // The sign-in above passes the bare login instead of the e-mail, so the backend accepts
        // either for signing in.
        val updates = ApiRouter.Sync.getUpdates(secondDevice.token!!, userId).data()
        assertEquals(firstDevice.profile.userId, updates.profile!!.userId)
        // single() fails unless exactly one drink came down.
        val received = updates.drinks!!.single()
        assertEquals("token-of-a-tea", received.drink_random_token)
        assertEquals(1, received.drinkTag)
        assertEquals(250f, received.volume)
        assertEquals(1_704_456_000L, received.time)

        // The deletion is built from the same SendingDrink and so carries the same random token;
        // afterwards the second session's drinks list is empty and that token shows up under
        // deletedDrinks instead.
        val deleted = Gson().toJson(listOf(DeletingDrink.parseFromSending(drink)))
        ApiRouter.Sync.sendDeletedDrinks(deleted, firstDevice.token!!, userId).data()
        val afterDeletion = ApiRouter.Sync.getUpdates(secondDevice.token!!, userId).data()
        assertTrue(afterDeletion.drinks!!.isEmpty())
        assertEquals("token-of-a-tea", afterDeletion.deletedDrinks!!.single().drink_random_token)

        // A token the backend never gave is the signal the sync services sign the user out on.
        val refused = ApiRouter.Sync.getUpdates("not-a-token", userId) as WaterResult.Error
        // The cast above already fails if the call succeeds; this message differs from the
        // passwordIncorrect that a wrong sign-in password gives.
        assertEquals("wrongPassword", refused.exception.message)
    }

    @Test
    fun aVolumeNamedWithAQuoteReachesAnotherDeviceOfTheAccount() = runBlocking {
        val login = "quoter${System.nanoTime()}"
        val firstDevice = signUp(login)
        val userId = firstDevice.profile.userId.toString()
        // One millilitre volume of 250 whose note contains double quotes, with an empty second
        // array; the note has to come back unchanged through the JSON on both ways.
        val volumesMl = JSONArray().put(JSONObject().put("count", 250.0).put("note", "My \"big\" cup"))
        ApiRouter.Sync.syncDefaultVolumes(volumesMl, JSONArray(), firstDevice.token!!, userId).data()

        val secondDevice = ApiRouter.Auth.signIn(login, "secret1", "2024-01-05").data()
        val updates = ApiRouter.Sync.getUpdates(secondDevice.token!!, userId).data()
        assertEquals("My \"big\" cup", updates.defaultVolumes!!.volumesMl.single().note)
    }

    @Test
    fun aFriendRequestShowsOnTheOtherAccountAndAcceptingItMakesThemFriends() = runBlocking {
        // Two new accounts: asking's addFriend creates a request on asked's list, and the same
        // call made back by asked turns it into a friendship on both sides and empties asked's
        // request list. User ids are compared as text.
        val asking = signUp("asking${System.nanoTime()}")
        val asked = signUp("asked${System.nanoTime()}")
        val askingId = asking.profile.userId.toString()
        val askedId = asked.profile.userId.toString()

        ApiRouter.Social.addFriend(askedId, asking.token!!, askingId).data()
        val requests = ApiRouter.Social.getFriendRequestsList(asked.token!!, askedId).data()
        assertEquals(listOf(askingId), requests.users.map { it.user_id })

        ApiRouter.Social.addFriend(askingId, asked.token!!, askedId).data()
        val friends = ApiRouter.Social.getFriendsList(asking.token!!, askingId).data()
        assertEquals(listOf(askedId), friends.users.map { it.user_id })
        assertTrue(ApiRouter.Social.getFriendRequestsList(asked.token!!, askedId).data().users.isEmpty())
    }
}
