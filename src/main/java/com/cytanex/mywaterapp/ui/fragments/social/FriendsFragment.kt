/*
 * Shows the user's friend list with pull-to-refresh, a retry action, error snackbars and actions
 * for each friend. Friend data and the refresh flag come from the shared
 * `UsersViewModel.stateHolder`, and snackbars go through `SettingsViewModel`. Friends are loaded
 * once when the screen enters composition. After that, reloads come from pulling to refresh or
 * from the try-again button.
 */
package com.cytanex.mywaterapp.ui.fragments.social

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.cytanex.mywaterapp.compose.screens.social.FriendsFragmentContent
import com.cytanex.mywaterapp.data.states.FriendsScreenState
import com.cytanex.mywaterapp.ui.base.BaseComposeFragment
import com.cytanex.mywaterapp.viewmodel.SettingsViewModel

@OptIn(ExperimentalMaterialApi::class)
class FriendsFragment : BaseComposeFragment() {

    /**
     * Both view models are scoped to the activity and shared with the other fragments of that
     * activity.
     */
    private val usersViewModel by activityViewModels<UsersViewModel>()
    private val settingsViewModel by activityViewModels<SettingsViewModel>()

    @Composable
    override fun renderContent() {
        val friendsScreenState = usersViewModel.stateHolder.getFriendsScreenStateFlow().collectAsState()
        val isRefreshing = usersViewModel.stateHolder.getIsRefreshingFlow().collectAsState()
        val context = LocalContext.current

        // The indicator follows `isRefreshing` from the state holder, and a pull gesture calls
        // `refresh`.
        val state = rememberPullRefreshState(
            refreshing = isRefreshing.value,
            onRefresh = usersViewModel.stateHolder::refresh
        )

        // Keyed on `Unit`, so friends are loaded once per entry into composition and not on
        // recomposition.
        LaunchedEffect(Unit) {
            usersViewModel.stateHolder.loadFriends()
        }

        LaunchedEffect(key1 = friendsScreenState.value) {
            // Reads the flow's current value rather than the collected one, which lets the smart
            // cast to `Error` work inside the effect.
            val screenState = usersViewModel.stateHolder.getFriendsScreenStateFlow().value
            if (screenState is FriendsScreenState.Error) {
                with(settingsViewModel) {
                    // The snackbar is launched in the fragment's `lifecycleScope`, and its text is
                    // produced lazily from the error using the current context.
                    snackbarMessageStateHolder.showSnackbar(lifecycleScope) {
                        screenState.getMessage(context)
                    }
                }
            }
        }

        // Share opens the system chooser with a `text/plain` send intent. Copy places the text on
        // the clipboard with a null label.
        FriendsFragmentContent(
            screenState = friendsScreenState.value,
            isRefreshing = isRefreshing.value,
            refreshState = state,
            onBackClick = { dismiss() },
            onTryAgainClick = usersViewModel.stateHolder::loadFriends,
            onShareClick = { text: String ->
                context.startActivity(
                    Intent.createChooser(
                        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text),
                        null
                    )
                )
            },
            onCopyClick = { text: String ->
                (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                    .setPrimaryClip(ClipData.newPlainText(null, text))
            },
            onFindFriendsClick = { usersViewModel.stateHolder.notifyFindFriendsButtonClicked() },
            friendsStatesHandler = { usersViewModel.stateHolder.getFriendStateFlow(it) },
            onFriendClick = { usersViewModel.stateHolder.onFriendClick(it) },
            onAddFriendClick = usersViewModel.stateHolder::addFriend,
            onDeleteFriendClick = usersViewModel.stateHolder::deleteFriend
        )
    }
}
