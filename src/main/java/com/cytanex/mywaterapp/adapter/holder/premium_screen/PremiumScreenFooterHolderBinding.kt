/*
 * Builds an ItemPremiumFooterBinding from a holder's item view, requiring the prices text and then
 * the terms text. The root view is cast but not passed to the binding, which receives only the two
 * texts.
 */
package com.cytanex.mywaterapp.adapter.holder.premium_screen

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.cytanex.mywaterapp.R
import kotlin.jvm.internal.Lambda
import unnamed.ItemPremiumFooterBinding
import unnamed.ViewLookup

class PremiumScreenFooterHolderBinding : Lambda<ViewBinding>(1), (RecyclerView.ViewHolder) -> ViewBinding {

  override operator fun invoke(holder: RecyclerView.ViewHolder): ViewBinding {
    val rootView = holder.itemView
    var id = R.id.tvPrices
    val tvPrices = ViewLookup.findChildViewById(id, rootView) as AppCompatTextView?
    if (tvPrices != null) {
      id = R.id.tvTerms
      val tvTerms = ViewLookup.findChildViewById(id, rootView) as AppCompatTextView?
      if (tvTerms != null) {
        // the root view must be a LinearLayout
        rootView as LinearLayout
        return ItemPremiumFooterBinding(
          tvPrices,
          tvTerms
        )
      }
    }
    // A miss on tvPrices throws before tvTerms is looked up; a miss on tvTerms throws with `id`
    // already moved to R.id.tvTerms.
    val missingId = rootView.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: ".plus(missingId))
  }
}
