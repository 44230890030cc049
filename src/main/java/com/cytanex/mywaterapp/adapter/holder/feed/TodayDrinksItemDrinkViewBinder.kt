/*
 * Binds a drink row by looking up its icon, time, volume and title views in order and passing all
 * four to TodayDrinksItemDrinkBinding, so no looked-up view is dropped.
 */
package com.cytanex.mywaterapp.adapter.holder.feed

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.R
import unnamed.Binding
import unnamed.TodayDrinksItemDrinkBinding
import unnamed.ViewFinder

class TodayDrinksItemDrinkViewBinder : (RecyclerView.ViewHolder) -> Binding {

    override fun invoke(viewHolder: RecyclerView.ViewHolder): Binding {
        val rootView = viewHolder.itemView
        // Each failed lookup falls through the nested ifs to the throw below with missingId still
        // set to that lookup; if tvDrinkVolume is absent, the message names R.id.tvDrinkVolume.
        var missingId = R.id.icWaterIcon
        val icWaterIcon = ViewFinder.findChildView(missingId, rootView) as AppCompatImageView?
        if (icWaterIcon != null) {
            missingId = R.id.tvDrinkTime
            val tvDrinkTime = ViewFinder.findChildView(missingId, rootView) as AppCompatTextView?
            if (tvDrinkTime != null) {
                missingId = R.id.tvDrinkVolume
                val tvDrinkVolume = ViewFinder.findChildView(missingId, rootView) as AppCompatTextView?
                if (tvDrinkVolume != null) {
                    missingId = R.id.tvWaterTitle
                    val tvWaterTitle = ViewFinder.findChildView(missingId, rootView) as AppCompatTextView?
                    if (tvWaterTitle != null) {
                        // The item root is expected to be a LinearLayout
                        rootView as LinearLayout
                        // The root itself is not stored in the binding; it is only required to
                        // pass the LinearLayout cast above, and any other root class throws
                        // ClassCastException before this point.
                        return TodayDrinksItemDrinkBinding(
                            icWaterIcon,
                            tvDrinkTime,
                            tvDrinkVolume,
                            tvWaterTitle,
                        )
                    }
                }
            }
        }
        val missingResourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(missingResourceName))
    }
}
