/*
 * Builds the binding for the special-offer feed row with the same eleven lookups, in the same
 * order and under the same IDs, as the new-year promo binder, including R.id.btnNewYearBannerBuy.
 * Here tvSubtitle is kept and tvTitle is only checked, so the binding receives the line, both
 * button texts, the subtitle and the rolling timer. The first absent view, or a view of an
 * unexpected class, aborts binding with an exception.
 */
package com.cytanex.mywaterapp.adapter.holder.feed

import android.widget.LinearLayout
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.R
import com.yy.mobile.rollingtextview.RollingTextView
import unnamed.Binding
import unnamed.FeedSpecialOfferBinding
import unnamed.ViewFinder

/**
 * Implements a function type, so an instance is called directly with a view holder to produce its
 * Binding.
 */
class FeedSpecialOfferViewBinder : (RecyclerView.ViewHolder) -> Binding {

    override fun invoke(viewHolder: RecyclerView.ViewHolder): Binding {
        val rootView = viewHolder.itemView
        // Each assignment to missingId precedes its lookup, so a null result leaves the failing ID
        // here; with every view present except tvSubtitle, the error names R.id.tvSubtitle.
        var missingId = R.id.btnNewYearBannerBuy
        if ((ViewFinder.findChildView(missingId, rootView) as LinearLayout?) != null) {
            missingId = R.id.guideline
            if ((ViewFinder.findChildView(missingId, rootView) as Guideline?) != null) {
                missingId = R.id.ivImage
                if ((ViewFinder.findChildView(missingId, rootView) as AppCompatImageView?) != null) {
                    missingId = R.id.leftSpace
                    if ((ViewFinder.findChildView(missingId, rootView) as Space?) != null) {
                        missingId = R.id.line
                        val line = ViewFinder.findChildView(missingId, rootView)
                        if (line != null) {
                            missingId = R.id.rightSpace
                            if ((ViewFinder.findChildView(missingId, rootView) as Space?) != null) {
                                missingId = R.id.tvButtonBottomText
                                val tvButtonBottomText = ViewFinder.findChildView(missingId, rootView) as AppCompatTextView?
                                if (tvButtonBottomText != null) {
                                    missingId = R.id.tvButtonTopText
                                    val tvButtonTopText = ViewFinder.findChildView(missingId, rootView) as AppCompatTextView?
                                    if (tvButtonTopText != null) {
                                        missingId = R.id.tvSubtitle
                                        // Unlike the new-year promo binder, the subtitle is kept
                                        // for the binding while the title below is discarded after
                                        // its presence check.
                                        val tvSubtitle = ViewFinder.findChildView(missingId, rootView) as AppCompatTextView?
                                        if (tvSubtitle != null) {
                                            missingId = R.id.tvTimer
                                            val tvTimer = ViewFinder.findChildView(missingId, rootView) as RollingTextView?
                                            if (tvTimer != null) {
                                                missingId = R.id.tvTitle
                                                // The title must still exist even though it is not
                                                // passed on; without it the row fails to bind.
                                                if ((ViewFinder.findChildView(missingId, rootView) as AppCompatTextView?) != null) {
                                                    // The item root is expected to be a ConstraintLayout
                                                    rootView as ConstraintLayout
                                                    // Arguments are positional; tvSubtitle sits in the
                                                    // fourth slot, so FeedSpecialOfferBinding's
                                                    // parameter order must expect it there.
                                                    return FeedSpecialOfferBinding(
                                                        line,
                                                        tvButtonBottomText,
                                                        tvButtonTopText,
                                                        tvSubtitle,
                                                        tvTimer,
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message carries the full resource name rather than the raw integer ID.
        val missingResourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(missingResourceName))
    }
}
