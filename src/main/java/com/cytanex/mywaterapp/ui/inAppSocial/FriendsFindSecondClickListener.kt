/*
 * Second click listener with the same behavior, opening the find-friends screen on top of the
 * friends screen.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import android.content.Intent
import android.view.View

class FriendsFindSecondClickListener(val activity: FriendsActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        activity.startActivity(
            Intent(
                activity,
                FindFriendsActivity::class.java
            )
        )
    }
}
