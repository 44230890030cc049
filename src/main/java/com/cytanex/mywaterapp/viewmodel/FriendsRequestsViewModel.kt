package com.cytanex.mywaterapp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytanex.mywaterapp.other.AppPreferences
import kotlinx.coroutines.launch
import livedata.ListLiveData

class FriendsRequestsViewModel : ViewModel() {

    val requestsState = ListLiveData(0)

    fun loadRequests() {
        // The account is read when this is called, before the coroutine runs, so later changes are
        // not seen.
        val account = AppPreferences.getWaterPrefs().account
        viewModelScope.launch {
            requestsState.value = friendRequestsCount(account)
        }
    }

}
