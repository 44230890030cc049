package com.cytanex.mywaterapp.adapter.holder.premium_screen

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.cytanex.mywaterapp.R
import kotlin.jvm.internal.Lambda
import unnamed.ItemPremiumCompareFeatureBinding
import unnamed.ViewLookup

/**
 * builds the compare-feature binding; tvTitle is its only required child.
 */
class PremiumScreenCompareFeatureItemBinding : Lambda<ViewBinding>(1), (RecyclerView.ViewHolder) -> ViewBinding {

  override operator fun invoke(holder: RecyclerView.ViewHolder): ViewBinding {
    val rootView = holder.itemView
    val id = R.id.tvTitle
    val tvTitle = ViewLookup.findChildViewById(id, rootView) as AppCompatTextView?
    if (tvTitle != null) {
      // the root view must be a LinearLayout
      rootView as LinearLayout
      return ItemPremiumCompareFeatureBinding(tvTitle)
    }
    // the numeric id becomes its full resource name, such as
    // com.cytanex.mywaterapp:id/tvTitle, so the message is readable.
    val missingId = rootView.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: ".plus(missingId))
  }
}
