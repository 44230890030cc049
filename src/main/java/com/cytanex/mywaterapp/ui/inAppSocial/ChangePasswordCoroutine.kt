/*
 * Submits a password change for the stored account and shows the outcome on the activity. Progress
 * is hidden once the request returns, before the result is handled: success closes the screen, a
 * WaterException's message goes to a dialog, and an IOException gets a generic error dialog.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.other.exceptions.WaterException
import java.io.IOException

internal class ChangePasswordCoroutine(private val activity: ChangePasswordActivity) {
    suspend operator fun invoke() {
        activity.showProgress()
        val oldPass = activity.oldPasswordField.text.toString()
        val newPass = activity.newPasswordField.text.toString()
        // The token must be present; the !! throws otherwise.
        val token = activity.account.token!!
        val userId = activity.account.userId.toString()
        val result = ApiRouter.Profile.changePassword(oldPass, newPass, token, userId)
        activity.hideProgress()
        when (result) {
            is WaterResult.Success -> {
                activity.finish()
            }

            is WaterResult.Error -> {
                result.exception.printStackTrace()
                val serverError: String = activity.getString(R.string.Error)
                // Any other exception type is only printed, with no dialog shown.
                when (result.exception) {
                    is WaterException -> {
                        activity.showMessageDialog(
                            activity.getErrorMessage(
                                result.exception.message!!,
                                serverError
                            )
                        )
                    }

                    is IOException -> {
                        activity.showErrorDialog()
                    }
                }
            }
        }
    }
}
