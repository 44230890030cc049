/*
 * Receives reports that a user's credentials were rejected for a method.
 */
package com.vk.api.sdk

import com.vk.dto.common.id.UserId
import org.json.JSONObject

interface VKApiIllegalCredentialsListener {

    fun onInvalidCredentials(methodName: String?, userBanInfo: JSONObject?, userId: UserId, cause: Throwable? = null)

    /**
     * By default, this goes to onInvalidCredentials with no ban info and no cause.
     */
    fun onUserDeactivated(methodName: String?, userId: UserId) {
        onInvalidCredentials(methodName, null, userId)
    }
}
