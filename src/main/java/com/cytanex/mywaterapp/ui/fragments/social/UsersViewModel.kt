package com.cytanex.mywaterapp.ui.fragments.social

import com.cytanex.mywaterapp.data.entity.Account
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.extensions.logError
import com.cytanex.mywaterapp.viewmodel.BaseViewModel
import com.facebook.login.LoginResult
import com.vk.api.sdk.auth.VKAuthenticationResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UsersViewModel() : BaseViewModel() {

    val stateHolder = UsersStateHolder(this)

    val currentAccount: Account
        get() = AppPreferences.getWaterPrefs().account

    override fun onError(throwable: Throwable) {
        logError(throwable)
        val holder = stateHolder
        // Errors are only logged, then the state holder is reset inside the holder's own scope
        // rather than this view model's.
        holder.scope.launch { holder.reset() }
    }

    /**
     * Runs the holder's work; a failure nobody handled ends in onError.
     */
    internal fun launch(block: suspend CoroutineScope.() -> Unit) = launchInScope(block = block)

    /**
     * Signed in to VK: look for the user's VK friends among the app's users.
     */
    fun authWithVK(result: VKAuthenticationResult.Success) = stateHolder.searchSocial("vk", result.token.accessToken)

    fun authWithFacebook(result: LoginResult) = stateHolder.searchSocial("fb", result.accessToken.token)
}
