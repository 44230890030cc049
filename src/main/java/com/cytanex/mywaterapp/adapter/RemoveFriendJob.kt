/*
 * Builds a suspend job that unfriends the shown profile and disables the layout. On success it
 * sets status "0", marks the friend list for reload and redraws; an error is only printed, and the
 * layout stays disabled.
 */
package com.cytanex.mywaterapp.adapter

import android.widget.LinearLayout
import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.other.extensions.disable

internal fun UserProfileAdapter.removeFriendJob(layout: LinearLayout): suspend () -> Unit = {            //RemoveFriendJob
	layout.disable()
	val result = ApiRouter.Social.removeFriend(profile.userId, account.token!!, account.userId.toString())
	when (result) {
		is WaterResult.Success -> {
			profile.friendStatus = "0"
			friendListLoaded = false
			notifyDataSetChanged()
		}
		is WaterResult.Error -> result.exception.printStackTrace()
	}
}
