/*
 * Sends a friend request for the shown profile. On success it sets the profile's friend status to
 * "2" and redraws the whole adapter. Errors only print their stack trace.
 */
package com.cytanex.mywaterapp.adapter

import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.responses.water.WaterResult

class AddFriendAction(private val adapter: UserProfileAdapter) {
	
	suspend operator fun invoke() {
		val result = ApiRouter.Social.addFriend(
			adapter.profile.userId,
			adapter.account.token!!,
			adapter.account.userId.toString()
		)
		when(result) {
			is WaterResult.Success -> {
				adapter.profile.friendStatus = "2"
				adapter.notifyDataSetChanged()
			}
			
			is WaterResult.Error -> result.exception.printStackTrace()
			else -> {}
		}
	}
}
