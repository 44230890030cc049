/*
 * Builds an ItemPremiumReviewBinding from a holder's item view, which needs a single required
 * view, the review text, under a LinearLayout root.
 */
package com.cytanex.mywaterapp.adapter.holder.premium_screen

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.cytanex.mywaterapp.R
import kotlin.jvm.internal.Lambda
import unnamed.ItemPremiumReviewBinding
import unnamed.ViewLookup

class PremiumScreenReviewHolderBinding : Lambda<ViewBinding>(1), (RecyclerView.ViewHolder) -> ViewBinding {

  override operator fun invoke(holder: RecyclerView.ViewHolder): ViewBinding {
    val rootView = holder.itemView
    // `id` never changes here, so the failure message can only name tvReview.
    val id = R.id.tvReview
    val tvReview = ViewLookup.findChildViewById(id, rootView) as AppCompatTextView?
    if (tvReview != null) {
      // the root view must be a LinearLayout
      rootView as LinearLayout
      // The binding keeps only the review text; the root view is not passed in.
      return ItemPremiumReviewBinding(tvReview)
    }
    val missingId = rootView.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: ".plus(missingId))
  }
}
