/*
 * Keeps the social screens' state in flows and fills them from the backend in coroutines the view
 * model launches. It serves three groups: the user search, the friends list with its requests, and
 * one user's profile, remembered by id. Each user's relation to the signed-in one lives in one
 * flow per id. List loads overwrite that flow, and friendship changes the backend accepts set it.
 * After such a change, the shown friends list and that user's profile reload.
 */
package com.cytanex.mywaterapp.ui.fragments.social

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.Immutable
import androidx.lifecycle.viewModelScope
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.bodies.FriendsStatsRequestBody
import com.cytanex.mywaterapp.api.responses.water.FriendProfileResponse
import com.cytanex.mywaterapp.api.responses.water.FriendsResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.data.entity.FriendProfile
import com.cytanex.mywaterapp.data.entity.User
import com.cytanex.mywaterapp.data.entity.UserImmutable
import com.cytanex.mywaterapp.data.entity.UserStatus
import com.cytanex.mywaterapp.data.entity.ui.FriendProfileEntry
import com.cytanex.mywaterapp.data.states.FindFriendsScreenState
import com.cytanex.mywaterapp.data.states.FriendsScreenState
import com.cytanex.mywaterapp.data.states.models.FriendRequests
import com.cytanex.mywaterapp.data.states.models.FriendsList
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.extensions.getAppContext
import com.cytanex.mywaterapp.other.extensions.getStringByName
import com.cytanex.mywaterapp.ui.fragments.achievements.loadAchievements
import com.cytanex.mywaterapp.ui.fragments.achievements.toAchievementItems
import com.cytanex.mywaterapp.ui.inAppSocial.FindFriendsActivity
import com.cytanex.mywaterapp.ui.inAppSocial.UserProfileActivity
import com.google.gson.GsonBuilder
import coroutines.call.await.result.CallResult
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.io.IOException
import java.time.LocalDate

/**
 * The profile a user's screen shows: loading, failed with what the user is told, or loaded.
 */
@Immutable
sealed interface FriendProfileState {
    /**
     * Also the blank state that clear returns to, so a reopened profile screen starts with its
     * spinner.
     */
    object Loading : FriendProfileState

    @Immutable
    data class Error(val message: String) : FriendProfileState

    @Immutable
    data class Loaded(val entry: FriendProfileEntry) : FriendProfileState
}

/**
 * What the social screens show, shared by find friends, friends and a user's profile: the search
 * and its results, the friends and the requests with each user's relation to the signed-in one,
 * and the profile on screen. A tap on a user opens the app's profile screen of that user, "find
 * friends" opens its search screen.
 */
class UsersStateHolder(private val viewModel: UsersViewModel) {

    /**
     * The view model's scope, for callers; viewModelScope is cancelled when the view model is
     * cleared.
     */
    val scope: CoroutineScope
        get() = viewModel.viewModelScope

    /**
     * Starts at Search and returns there on clearQuery; searches set Error, Empty or Result.
     */
    private val screenState = MutableStateFlow<FindFriendsScreenState>(FindFriendsScreenState.Search)
    private val searchQuery = MutableStateFlow("")
    /**
     * Raised while a search request runs; toggleSearch ignores taps meanwhile, and reset lowers
     * it.
     */
    private val isSearching = MutableStateFlow(false)

    /**
     * Initial until loadFriends first runs, then Loading, NoAccount or what fetchFriends returns;
     * reset turns a stuck Loading into NoConnection.
     */
    private val friendsScreenState = MutableStateFlow<FriendsScreenState>(FriendsScreenState.Initial)
    /**
     * Kept apart from the Loading screen state, so a shown list stays on screen while refresh
     * reloads it.
     */
    private val isRefreshing = MutableStateFlow(false)
    /**
     * One status flow per user id, created on first sight and kept for the holder's life; every
     * place that shows a user reads the same flow.
     */
    private val friendStates = mutableMapOf<String, MutableStateFlow<UserStatus>>()

    private val friendProfileState = MutableStateFlow<FriendProfileState>(FriendProfileState.Loading)
    /**
     * Chosen by getById; changeFriendship reloads the profile only when this matches, and reset
     * turns Loading into an error only while it is set.
     */
    private var profileUserId: String? = null

    fun getScreenStateFlow(): StateFlow<FindFriendsScreenState> = screenState.asStateFlow()

    fun getSearchQueryFlow(): StateFlow<String> = searchQuery.asStateFlow()

    fun getIsSearchingFlow(): StateFlow<Boolean> = isSearching.asStateFlow()

