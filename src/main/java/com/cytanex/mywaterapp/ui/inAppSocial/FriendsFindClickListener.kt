/*
 * Click listener that opens the find-friends screen from the friends screen, leaving the friends
 * screen on the back stack.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import android.content.Intent
import android.view.View

class FriendsFindClickListener(val activity: FriendsActivity) :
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
