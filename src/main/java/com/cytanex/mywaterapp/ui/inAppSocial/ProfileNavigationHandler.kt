/*
 * Works as a standalone form of AuthResultHandler's index 1 branch. It always hides progress
 * first. On success it marks the activity authorized, opens ProfileActivity and finishes;
 * otherwise it shows the Error string as a toast.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import android.content.Intent
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.extensions.showToast

internal class ProfileNavigationHandler(
        private val activity: AuthorizationActivity
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        activity.hideProgress()
        if (success) {
            activity.markAuthorized()
            activity.startActivity(Intent(activity, ProfileActivity::class.java))
            activity.finish()
        } else {
            val string = activity.getString(R.string.Error)
            showToast(string)
        }
    }
}
