/*
 * Click handler that opens the authorization screen, started through the friends statistics
 * fragment with that fragment's activity as the intent context.
 */
package com.cytanex.mywaterapp.ui.statistics

import android.content.Intent
import android.view.View
import com.cytanex.mywaterapp.ui.inAppSocial.AuthorizationActivity

class AuthorizationClickListener(val context: FriendsStatisticsFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        context.run { startActivity(Intent(activity, AuthorizationActivity::class.java)) }
    }
}
