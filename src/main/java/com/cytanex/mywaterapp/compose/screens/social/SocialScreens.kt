/*
 * Draws the social screens with Material 2 components: finding friends, search results, the
 * friends list with requests and an invitation, a user's profile with statistics and achievements
 * tabs, and a statistics day cell. Each screen is stateless. It reads what it shows from the state
 * objects and flows it is given and reports every tap through callbacks. The lists use stable keys
 * and the content-type enums declared here, so rows are reused only among rows of the same kind.
 * Rows for search results, statistics and achievements are built once per list and then called
 * with an index.
 */
package com.cytanex.mywaterapp.compose.screens.social

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.compose.components.friends.FriendHeaderCard
import com.cytanex.mywaterapp.compose.components.friends.FriendHeaderStyle
import com.cytanex.mywaterapp.data.entity.UserImmutable
import com.cytanex.mywaterapp.data.entity.UserStatus
import com.cytanex.mywaterapp.data.entity.ui.StatisticEntry
import com.cytanex.mywaterapp.data.states.FindFriendsScreenState
import com.cytanex.mywaterapp.data.states.FriendsScreenState
import com.cytanex.mywaterapp.libui.components.AppText
import com.cytanex.mywaterapp.libui.components.GradientProgressBar
import com.cytanex.mywaterapp.libui.extensions.rememberGradientBrush
import com.cytanex.mywaterapp.libui.theme.AppTheme
import com.cytanex.mywaterapp.ui.fragments.social.FriendProfileState
import kotlinx.coroutines.flow.StateFlow

/**
 * The content types of the friends list: a request someone sent, a friend.
 */
enum class FriendsItemType { Request, Friend }

/**
 * The content types of a user's profile tabs.
 */
enum class UserScreenContentType { StatisticsCell, AchievementCell }

/**
 * Used by the find-friends and friends screens; the profile screen shows a header card in its
 * place.
 */
@Composable
private fun SocialTopBar(title: String, onBackClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().height(56.dp).background(MaterialTheme.colors.primary),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBackClick) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back), tint = MaterialTheme.colors.onPrimary)
        }
        Text(title, color = MaterialTheme.colors.onPrimary, fontSize = 20.sp)
    }
}

/**
 * Find friends: a name to search by, or the user's friends on VK or Facebook.
 */
@Composable
fun FindFriendsFragmentContent(
    query: String,
    isSearching: Boolean,
    onBackClick: () -> Unit,
    onQueryChange: (String) -> Unit,
    onSearchToggle: () -> Unit,
    onVkAuthClick: () -> Unit,
    onFacebookAuthClick: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colors.background).systemBarsPadding()) {
        SocialTopBar(stringResource(R.string.find_friends_title), onBackClick)
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // The field is controlled: it shows query and sends each edit to onQueryChange, so
            // typed text appears only once the caller passes it back.
            OutlinedTextField(
                value = query,
                onValueChange = onQueryChange,
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                placeholder = { Text(stringResource(R.string.userName)) }
            )
            // While isSearching is true, the button is disabled and shows a small spinner in place
            // of its label, so a second search cannot be started from here.
            Button(onClick = onSearchToggle, enabled = !isSearching, modifier = Modifier.fillMaxWidth()) {
                if (isSearching) CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                else Text(stringResource(R.string.findFriends))
            }
            // VK and Facebook only report the tap; no sign-in happens in this composable.
            OutlinedButton(onClick = onVkAuthClick, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.vk)) }
            OutlinedButton(onClick = onFacebookAuthClick, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.fb)) }
        }
    }
}

/**
 * The users a search found, over the search; a tap opens the user.
 */
@Composable
fun SearchResults(
    result: FindFriendsScreenState.Result,
    onUserClick: (UserImmutable) -> Unit,
) {
    val users = result.users
    // The row content is rebuilt only when the list or the callback changes, not on every
    // recomposition.
    val row = remember(users, onUserClick) { FindFriendsSearchResultItemsIndexedContent(users, users, onUserClick) }
    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colors.background).systemBarsPadding()) {
        AppText(Modifier.padding(16.dp), 20.sp, AppTheme.colors.textPrimary, text = stringResource(R.string.searchResult))
        LazyColumn(contentPadding = PaddingValues(horizontal = 8.dp)) {
            // Keys are user ids, which must be unique in the list because LazyColumn rejects
            // duplicate keys. The user handed to the item lambda goes unused, and the row gets
            // only the index.
            itemsIndexed(users, key = { _, user -> user.id }, contentType = { _, _ -> FriendsItemType.Friend }) { index, _ ->
                row(this, index)
            }
        }
    }
}

