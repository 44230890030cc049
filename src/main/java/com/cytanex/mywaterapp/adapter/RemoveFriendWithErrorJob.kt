/*
 * Builds a suspend job that removes the shown profile from friends, with both buttons disabled
 * while the call runs. On success it stores status "0" and rebinds, leaving the buttons disabled
 * and the friend list flag as it was. On error it shows the message in a dialog and enables the
 * buttons again so the user can retry.
 */
package com.cytanex.mywaterapp.adapter

import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.other.extensions.disable
import com.cytanex.mywaterapp.other.extensions.enable
import com.cytanex.mywaterapp.other.extensions.getStringByName

@Suppress("BlockingMethodInNonBlockingContext")
internal fun UserProfileAdapter.removeFriendWithErrorJob(
	firstButton: ImageView,
	secondButton: ImageView
): suspend () -> Unit = {       //RemoveFriendWithErrorJob
	firstButton.disable()
	secondButton.disable()
	val result = ApiRouter.Social.removeFriend(profile.userId, account.token!!, account.userId.toString())

	when (result) {
		is WaterResult.Success -> {
			profile.friendStatus = "0"
			notifyDataSetChanged()
		}

		is WaterResult.Error -> {
			result.exception.printStackTrace()
			val errorText = try {
				// The message is used as a string resource name, with the context taken from the
				// first button; if the lookup throws, the raw message is shown, and a null message
				// gives null text.
				result.exception.message?.let { firstButton.context.getStringByName(it) }
			} catch (ignored: Exception) {
				result.exception.message
			}
			AlertDialog.Builder(firstButton.context)
				.setMessage(errorText)
				.setCancelable(true)
				.setNegativeButton(firstButton.context.getString(R.string.cancel), { dialog, _ -> dialog.cancel() })
				.show()
			// The buttons come back only after a failure; a success keeps them disabled.
			firstButton.enable()
			secondButton.enable()
		}
	}
}
