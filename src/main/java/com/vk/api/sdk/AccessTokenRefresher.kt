package com.vk.api.sdk

import com.vk.api.sdk.auth.VKAccessToken
import com.vk.dto.common.id.UserId

interface AccessTokenRefresher {

    /**
     * Successful tokens and failed user ids come back separately, so one refresh can partly
     * succeed.
     */
    data class RefreshResult(
        val successRefresh: List<VKAccessToken>,
        val errorRefresh: List<UserId>
    )

    /**
     * Refreshes access tokens.
     * @return the refreshed [VKAccessToken]s and the ids of users whose refresh failed
     */
    fun refresh(): RefreshResult
}
