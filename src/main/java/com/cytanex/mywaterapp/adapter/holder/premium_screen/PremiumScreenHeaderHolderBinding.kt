/*
 * Builds an ItemPremiumHeaderBinding from a holder's item view by finding the close button image
 * and then the title text, both required. Once both exist, the root view is cast to FrameLayout
 * and passed in with them.
 */
package com.cytanex.mywaterapp.adapter.holder.premium_screen

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.cytanex.mywaterapp.R
import kotlin.jvm.internal.Lambda
import unnamed.ItemPremiumHeaderBinding
import unnamed.ViewLookup

class PremiumScreenHeaderHolderBinding : Lambda<ViewBinding>(1), (RecyclerView.ViewHolder) -> ViewBinding {

  override operator fun invoke(holder: RecyclerView.ViewHolder): ViewBinding {
    val rootView = holder.itemView
    var id = R.id.btnClose
    val btnClose = ViewLookup.findChildViewById(id, rootView) as AppCompatImageView?
    if (btnClose != null) {
      id = R.id.tvTitle
      val tvTitle = ViewLookup.findChildViewById(id, rootView) as AppCompatTextView?
      if (tvTitle != null) {
        return ItemPremiumHeaderBinding(
          rootView as FrameLayout, btnClose, tvTitle
        )
      }
    }
    // `id` names the first lookup that returned null, so a missing close button is reported
    // without the title ever being looked up.
    val missingId = rootView.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: ".plus(missingId))
  }
}
