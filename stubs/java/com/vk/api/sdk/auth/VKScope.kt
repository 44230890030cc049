// Part of the newer VK SDK stand-in (see ../VK.kt): what the app asks VK sign-in for.
package com.vk.api.sdk.auth

enum class VKScope {
    PHONE
}
