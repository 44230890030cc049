package com.cytanex.mywaterapp.adapter.holder.statistics.drinks

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.view.ColorDotView
import kotlin.jvm.internal.Lambda
import unnamed.ItemStatisticsDrinksWaterBinding
import unnamed.ViewLookup

/**
 * builds the water row binding from five required children, looked up in the order listed below.
 */
class StatisticsDrinksWaterHolderBinding : Lambda<ViewBinding>(1), (RecyclerView.ViewHolder) -> ViewBinding {

  override operator fun invoke(holder: RecyclerView.ViewHolder): ViewBinding {
    val rootView = holder.itemView
    // id is reassigned before every lookup; e.g. if colorDot and ivWaterIcon exist but
    // tvWaterPercent does not, the error names tvWaterPercent.
    var id = R.id.colorDot
    val colorDot = ViewLookup.findChildViewById(id, rootView) as ColorDotView?
    if (colorDot != null) {
      id = R.id.ivWaterIcon
      val ivWaterIcon = ViewLookup.findChildViewById(id, rootView) as AppCompatImageView?
      if (ivWaterIcon != null) {
        id = R.id.tvWaterPercent
        val tvWaterPercent = ViewLookup.findChildViewById(id, rootView) as AppCompatTextView?
        if (tvWaterPercent != null) {
          id = R.id.tvWaterTitle
          val tvWaterTitle = ViewLookup.findChildViewById(id, rootView) as AppCompatTextView?
          if (tvWaterTitle != null) {
            id = R.id.tvWaterVolume
            val tvWaterVolume = ViewLookup.findChildViewById(id, rootView) as AppCompatTextView?
            if (tvWaterVolume != null) {
              // the root must be a FrameLayout or the cast throws ClassCastException.
              return ItemStatisticsDrinksWaterBinding(
                rootView as FrameLayout, colorDot, ivWaterIcon,
                tvWaterPercent, tvWaterTitle, tvWaterVolume
              )
            }
          }
        }
      }
    }
    val missingId = rootView.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: ".plus(missingId))
  }
}
