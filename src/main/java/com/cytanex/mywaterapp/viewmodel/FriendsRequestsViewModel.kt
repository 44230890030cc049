package com.cytanex.mywaterapp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytanex.mywaterapp.other.AppPreferences
import kotlinx.coroutines.launch
import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.data.entity.Account
import kotlinx.coroutines.flow.MutableStateFlow

class FriendsRequestsViewModel : ViewModel() {

    val requestsState = MutableStateFlow(0)

    /**
     * Without an account, or when the request fails, there are no requests to count.
     */
    private suspend fun friendRequestsCount(account: Account): Int {
        val token = account.token ?: return 0
        return when (val result = ApiRouter.Social.getFriendRequestsList(token, account.userId.toString())) {
            is WaterResult.Success -> result.data.count
            is WaterResult.Error -> 0
        }
    }

    fun refresh() {
        // The account is read when this is called, before the coroutine runs, so later changes are
        // not seen.
        val account = AppPreferences.getWaterPrefs().account
        viewModelScope.launch {
            requestsState.value = friendRequestsCount(account)
        }
    }

}
