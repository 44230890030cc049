/*
 * Turns a recycler item's root view into an ItemOnboardingCardBinding by resolving four required
 * children in order: icon, container, description, title. Each lookup runs only after the one
 * before it succeeds, and `id` is reassigned before each lookup, so on failure it names the first
 * absent view. As a one-argument function object, the class fits wherever a
 * (RecyclerView.ViewHolder) -> ViewBinding is expected.
 */
package com.cytanex.mywaterapp.adapter.holder.onboarding

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.cytanex.mywaterapp.R
import kotlin.jvm.internal.Lambda
import unnamed.ItemOnboardingCardBinding
import unnamed.ViewLookup

class OnboardingCardHolderBinding : Lambda<ViewBinding>(1), (RecyclerView.ViewHolder) -> ViewBinding {

  override operator fun invoke(holder: RecyclerView.ViewHolder): ViewBinding {
    val rootView = holder.itemView
    var id = R.id.ivCardIcon
    val ivCardIcon = ViewLookup.findChildViewById(id, rootView) as AppCompatImageView?
    if (ivCardIcon != null) {
      id = R.id.llOnboardingCardContainer
      val llOnboardingCardContainer = ViewLookup.findChildViewById(id, rootView) as LinearLayout?
      if (llOnboardingCardContainer != null) {
        id = R.id.tvCardDescription
        val tvCardDescription = ViewLookup.findChildViewById(id, rootView) as AppCompatTextView?
        if (tvCardDescription != null) {
          id = R.id.tvCardTitle
          val tvCardTitle = ViewLookup.findChildViewById(id, rootView) as AppCompatTextView?
          if (tvCardTitle != null) {
            return ItemOnboardingCardBinding(
              rootView as FrameLayout, ivCardIcon, llOnboardingCardContainer,
              tvCardDescription, tvCardTitle
            )
          }
        }
      }
    }
    // For example, with the icon and container found but no description, `id` is still
    // R.id.tvCardDescription here.
    val missingId = rootView.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: ".plus(missingId))
  }
}
