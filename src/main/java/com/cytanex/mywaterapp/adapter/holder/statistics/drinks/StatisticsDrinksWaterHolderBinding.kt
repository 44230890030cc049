/*
 * Builds an ItemStatisticsDrinksWaterBinding from a holder's item view by finding five required
 * children in order: colour dot, icon, percent, title, volume. Lookups use
 * ViewBindings.findChildViewById, which returns null for a missing view. The nesting stops at the
 * first null, and `id`, reassigned before each lookup, then names that view.
 */
package com.cytanex.mywaterapp.adapter.holder.statistics.drinks

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.view.ColorDotView
import kotlin.jvm.internal.Lambda
import androidx.viewbinding.ViewBindings
import com.cytanex.mywaterapp.databinding.ItemStatisticsDrinksWaterBinding

class StatisticsDrinksWaterHolderBinding : Lambda<ViewBinding>(1), (RecyclerView.ViewHolder) -> ViewBinding {

  override operator fun invoke(holder: RecyclerView.ViewHolder): ViewBinding {
    val rootView = holder.itemView
    var id = R.id.colorDot
    val colorDot = ViewBindings.findChildViewById<ColorDotView>(rootView, id)
    if (colorDot != null) {
      id = R.id.ivWaterIcon
      val ivWaterIcon = ViewBindings.findChildViewById<AppCompatImageView>(rootView, id)
      if (ivWaterIcon != null) {
        id = R.id.tvWaterPercent
        val tvWaterPercent = ViewBindings.findChildViewById<AppCompatTextView>(rootView, id)
        if (tvWaterPercent != null) {
          id = R.id.tvWaterTitle
          val tvWaterTitle = ViewBindings.findChildViewById<AppCompatTextView>(rootView, id)
          if (tvWaterTitle != null) {
            id = R.id.tvWaterVolume
            val tvWaterVolume = ViewBindings.findChildViewById<AppCompatTextView>(rootView, id)
            if (tvWaterVolume != null) {
              // Reached only when all five lookups succeeded; the root must then be a FrameLayout
              // for the cast to pass.
              return ItemStatisticsDrinksWaterBinding(
                rootView as FrameLayout, colorDot, ivWaterIcon,
                tvWaterPercent, tvWaterTitle, tvWaterVolume
              )
            }
          }
        }
      }
    }
    // For example, with the dot, icon and percent found but no title, `id` is R.id.tvWaterTitle
    // and the volume is never looked up.
    val missingId = rootView.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: ".plus(missingId))
  }
}