/**
 * The friends: requests sent to the user first, then the friends with today's progress, then the
 * invitation to share the app; or what keeps them from showing.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FriendsFragmentContent(
    screenState: FriendsScreenState,
    isRefreshing: Boolean,
    refreshState: PullRefreshState,
    onBackClick: () -> Unit,
    onTryAgainClick: () -> Unit,
    onShareClick: (String) -> Unit,
    onCopyClick: (String) -> Unit,
    onFindFriendsClick: () -> Unit,
    friendsStatesHandler: (UserImmutable) -> StateFlow<UserStatus>,
    onFriendClick: (UserImmutable) -> Unit,
    onAddFriendClick: (UserImmutable) -> Unit,
    onDeleteFriendClick: (UserImmutable) -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colors.background).systemBarsPadding()) {
        SocialTopBar(stringResource(R.string.titleFriends), onBackClick)
        Box(modifier = Modifier.fillMaxSize().pullRefresh(refreshState)) {
            // Initial and Loading both show a spinner. For errors, NoFriends sends the main button
            // to finding friends, and any other error sends it to trying again.
            when (screenState) {
                FriendsScreenState.Initial, FriendsScreenState.Loading ->
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                is FriendsScreenState.Error -> FriendsError(
                    screenState,
                    onPrimaryClick = if (screenState is FriendsScreenState.Error.NoFriends) onFindFriendsClick else onTryAgainClick
                )
                is FriendsScreenState.Friends -> {
                    // One invitation text, the share message and the app link joined by a space,
                    // goes to both share and copy.
                    val invitation = stringResource(R.string.socialShareTextFbM) + " " + stringResource(R.string.app_link)
                    // Each request takes its status from the flow friendsStatesHandler returns for
                    // it, collected as state, so a change in that flow redraws the list with the
                    // new status. Friends keep the status they came with.
                    val requests = screenState.requests.users.map { it.copy(status = friendsStatesHandler(it).collectAsState().value) }
                    val friends = screenState.friends
                    LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(vertical = 8.dp)) {
                        // Keys are prefixed by section, so a user in both lists gets distinct
                        // keys. For example, id 7 gives request7 and friend7, and LazyColumn never
                        // sees a duplicate.
                        items(requests.size, key = { "request" + requests[it].id }, contentType = { FriendsItemType.Request }) { index ->
                            FriendItem(index, requests, onAddFriendClick, onDeleteFriendClick, onFriendClick)
                        }
                        items(friends.users.size, key = { "friend" + friends.users[it].id }, contentType = { FriendsItemType.Friend }) { index ->
                            FriendRow(index, friends.users, onFriendClick, friends)
                        }
                        // The invitation row always follows the friends, even when both lists are
                        // empty.
                        item {
                            Row(modifier = Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                Button(onClick = { onShareClick(invitation) }) { Text(stringResource(R.string.activity_social_sharing)) }
                                OutlinedButton(onClick = { onCopyClick(invitation) }) { Text(stringResource(R.string.copy_link)) }
                            }
                        }
                    }
                }
            }
            // Placed after the content in the Box so it draws on top in every state; refreshState
            // drives it together with the pullRefresh modifier on the Box.
            PullRefreshIndicator(isRefreshing, refreshState, Modifier.align(Alignment.TopCenter))
        }
    }
}

@Composable
private fun FriendsError(error: FriendsScreenState.Error, onPrimaryClick: () -> Unit) {
    // The message is the only text resolved through a Context, hence the local context here.
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically)
    ) {
        // Icon, title, message and button text all come from the error itself, so each error
        // brings its own content.
        Image(painter = painterResource(error.iconId), contentDescription = null, modifier = Modifier.size(96.dp))
        AppText(fontSize = 20.sp, color = AppTheme.colors.textPrimary, text = stringResource(error.titleId))
        Text(error.getMessage(context), color = AppTheme.colors.textSecondary, textAlign = TextAlign.Center)
        Button(onClick = onPrimaryClick) { Text(stringResource(error.primaryButtonTextId)) }
    }
}

/**
 * A user's profile: the user and the friendship actions, then its statistics of the last days or
 * its achievements, as the tab picks.
 */
