/*
 * Fetches and activates Firebase Remote Config, then passes a user count to the owning fragment.
 * The count is the remote howMuchPeopleUseOurApp value when the fetch succeeded and that value is
 * positive, otherwise the built-in fallback.
 */
package com.cytanex.mywaterapp.ui.fragments

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.cytanex.mywaterapp.other.extensions.awaitTask

class RemoteConfigFetchCoroutine(private val owner: MainFeedFragment) {
    suspend fun fetch() {
        val remoteConfigResult = kotlin.runCatching {
            awaitTask(Firebase.remoteConfig.fetchAndActivate())
        }
        if (remoteConfigResult.isSuccess) {
            val remoteConfigValue: Long =
                Firebase.remoteConfig.getLong("howMuchPeopleUseOurApp")
            // For example, a remote value of 0 or below falls back to CONSTANT_USERS, while 1200
            // is passed on as is.
            owner.updateUsersCount(if (remoteConfigValue > 0) remoteConfigValue else CONSTANT_USERS)
        }
        if (remoteConfigResult.isFailure) {
            owner.updateUsersCount(CONSTANT_USERS)
        }
    }

    companion object {
        private const val CONSTANT_USERS: Long = 6_588_074L
    }
}
