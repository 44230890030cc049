/*
 * Sends the email, login and name typed in ProfileSettingsActivity to
 * ApiRouter.Profile.updateAccountData and reacts to the reply. A successful reply goes through
 * AccountActionHandler with the code 535. An Empty result closes the activity, an Error result is
 * shown as a message, and any other result just ends. A failed request shows a message for a
 * WaterException and the generic error dialog otherwise. Each branch of the result handling hides
 * the progress shown at the start.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.other.AccountActionHandler
import com.cytanex.mywaterapp.other.AccountUpdateResult
import com.cytanex.mywaterapp.other.exceptions.WaterException

internal class UpdateAccountDataLambda(private val activity: ProfileSettingsActivity) {

    suspend operator fun invoke() {
        activity.showProgress()
        val email = activity.getEmailField().text.toString()
        val login = activity.getLoginField().text.toString()
        val name = activity.getNameField().text.toString()
        val token = activity.account.token!!
        val waterResult = ApiRouter.Profile.updateAccountData(email, login, name, token, activity.account.userId.toString())
        // This is set only on paths that reach the message dialog, and it may be null. It is
        // passed to getErrorMessage together with the generic Error string.
        var errorMessage: String?
        when (waterResult) {
            is WaterResult.Success -> {
                when (val response = AccountActionHandler().handleAccountResponse(waterResult.data, activity, ACCOUNT_ACTIVITY_SERVER_CODE)) {
                    is AccountUpdateResult.Empty -> {
                        activity.finish()
                        activity.hideProgress()
                        return
                    }
                    is AccountUpdateResult.Error -> {
                        errorMessage = response.exception.message
                    }
                    else -> {
                        activity.hideProgress()
                        return
                    }
                }
            }
            is WaterResult.Error -> {
                waterResult.exception.printStackTrace()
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
        activity.showMessageDialog(activity.getErrorMessage(errorMessage, activity.getString(R.string.Error)))
        activity.hideProgress()
    }

    companion object {
        private const val ACCOUNT_ACTIVITY_SERVER_CODE = 535
    }
}