    fun getFriendsScreenStateFlow(): StateFlow<FriendsScreenState> = friendsScreenState.asStateFlow()

    fun getIsRefreshingFlow(): StateFlow<Boolean> = isRefreshing.asStateFlow()

    fun getFriendProfileStateFlow(): StateFlow<FriendProfileState> = friendProfileState.asStateFlow()

    /**
     * The user's relation to the signed-in one as the last answer of the backend left it.
     */
    fun getFriendStateFlow(user: UserImmutable): StateFlow<UserStatus> = stateOf(user).asStateFlow()

    fun changeQuery(query: String) {
        searchQuery.value = query
    }

    /**
     * Searches users by the name typed in; a blank name is refused with the message to fill it in.
     */
    fun toggleSearch() {
        // A tap while a search runs does nothing.
        if (isSearching.value) return
        // Surrounding spaces are dropped, so a query of only spaces counts as empty.
        val query = searchQuery.value.trim()
        if (query.isEmpty()) {
            screenState.value = FindFriendsScreenState.Error(getAppContext().getString(R.string.loginPasswordEmpty))
            return
        }
        search { token, userId -> ApiRouter.Social.findFriends(query, token, userId) }
    }

    /**
     * Searches the friends the user has on a social network ("vk" or "fb") among the app's users.
     */
    fun searchSocial(provider: String, accessToken: String) =
        search { token, userId -> ApiRouter.Social.findFriendsFromSocial(provider, accessToken, token, userId) }

    /**
     * Both searches end here: a token is required, isSearching is raised for the request, and the
     * answer is mapped to a screen state.
     */
    private fun search(request: suspend (token: String, userId: String) -> WaterResult<FriendsResponse>) {
        val account = viewModel.currentAccount
        // Without a token no request is sent and isSearching stays down.
        val token = account.token ?: run {
            screenState.value = FindFriendsScreenState.Error(getAppContext().getString(R.string.youShouldCreateAccount))
            return
        }
        isSearching.value = true
        viewModel.launch {
            val result = request(token, account.userId.toString())
            // Lowered on success and on an error answer alike; a request that throws leaves it
            // raised until reset.
            isSearching.value = false
            // An empty user list becomes Empty rather than a Result with nothing in it; an error
            // answer shows the message messageOf picks.
            screenState.value = when (result) {
                is WaterResult.Success -> if (result.data.users.isEmpty()) FindFriendsScreenState.Empty
                else FindFriendsScreenState.Result(result.data.users.map { it.toImmutable() })
                is WaterResult.Error -> FindFriendsScreenState.Error(messageOf(result.exception))
            }
        }
    }

    /**
     * A search already running still sets its result when its answer arrives.
     */
    fun clearQuery() {
        searchQuery.value = ""
        screenState.value = FindFriendsScreenState.Search
    }

    fun onUserClick(user: UserImmutable) = openProfile(user)

    fun onFriendClick(user: UserImmutable) = openProfile(user)

