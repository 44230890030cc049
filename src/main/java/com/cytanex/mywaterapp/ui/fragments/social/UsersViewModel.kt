package com.cytanex.mywaterapp.ui.fragments.social

import com.cytanex.mywaterapp.data.entity.Account
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.extensions.logError
import com.cytanex.mywaterapp.viewmodel.BaseViewModel

class UsersViewModel() : BaseViewModel() {

    val stateHolder = UsersStateHolder(this)

    val currentAccount: Account
        get() = AppPreferences.getWaterPrefs().account

    override fun onError(throwable: Throwable) {
        logError(throwable)
        val holder = stateHolder
        // Errors are only logged, then the state holder is reset inside the holder's own scope
        // rather than this view model's.
        BaseViewModel.launch(holder.scope) { holder.reset() }
    }
}
