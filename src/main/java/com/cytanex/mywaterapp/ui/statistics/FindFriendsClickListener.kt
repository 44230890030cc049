/*
 * Click handler that starts the friend search screen through the friends statistics fragment,
 * using its activity as the intent context and ignoring the clicked view.
 */
package com.cytanex.mywaterapp.ui.statistics

import android.content.Intent
import android.view.View
import com.cytanex.mywaterapp.ui.inAppSocial.FindFriendsActivity

class FindFriendsClickListener(val context: FriendsStatisticsFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        context.run {
            startActivity(
                Intent(
                    activity,
                    FindFriendsActivity::class.java
                )
            )
        }
    }
}
