package com.cytanex.mywaterapp.ui.inAppSocial

import android.content.Intent
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.extensions.showToast
import com.cytanex.mywaterapp.ui.MainActivity

/**
 * Progress is hidden in both branches. On success, MainActivity starts with FIRST_LAUNCH in a
 * fresh task that clears every existing screen.
 */
internal class AuthResultHandler(private val activity: AuthorizationActivity) :
    (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        activity.hideProgress()
        if (result) {
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra("FIRST_LAUNCH", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
        } else {
            showToast(activity.getString(R.string.Error))
        }
    }
}
