package com.cytanex.mywaterapp.adapter

import com.cytanex.mywaterapp.other.extensions.show

class ProgressWidthCallback(private val holder: UserProfileAdapter.DayStatViewHolder, private val itemPosition: Int): Function1<Any, Unit>{
	// Shows the icon once the progress reaches almost the full width of the bar
	override fun invoke(value: Any) {
		val width = (value as Number).toFloat()

		// For a 200 px bar, the icon shows once the width passes 180 px, and only when
		// itemPosition is at least 100.
		if (width > holder.progressView.width * 0.9f && itemPosition >= 100)  {

			holder.iconView.show()
		}
	}
}
