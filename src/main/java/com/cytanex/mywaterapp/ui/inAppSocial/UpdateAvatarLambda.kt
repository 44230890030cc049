/*
 * Uploads the avatar shown in ProfileSettingsActivity. The current bitmap is read on the main
 * context, compressed to JPEG at quality 100, and sent with the account token and user id through
 * ApiRouter.Profile.updateAvatar. Only an Error from AccountActionHandler, which is called with
 * the code 885, leads to a message; any other handled result just hides the progress.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import android.graphics.Bitmap
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.other.AccountActionHandler
import com.cytanex.mywaterapp.other.AccountUpdateResult
import com.cytanex.mywaterapp.other.exceptions.WaterException
import com.cytanex.mywaterapp.other.extensions.withMainContext
import java.io.ByteArrayOutputStream

internal class UpdateAvatarLambda(private val activity: ProfileSettingsActivity) {

    suspend operator fun invoke() {
        activity.showProgress()
        // The bitmap is read inside withMainContext. When the activity has no bitmap, bytes is
        // null, and null is passed to updateAvatar.
        val bytes = withMainContext {
            val bitmap = activity.getAvatarBitmap()
            val stream: ByteArray? = if (bitmap != null) {
                val byteArrayOutputStream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                byteArrayOutputStream.toByteArray()
            } else {
                null
            }
            stream
        }
        val token = activity.account.token!!
        val waterResult = ApiRouter.Profile.updateAvatar(bytes, token, activity.account.userId.toString())
        var errorMessage: String?
        when (waterResult) {
            is WaterResult.Success -> {
                val response = AccountActionHandler().handleAccountResponse(waterResult.data, activity, ACCOUNT_ACTIVITY_SERVER_CODE)
                if (response !is AccountUpdateResult.Error) {
                    activity.hideProgress()
                    return
                }
                errorMessage = response.exception.message
            }
            is WaterResult.Error -> {
                waterResult.exception.printStackTrace()
                // A WaterException supplies the message for the dialog below; any other exception
                // shows the generic error dialog and returns.
                errorMessage = when (waterResult.exception) {
                    is WaterException -> waterResult.exception.message
                    else -> {
                        activity.showErrorDialog()
                        activity.hideProgress()
                        return
                    }
                }
            }
            else -> {
                activity.hideProgress()
                return
            }
        }
        // The dialog text comes from getErrorMessage, which receives the extracted message
        // (possibly null) and the generic Error string.
        activity.showMessageDialog(activity.getErrorMessage(errorMessage, activity.getString(R.string.Error)))
        activity.hideProgress()
    }

    companion object {
        private const val ACCOUNT_ACTIVITY_SERVER_CODE = 885
    }
}
