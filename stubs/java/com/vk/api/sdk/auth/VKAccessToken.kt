// Part of the newer VK SDK stand-in (see ../VK.kt): the token of a signed-in user.
package com.vk.api.sdk.auth

import com.vk.dto.common.id.UserId

class VKAccessToken(val userId: UserId, val accessToken: String)
