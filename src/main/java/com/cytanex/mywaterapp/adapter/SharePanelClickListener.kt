/*
 * Click handler that calls close on the panel's interactor for kind 0 and share for kind 1, and
 * throws for any other kind.
 */
package com.cytanex.mywaterapp.adapter

import android.view.View

class SharePanelClickListener(
	private val kind: Int,
	private val panel: AchievementPagerAdapter
) : (View) -> Unit {
	override fun invoke(v: View) {
		when (kind) {
			0 -> panel.interactor.close()
			1 -> panel.interactor.share()
			else -> throw NullPointerException()
		}
	}
}
