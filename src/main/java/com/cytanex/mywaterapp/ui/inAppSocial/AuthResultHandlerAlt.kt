/*
 * Routes an authorization outcome like AuthResultHandler's indices 0 and 1, but a successful index
 * 0 chains into AltAuthSuccessHandler and progress closes through dismissProgress. There is no
 * index 2 branch, so any index other than 0 or 1 throws NullPointerException.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import android.content.Intent
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.extensions.showToast
import com.cytanex.mywaterapp.ui.setting.SettingsActivity

class AuthResultHandlerAlt(private val index: Int, private val activity: AuthorizationActivity) : (Boolean) -> Unit {

    override fun invoke(isAuthSuccess: Boolean) {
        when (index) {
            0 -> if (isAuthSuccess) {
                activity.syncUserData(AltAuthSuccessHandler(activity))
            } else {
                activity.dismissProgress()
                val intent = Intent(activity, SettingsActivity::class.java).apply {
                    putExtra("FIRST_LAUNCH", true)
                    // Clearing the task leaves SettingsActivity as the only screen, opened with
                    // FIRST_LAUNCH true.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
                activity.startActivity(intent)
            }
            1 -> {
                activity.dismissProgress()
                if (isAuthSuccess) {
                    activity.markAuthorized()
                    activity.startActivity(Intent(activity, ProfileActivity::class.java))
                    // Finishing after the start removes the authorization screen from the back
                    // stack.
                    activity.finish()
                } else {
                    val string = activity.getString(R.string.Error)
                    showToast(string)
                }
            }
            else -> throw NullPointerException()
        }
    }
}
