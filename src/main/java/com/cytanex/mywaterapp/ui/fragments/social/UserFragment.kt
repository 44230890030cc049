/*
 * Shows one user's profile, taken from the fragment arguments, with a statistics tab and an
 * achievements tab. The profile is requested by id when the screen enters composition, and the
 * shared state holder is cleared when it leaves. Friendship actions and errors are forwarded to
 * `UsersViewModel.stateHolder`.
 */
package com.cytanex.mywaterapp.ui.fragments.social

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.activityViewModels
import com.cytanex.mywaterapp.compose.screens.social.UserFragmentContent
import com.cytanex.mywaterapp.compose.screens.social.UserScreenTab
import com.cytanex.mywaterapp.data.entity.UserImmutable
import com.cytanex.mywaterapp.other.extensions.argument
import com.cytanex.mywaterapp.ui.base.BaseComposeFragment

class UserFragment : BaseComposeFragment() {

    private val viewModel by activityViewModels<UsersViewModel>()
    /**
     * The `id` of this user drives the profile request at 235, and the whole object is passed to
     * the content for display.
     */
    private val user: UserImmutable by argument(".user", null)

    @Composable
    override fun renderContent() {
        // Saveable, so the selected tab survives configuration changes. It starts on the statistics tab.
        val tab = rememberSaveable {
            mutableStateOf(UserScreenTab.Statistics)
        }
        val context = LocalContext.current

        val friendProfileState = viewModel.stateHolder.getFriendProfileStateFlow().collectAsState()

        // Always enabled, so back always calls `dismiss()` instead of the default back handling.
        BackHandler(enabled = true) { dismiss() }

        // Pairs the load with `clear()` on dispose, so the holder shared through the activity does
        // not keep this profile after the screen leaves.
        DisposableEffect(Unit) {
            viewModel.stateHolder.getById(user.id)
            onDispose {
                viewModel.stateHolder.clear()
            }
        }

        UserFragmentContent(
            user = user,
            tab = tab.value,
            friendProfileEntry = friendProfileState.value,
            onTryAgainClick = { viewModel.stateHolder.getFriendFeed() },
            onSelectTab = {
                tab.value = when(it) {
                    // Tab indices map 0 to statistics and 1 to achievements. Any other index returns early and
                    // leaves the selection unchanged.
                    0 -> UserScreenTab.Statistics
                    1 -> UserScreenTab.Achievements
                    else -> return@UserFragmentContent
                }
            },
            onSendFriendshipRequestClick = viewModel.stateHolder::sendFriendshipRequest,
            onError = { message: String -> viewModel.stateHolder.notifyError(message, context) },
            onAcceptFriendshipRequestClick = viewModel.stateHolder::acceptFriendshipRequest,
            onCancelFriendshipRequestClick = viewModel.stateHolder::cancelFriendshipRequest,
            onDeleteFriendClick = viewModel.stateHolder::deleteFriend,
        )
    }

    companion object
}
