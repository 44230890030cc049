/*
 * Removes the shown profile from the account's friends. On success it sets friend status "0",
 * clears friendListLoaded and redraws the adapter. Errors only print their stack trace.
 */
package com.cytanex.mywaterapp.adapter

import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.responses.water.WaterResult

class RemoveFriendAction(private val adapter: UserProfileAdapter) {
	
	suspend operator fun invoke() {
		val result = ApiRouter.Social.removeFriend(
			adapter.profile.userId,
			adapter.account.token!!,
			adapter.account.userId.toString()
		)
		when(result) {
			is WaterResult.Success -> {
				adapter.profile.friendStatus = "0"
				adapter.friendListLoaded = false
				adapter.notifyDataSetChanged()
			}
			
			is WaterResult.Error -> result.exception.printStackTrace()
			else -> {}
		}
	}
}
