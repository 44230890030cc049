/*
 * Binds a feed user row by finding, in order, the background, avatar, chevron, progress bar, name
 * and progress text views, then wrapping all but the chevron in FeedUserBinding. The first absent
 * view ends binding with an exception that carries its resource name.
 */
package com.cytanex.mywaterapp.adapter.holder.feed

import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.cytanex.mywaterapp.R
import unnamed.Binding
import unnamed.FeedUserBinding
import unnamed.ViewFinder

class FeedUserViewBinder : (RecyclerView.ViewHolder) -> Binding {

    override fun invoke(viewHolder: RecyclerView.ViewHolder): Binding {
        val rootView = viewHolder.itemView
        var missingId = R.id.bg
        // bg is kept as a plain View without a cast, so the background may be any widget type.
        val bg = ViewFinder.findChildView(missingId, rootView)
        if (bg != null) {
            missingId = R.id.ivAvatar
            // The avatar is a Fresco SimpleDraweeView; another view type under R.id.ivAvatar
            // throws ClassCastException here.
            val ivAvatar = ViewFinder.findChildView(missingId, rootView) as SimpleDraweeView?
            if (ivAvatar != null) {
                missingId = R.id.ivChevron
                // The chevron is only checked for presence and not passed on, yet its absence
                // still fails the whole binding.
                if ((ViewFinder.findChildView(missingId, rootView) as AppCompatImageView?) != null) {
                    missingId = R.id.progressBar
                    val progressBar = ViewFinder.findChildView(missingId, rootView) as ProgressBar?
                    if (progressBar != null) {
                        missingId = R.id.tvName
                        val tvName = ViewFinder.findChildView(missingId, rootView) as AppCompatTextView?
                        if (tvName != null) {
                            missingId = R.id.tvProgress
                            val tvProgress = ViewFinder.findChildView(missingId, rootView) as AppCompatTextView?
                            if (tvProgress != null) {
                                // The item root is expected to be a ConstraintLayout
                                rootView as ConstraintLayout
                                return FeedUserBinding(
                                    bg,
                                    ivAvatar,
                                    progressBar,
                                    tvName,
                                    tvProgress,
                                )
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds that lookup's ID, for
        // example R.id.progressBar if bg, ivAvatar and ivChevron were found.
        val missingResourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(missingResourceName))
    }
}
