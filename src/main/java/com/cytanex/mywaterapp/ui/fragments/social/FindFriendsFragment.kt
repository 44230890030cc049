/*
 * Renders the friend search screen and lets the user link a VK or Facebook account to find
 * friends. Search state comes from the shared `UsersViewModel.stateHolder` as three flows
 * collected into Compose state, and every screen callback is sent back to that holder. VK sign-in
 * runs through an activity-result launcher. Facebook sign-in runs through `LoginManager`, with a
 * callback that is registered while the screen is in composition and removed when it leaves. A
 * results overlay fades in over the search content whenever the state is `Result`.
 */
package com.cytanex.mywaterapp.ui.fragments.social

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.fragment.app.activityViewModels
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.cytanex.mywaterapp.compose.screens.social.FindFriendsFragmentContent
import com.cytanex.mywaterapp.compose.screens.social.SearchResults
import com.cytanex.mywaterapp.data.states.FindFriendsScreenState
import com.cytanex.mywaterapp.ui.base.BaseComposeFragment
import com.vk.api.sdk.VK
import com.vk.api.sdk.auth.VKAuthenticationResult
import com.vk.api.sdk.auth.VKScope

@OptIn(ExperimentalComposeUiApi::class)
class FindFriendsFragment : BaseComposeFragment() {

    /**
     * `activityViewModels` scopes this instance to the host activity, so the other social
     * fragments of that activity share the same `stateHolder`.
     */
    private val viewModel by activityViewModels<UsersViewModel>()

    @Composable
    override fun renderContent() {
        val screenState = viewModel.stateHolder.getScreenStateFlow().collectAsState()
        val searchQuery = viewModel.stateHolder.getSearchQueryFlow().collectAsState()
        val isSearching = viewModel.stateHolder.getIsSearchingFlow().collectAsState()

        val context = LocalContext.current

        val vkAuthContract = VK.getVKAuthActivityResultContract()
        val vkLauncher = rememberLauncherForActivityResult(contract = vkAuthContract) {
            // Only a successful VK login reaches the view model, so a failed or cancelled login is
            // dropped without any message.
            if (it !is VKAuthenticationResult.Success) return@rememberLauncherForActivityResult
            viewModel.authWithVK(it)
        }

        val activityResultRegistryOwner = LocalActivityResultRegistryOwner.current

        // `remember` keeps one `CallbackManager` across recompositions. The instance registered at
        // 64 is then the same one passed to `logIn` at 90, so the login result reaches the
        // registered callback.
        val facebookCallbackManager = remember { CallbackManager.Factory.create() }

        val keyboardController = LocalSoftwareKeyboardController.current

        // Leaves the search results when back is pressed outside of an active search
        BackHandler(
            enabled = screenState.value is FindFriendsScreenState.Result && !isSearching.value,
            onBack = viewModel.stateHolder::clearQuery
        )

        // Keyed on `Unit`, so the callback is registered once when the screen enters composition
        // and is unregistered in `onDispose` when it leaves.
        DisposableEffect(Unit) {
            LoginManager.getInstance().registerCallback(
                facebookCallbackManager,
                object : FacebookCallback<LoginResult> {
                    override fun onSuccess(result: LoginResult) {
                        viewModel.authWithFacebook(result)
                    }

                    // Facebook cancellation and errors are ignored, and only `onSuccess` forwards
                    // a result.
                    override fun onCancel() {}

                    override fun onError(error: FacebookException) {}
                }
            )
            onDispose {
                LoginManager.getInstance().unregisterCallback(facebookCallbackManager)
            }
        }

        FindFriendsFragmentContent(
            query = searchQuery.value,
            isSearching = isSearching.value,
            onBackClick = { dismiss() },
            onQueryChange = viewModel.stateHolder::changeQuery,
            onSearchToggle = viewModel.stateHolder::toggleSearch,
            onVkAuthClick = { vkLauncher.launch(listOf(VKScope.PHONE)) },
            onFacebookAuthClick = {
                activityResultRegistryOwner?.let {
                    // Requests no permissions. The login is skipped entirely when no
                    // `ActivityResultRegistryOwner` is provided, because of the `let` on a null
                    // owner.
                    LoginManager.getInstance().logIn(it, facebookCallbackManager, emptyList())
                }
            },
        )

        AnimatedVisibility(
            visible = screenState.value is FindFriendsScreenState.Result,
            enter = fadeIn(),
            exit = fadeOut(),
            label = "SearchResultsAnimation"
        ) {
            // The state is read and checked again here because the content stays composed during
            // the fade-out, while the state may already have left `Result`. The check also
            // smart-casts `result` for `SearchResults`.
            val result = screenState.value
            if (result is FindFriendsScreenState.Result) {
                // The keyboard is hidden before the user click is handed to the state holder.
                SearchResults(
                    result = result,
                    onUserClick = { user ->
                        keyboardController?.hide()
                        viewModel.stateHolder.onUserClick(user)
                    }
                )
            }
        }

        // Runs again each time the state changes to an unequal value. A `Result` hides the
        // keyboard, and an `Error` is reported once per distinct error state.
        LaunchedEffect(key1 = screenState.value) {
            when (val state = screenState.value) {
                is FindFriendsScreenState.Result -> keyboardController?.hide()
                is FindFriendsScreenState.Error -> viewModel.stateHolder.notifyError(state.message, context)
                else -> Unit
            }
        }
    }
}
