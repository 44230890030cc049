/*
 * Opens the adapter's friend action dialog for the clicked view, which must be a LinearLayout.
 */
package com.cytanex.mywaterapp.adapter

import android.view.View
import android.widget.LinearLayout

class TabClickListener(private val adapter: UserProfileAdapter) : View.OnClickListener {
	override fun onClick(v: View?) {
		adapter.showFriendActionDialog(v as LinearLayout)
	}
}
