// Part of the newer VK SDK stand-in (see com/vk/api/sdk/VK.kt): a VK user's id.
package com.vk.dto.common.id

data class UserId(val value: Long)
