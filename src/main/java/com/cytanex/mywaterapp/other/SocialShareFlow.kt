/*
 * Runs a two-step social share: starting stores the advice id and opens the share picker for
 * result with request code 51124, and the result handler, fed from the fragment's activity
 * results, shares that advice to the picked network. Any other result is passed to
 * SocialShareHelper. The stored id is the only shared state between the two steps.
 */
package com.cytanex.mywaterapp.other

import android.app.Activity
import android.content.Intent
import com.cytanex.mywaterapp.other.backstack.Screen
import com.cytanex.mywaterapp.other.sharing.SocialShareHelper
import com.cytanex.mywaterapp.ui.base.BaseFragment

object SocialShareFlow {

    private var pendingFragmentId: Long? = null

    @JvmStatic
    fun startSocialShare(fragment: BaseFragment, adviceId: Long) {
        pendingFragmentId = adviceId
        DialogHelper.showScreenForResult(
            fragment,
            Screen.SharePopupScreen(true),
            fragment,
            51124
        )
    }

    @JvmStatic
    fun handleSocialShareResult(fragment: BaseFragment, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val handled = if (requestCode == 51124 && resultCode == Activity.RESULT_OK && data != null) {
            val network = data.getSerializableExtra(".picked_social") as SocialShareHelper.Network
            // With no advice id pending, the result is reported as unhandled and nothing is
            // shared.
            val adviceId = pendingFragmentId ?: return false
            SocialShareHelper.shareAdviceToFB(fragment, network, adviceId)
            true
        } else {
            SocialShareHelper.handleActivityResult(requestCode, resultCode, data)
        }
        // Cleared after every call that gets this far, whether or not the result came from the
        // share picker.
        pendingFragmentId = null
        return handled
    }
}
