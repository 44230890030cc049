/*
 * Click listener that opens the authorization screen from the friends screen, leaving the friends
 * screen open.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import android.content.Intent
import android.view.View

class FriendsAuthClickListener(val activity: FriendsActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        activity.startActivity(
            Intent(
                activity,
                AuthorizationActivity::class.java
            )
        )
    }
}
