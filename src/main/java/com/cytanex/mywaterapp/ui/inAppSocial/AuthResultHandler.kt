/*
 * Turns a Boolean authorization outcome into the next screen for AuthorizationActivity, with the
 * branch fixed at construction by index. A successful index 0 hands control to syncUserData with
 * an AuthSuccessHandler, so that handler decides what follows. Every failure hides progress, then
 * either routes to SettingsActivity or shows the Error string as a toast.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import android.content.Intent
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.extensions.showToast
import com.cytanex.mywaterapp.ui.MainActivity
import com.cytanex.mywaterapp.ui.setting.SettingsActivity

/**
 * Index 0 continues to a user-data sync on success; index 1 opens the profile on success; index 2
 * (the one-argument form) opens MainActivity on success.
 */
class AuthResultHandler(private val index: Int, private val activity: AuthorizationActivity) : (Boolean) -> Unit {

    /**
     * Fixes index at 2, so this constructor can only produce the MainActivity branch.
     */
    constructor(activity: AuthorizationActivity) : this(2, activity)

    override fun invoke(success: Boolean) {
        when (index) {
            // On success, progress stays visible because syncUserData continues the flow, so
            // hideProgress runs only on the failure path here.
            0 -> if (success) {
                activity.syncUserData(AuthSuccessHandler(activity))
            } else {
                activity.hideProgress()
                val intent = Intent(activity, SettingsActivity::class.java).apply {
                    putExtra("FIRST_LAUNCH", true)
                    // NEW_TASK with CLEAR_TASK empties the back stack, so Back from
                    // SettingsActivity does not return to this screen.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
                activity.startActivity(intent)
            }
            1 -> {
                activity.hideProgress()
                if (success) {
                    activity.markAuthorized()
                    activity.startActivity(Intent(activity, ProfileActivity::class.java))
                    // finish() after startActivity drops this activity, so Back from the profile
                    // skips it.
                    activity.finish()
                } else {
                    val string = activity.getString(R.string.Error)
                    showToast(string)
                }
            }
            2 -> {
                activity.hideProgress()
                if (success) {
                    val intent = Intent(activity, MainActivity::class.java)
                    // MainActivity gets FIRST_LAUNCH true and a cleared task, matching the failure
                    // route of index 0.
                    intent.putExtra("FIRST_LAUNCH", true)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    activity.startActivity(intent)
                } else {
                    showToast(activity.getString(R.string.Error))
                }
            }
            else -> throw NullPointerException()
        }
    }
}