@Composable
fun UserFragmentContent(
    user: UserImmutable,
    tab: UserScreenTab,
    friendProfileEntry: FriendProfileState,
    onTryAgainClick: () -> Unit,
    onSelectTab: (Int) -> Unit,
    onSendFriendshipRequestClick: (UserImmutable) -> Unit,
    onError: (String) -> Unit,
    onAcceptFriendshipRequestClick: (UserImmutable) -> Unit,
    onCancelFriendshipRequestClick: (UserImmutable) -> Unit,
    onDeleteFriendClick: (UserImmutable) -> Unit,
) {
    // A loaded profile's friendStatus wins; while loading or after an error, the status the user
    // came with is used.
    val status = (friendProfileEntry as? FriendProfileState.Loaded)?.entry?.profile?.friendStatus ?: user.status
    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colors.background).systemBarsPadding()) {
        // Reject and cancel on the header both go to onCancelFriendshipRequestClick, and a tap on
        // the profile does nothing.
        FriendHeaderCard(
            user = user.copy(status = status),
            style = FriendHeaderStyle.Large,
            onAddFriendClicked = onSendFriendshipRequestClick,
            onRemoveFriendClicked = onDeleteFriendClick,
            onCancelRequestClicked = onCancelFriendshipRequestClick,
            onAcceptRequestClicked = onAcceptFriendshipRequestClick,
            onRejectRequestClicked = onCancelFriendshipRequestClick,
            onProfileClicked = {}
        )
        // The selected tab is the enum ordinal, and a tap reports the tab's index in values(),
        // which follows the same order, so the two numbers agree.
        TabRow(selectedTabIndex = tab.ordinal) {
            UserScreenTab.values().forEachIndexed { index, it ->
                Tab(selected = it == tab, onClick = { onSelectTab(index) }, text = { Text(stringResource(it.titleId)) })
            }
        }
        Box(modifier = Modifier.fillMaxSize()) {
            when (friendProfileEntry) {
                FriendProfileState.Loading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                is FriendProfileState.Error -> {
                    // Keyed on the error state, so onError fires once when the error appears and
                    // again only for a different error, not on each recomposition. The retry
                    // button stays shown meanwhile.
                    LaunchedEffect(friendProfileEntry) { onError(friendProfileEntry.message) }
                    Button(onClick = onTryAgainClick, modifier = Modifier.align(Alignment.Center)) {
                        Text(stringResource(R.string.retry))
                    }
                }
                is FriendProfileState.Loaded -> {
                    val entry = friendProfileEntry.entry
                    // Row content is built once per loaded entry and is then only called with an
                    // item index.
                    val statisticsRow = remember(entry) { StatisticsItemContent(entry.statistics, entry.statistics) }
                    val achievementsRow = remember(entry) { AchievementsItemContent(entry.achievements) }
                    LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(8.dp)) {
                        // Only the list for the current tab is emitted; switching tabs swaps the
                        // items without reloading the entry.
                        when (tab) {
                            UserScreenTab.Statistics -> items(entry.statistics.size, contentType = { UserScreenContentType.StatisticsCell }) {
                                statisticsRow(this, it)
                            }
                            UserScreenTab.Achievements -> items(entry.achievements.size, contentType = { UserScreenContentType.AchievementCell }) {
                                achievementsRow(this, it)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * One day of a user's statistics: the day, the bar of the goal reached and the figures.
 */
@Composable
fun StatisticsCell(item: StatisticEntry) {
    // When the cell is taller than its content, SpaceBetween pins the date to the top and the
    // figures to the bottom, with the bar between them.
    Column(modifier = Modifier.fillMaxSize().padding(12.dp), verticalArrangement = Arrangement.SpaceBetween) {
        AppText(fontSize = 14.sp, color = AppTheme.colors.textPrimary, text = item.dateFormatted)
        // The gradient brush is remembered, so it is not rebuilt on each recomposition; progress
        // goes to the bar as given.
        GradientProgressBar(
            item.progress,
            Modifier.fillMaxWidth().height(4.dp),
            rememberGradientBrush(listOf(Color(0xFF4B9CF2), Color(0xFF7CDAFC))),
            AppTheme.colors.backgroundSecondary
        )
        AppText(fontSize = 12.sp, color = AppTheme.colors.textSecondary, text = item.text)
    }
}
