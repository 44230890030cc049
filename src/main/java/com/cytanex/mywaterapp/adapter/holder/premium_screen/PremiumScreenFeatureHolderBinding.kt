/*
 * Builds an ItemPremiumFeatureBinding from a holder's item view by finding the description and
 * then the title, both required. The root view is cast to FrameLayout only after both are found,
 * so a missing child is reported by id before any cast can fail.
 */
package com.cytanex.mywaterapp.adapter.holder.premium_screen

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.cytanex.mywaterapp.R
import kotlin.jvm.internal.Lambda
import unnamed.ItemPremiumFeatureBinding
import unnamed.ViewLookup

class PremiumScreenFeatureHolderBinding : Lambda<ViewBinding>(1), (RecyclerView.ViewHolder) -> ViewBinding {

  override operator fun invoke(holder: RecyclerView.ViewHolder): ViewBinding {
    val rootView = holder.itemView
    var id = R.id.tvDescription
    val tvDescription = ViewLookup.findChildViewById(id, rootView) as AppCompatTextView?
    if (tvDescription != null) {
      id = R.id.tvTitle
      val tvTitle = ViewLookup.findChildViewById(id, rootView) as AppCompatTextView?
      if (tvTitle != null) {
        return ItemPremiumFeatureBinding(
       rootView as FrameLayout, tvDescription, tvTitle)
      }
    }
    // If only the title is missing, `id` already holds R.id.tvTitle.
    val missingId = rootView.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: ".plus(missingId))
  }
}
