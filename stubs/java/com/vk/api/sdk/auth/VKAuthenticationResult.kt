// Part of the newer VK SDK stand-in (see ../VK.kt): the outcome of a sign-in.
package com.vk.api.sdk.auth

sealed class VKAuthenticationResult {
    class Success(val token: VKAccessToken) : VKAuthenticationResult()
    class Failed(val exception: Exception) : VKAuthenticationResult()
}