    fun notifyFindFriendsButtonClicked() {
        // Started from the application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        getAppContext().startActivity(Intent(getAppContext(), FindFriendsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun notifyError(message: String, context: Context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Requests, then friends; without an account there is nothing to load, an empty answer shows
     * the invitation to find friends, a failed one the retry.
     */
    fun loadFriends() {
        // Checked first, so the no-account state shows without a request.
        if (viewModel.currentAccount.token == null) {
            friendsScreenState.value = FriendsScreenState.Error.NoAccount
            return
        }
        // A list already shown stays on screen while it reloads; any other state turns into
        // Loading.
        if (friendsScreenState.value !is FriendsScreenState.Friends) {
            friendsScreenState.value = FriendsScreenState.Loading
        }
        viewModel.launch { friendsScreenState.value = fetchFriends() }
    }

    fun refresh() {
        // Without an account nothing happens, not even the indicator.
        if (viewModel.currentAccount.token == null) return
        isRefreshing.value = true
        viewModel.launch {
            friendsScreenState.value = fetchFriends()
            // Lowered only after the new state is set; a request that throws leaves it raised for
            // reset.
            isRefreshing.value = false
        }
    }

    private suspend fun fetchFriends(): FriendsScreenState {
        val account = viewModel.currentAccount
        val token = account.token ?: return FriendsScreenState.Error.NoAccount
        val userId = account.userId.toString()
        // Requests and friends are asked for one after the other; if either fails, the whole
        // screen becomes NoConnection with no partial list.
        val requests = ApiRouter.Social.getFriendRequestsList(token, userId)
        val friends = ApiRouter.Social.getFriendsList(token, userId)
        if (requests !is WaterResult.Success || friends !is WaterResult.Success) {
            return FriendsScreenState.Error.NoConnection
        }
        val requestUsers = requests.data.users.map { it.toImmutable() }
        val friendUsers = friends.data.users.map { it.toImmutable() }
        (requestUsers + friendUsers).forEach { stateOf(it).value = it.status }
        if (requestUsers.isEmpty() && friendUsers.isEmpty()) return FriendsScreenState.Error.NoFriends
        // Progress is only asked for when there is a list; if that request fails, progress is
        // simply empty.
        return FriendsScreenState.Friends(
            FriendRequests(requestUsers.toImmutableList()),
            FriendsList(friendUsers.toImmutableList(), todaysProgress(token))
        )
    }

    /**
     * Each friend's share of the daily goal on the newest day the friends' statistics hold.
     */
    private suspend fun todaysProgress(token: String): Map<String, Float> {
        // Without an initialised, non-null device id no statistics are asked for, and the list
        // shows without progress.
        val udid = (if (OpenUdid.isInitialized()) OpenUdid.getOpenUdid() else null) ?: return emptyMap()
        if (token.isEmpty()) return emptyMap()
        val body = FriendsStatsRequestBody.create(viewModel.currentAccount, udid)
        // Any failed answer gives an empty map, not an error.
        val rows = (ApiRouter.Friends.getFriendsStatistics(body) as? WaterResult.Success)?.data ?: return emptyMap()
        // The date of the first header row picks the day whose rows are kept; no header row gives
        // null.
        val newest = rows.firstOrNull { it.isHeader }?.date
        // Rows without an id are dropped; percent 85 gives 0.85, 130 is capped at 1 and -5 is
        // raised to 0; a repeated id keeps its last row, as associate does.
        return rows.filter { !it.isHeader && it.date == newest && it.id.isNotEmpty() }
            .associate { it.id to (it.percent / 100f).coerceIn(0f, 1f) }
    }

    /**
     * Asks to be friends, or accepts when the user asked first.
     */
    fun addFriend(user: UserImmutable) = changeFriendship(user, add = true)

    /**
     * All three adding calls behave alike; changeFriendship tells a request from an acceptance by
     * the status already held.
     */
    fun sendFriendshipRequest(user: UserImmutable) = changeFriendship(user, add = true)

    fun acceptFriendshipRequest(user: UserImmutable) = changeFriendship(user, add = true)

    fun cancelFriendshipRequest(user: UserImmutable) = changeFriendship(user, add = false)

    fun deleteFriend(user: UserImmutable) = changeFriendship(user, add = false)

    /**
     * The status flow changes only after the backend accepts; a failed call shows a toast and
     * leaves everything as it was.
     */
    private fun changeFriendship(user: UserImmutable, add: Boolean) {
        val account = viewModel.currentAccount
        // Without an account nothing is sent and no message is shown.
        val token = account.token ?: return
        viewModel.launch {
            val result = if (add) ApiRouter.Social.addFriend(user.id, token, account.userId.toString())
            else ApiRouter.Social.removeFriend(user.id, token, account.userId.toString())
            if (result is WaterResult.Error) {
                notifyError(messageOf(result.exception), getAppContext())
                return@launch
            }
            val state = stateOf(user)
            // For example, IncomingRequest with add becomes Friend, None with add becomes
            // RequestSent, and any status with removal becomes None; the next list load overwrites
            // this with the backend's status.
            state.value = when {
                !add -> UserStatus.None
                state.value == UserStatus.IncomingRequest -> UserStatus.Friend
                else -> UserStatus.RequestSent
            }
            // Only a list already shown is reloaded; other states wait for the next loadFriends.
            if (friendsScreenState.value is FriendsScreenState.Friends) friendsScreenState.value = fetchFriends()
            // The profile reloads only if it shows this user, and without passing through Loading,
            // so the old profile stays until the answer arrives.
            if (profileUserId == user.id) friendProfileState.value = fetchProfile(user.id)
        }
    }

    /**
     * Loads the profile of the user with this id for the user's screen.
     */
    fun getById(id: String) {
        profileUserId = id
        getFriendFeed()
    }

    /**
     * Loads the shown profile again, e.g. after it failed.
     */
    fun getFriendFeed() {
        val id = profileUserId ?: return
        friendProfileState.value = FriendProfileState.Loading
        viewModel.launch { friendProfileState.value = fetchProfile(id) }
    }

    fun clear() {
        // Forgetting the id stops friendship changes from reloading this profile and keeps reset
        // from turning Loading into an error.
        profileUserId = null
        friendProfileState.value = FriendProfileState.Loading
    }

    /**
     * The profile with its statistics of the last days and its achievements, counted by the
     * achievements this app knows.
     */
    private suspend fun fetchProfile(id: String): FriendProfileState {
        val account = viewModel.currentAccount
        // A missing token becomes an Error state, not an exception.
        val token = account.token ?: return FriendProfileState.Error(getAppContext().getString(R.string.youShouldCreateAccount))
        // Six days back plus today makes a seven-day window; on the 10th, from is the 4th.
        val from = LocalDate.now().minusDays(6).format(DateFormats.DATE)
        // The raw body is read as text and parsed below; any result other than Success gives the
        // connection error.
        val body = when (val result = ApiRouter.Social.getUserProfile(id, from, token, account.userId.toString())) {
            is CallResult.Success -> result.body.string()
            else -> return FriendProfileState.Error(getAppContext().getString(R.string.connectionError))
        }
        // Any exception from parsing or from building the entry gives the generic error message.
        return try {
            val response = profileGson.fromJson(body, FriendProfileResponse::class.java)
            // Each achievement this app knows takes the profile's count for its numeric id, or 0
            // when there is none; awards the app does not know are left out.
            val achievements = loadAchievements().onEach { it.curr_count = response.profile.awards[it.id.toInt()] ?: 0 }
            FriendProfileState.Loaded(
                FriendProfileEntry(
                    response.profile,
                    response.statistics,
                    achievements.toAchievementItems(getAppContext()).toImmutableList()
                )
            )
        } catch (e: Exception) {
            FriendProfileState.Error(getAppContext().getString(R.string.Error))
        }
    }

    /**
     * Back to the states the screens start with, e.g. after a failure nothing handled.
     */
    suspend fun reset() {
        isSearching.value = false
        isRefreshing.value = false
        // A friends load left at Loading shows the retry instead of a spinner.
        if (friendsScreenState.value is FriendsScreenState.Loading) friendsScreenState.value = FriendsScreenState.Error.NoConnection
        // Only a requested profile turns into an error; a cleared one stays at Loading.
        if (friendProfileState.value is FriendProfileState.Loading && profileUserId != null) {
            friendProfileState.value = FriendProfileState.Error(getAppContext().getString(R.string.Error))
        }
    }

    /**
     * Later calls return the existing flow and ignore the status the new user object carries.
     */
    private fun stateOf(user: UserImmutable) = friendStates.getOrPut(user.id) { MutableStateFlow(user.status) }

    private fun openProfile(user: UserImmutable) {
        // The relation sent is the one in the shared flow, as its ordinal in text, not the one the
        // user object came with; isPrivate is always "0".
        val data = hashMapOf(
            "ava" to user.ava,
            "isPremium" to if (user.havePremium) "1" else "0",
            "id" to user.id,
            "friendStatus" to stateOf(user).value.ordinal.toString(),
            "isPrivate" to "0",
            "name" to user.nameOrLogin
        )
        getAppContext().startActivity(
            Intent(getAppContext(), UserProfileActivity::class.java).putExtra("data", data).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * A network failure is told as such; the backend's answers name the string to show.
     */
    private fun messageOf(exception: Throwable): String = when (exception) {
        is IOException -> getAppContext().getString(R.string.connectionError)
        else -> runCatching { getAppContext().getStringByName(exception.message.orEmpty()) }
            .getOrElse { exception.message ?: getAppContext().getString(R.string.Error) }
    }

    /**
     * Holds a Gson with the profile deserializers, built once for all holders, and the mapping of
     * a backend user. In that mapping, havePremium is true only for "1", a missing ava, login or
     * name becomes empty text, and a friendStatus that is not a number counts as 0.
     */
    private companion object {
        val profileGson = GsonBuilder()
            .registerTypeAdapter(FriendProfile::class.java, FriendProfile.JsonDeserializer)
            .registerTypeAdapter(FriendProfileResponse::class.java, FriendProfileResponse.JsonDeserializer)
            .create()

        /**
         * The backend's friendStatus counts as UserStatus does: 0 none, 1 friends, 2 asked, 3 asking.
         */
        fun User.toImmutable() = UserImmutable(
            havePremium = havePremium == "1",
            ava = user_ava.orEmpty(),
            id = user_id,
            login = user_login.orEmpty(),
            name = user_name.orEmpty(),
            status = UserStatus.tryGet(friendStatus.toIntOrNull() ?: 0)
        )
    }
}
