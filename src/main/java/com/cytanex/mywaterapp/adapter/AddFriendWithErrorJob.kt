/*
 * Builds a suspend job on UserProfileAdapter that sends a friend request for the shown profile and
 * then either refreshes the adapter or shows an error dialog. Both buttons are disabled before the
 * network call so the request cannot be sent twice while it runs.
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
internal fun UserProfileAdapter.addFriendWithErrorJob(
	firstButton: ImageView,
	secondButton: ImageView
): suspend () -> Unit = {      //AddFriendWithErrorJob
	firstButton.disable()
	secondButton.disable()
	val result = ApiRouter.Social.addFriend(profile.userId, account.token!!, account.userId.toString())

	when (result) {
		is WaterResult.Success -> {
			// Status "1" is stored on the profile so the rebind that follows draws the new friend
			// state; the buttons stay disabled on success.
			profile.friendStatus = "1"
			notifyDataSetChanged()
			host?.onProgress(999)
		}
		is WaterResult.Error -> {
			result.exception.printStackTrace()
			val errorText = try {
				// The error message is looked up as a string resource name; if the lookup throws,
				// the raw message is shown instead, and a null message leaves the dialog text
				// null.
				result.exception.message?.let { getStringByName(context, it) }
			} catch (ignored: Exception) {
				result.exception.message
			}
			AlertDialog.Builder(context)
				.setMessage(errorText)
				.setCancelable(true)
				.setNegativeButton(context.getString(R.string.cancel), { dialog, _ -> dialog.cancel() })
				.show()
			// Only the error path re-enables the buttons, so the user can retry.
			firstButton.enable()
			secondButton.enable()
		}
	}
}
