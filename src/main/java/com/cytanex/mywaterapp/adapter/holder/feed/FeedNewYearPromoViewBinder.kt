/*
 * Builds the binding for the new-year promo feed row by looking up eleven child views in a fixed
 * order, each lookup nested inside the success of the previous one. Six are only checked for
 * presence and dropped; the line, both button texts, the title and the rolling timer go to
 * FeedNewYearPromoBinding. An absent view or one of an unexpected class ends binding with an
 * exception, so no partial binding is ever returned.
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
import unnamed.FeedNewYearPromoBinding
import unnamed.ViewFinder

class FeedNewYearPromoViewBinder : (RecyclerView.ViewHolder) -> Binding {

    override fun invoke(viewHolder: RecyclerView.ViewHolder): Binding {
        val rootView = viewHolder.itemView
        // missingId is reassigned before every lookup, so on failure it names the first view not
        // found; if only tvTimer is absent, the message ends with the resource name of
        // R.id.tvTimer.
        var missingId = R.id.btnNewYearBannerBuy
        // A missing view casts to null and falls through to the throw, but a view of another class
        // throws ClassCastException here instead.
        if ((ViewFinder.findChildView(missingId, rootView) as LinearLayout?) != null) {
            missingId = R.id.guideline
            if ((ViewFinder.findChildView(missingId, rootView) as Guideline?) != null) {
                missingId = R.id.ivImage
                if ((ViewFinder.findChildView(missingId, rootView) as AppCompatImageView?) != null) {
                    missingId = R.id.leftSpace
                    if ((ViewFinder.findChildView(missingId, rootView) as Space?) != null) {
                        missingId = R.id.line
                        // The line is kept as a plain View with no cast, so any widget type is
                        // accepted under R.id.line.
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
                                        if ((ViewFinder.findChildView(missingId, rootView) as AppCompatTextView?) != null) {
                                            missingId = R.id.tvTimer
                                            val tvTimer = ViewFinder.findChildView(missingId, rootView) as RollingTextView?
                                            if (tvTimer != null) {
                                                missingId = R.id.tvTitle
                                                val tvTitle = ViewFinder.findChildView(missingId, rootView) as AppCompatTextView?
                                                if (tvTitle != null) {
                                                    // The item root is expected to be a ConstraintLayout
                                                    rootView as ConstraintLayout
                                                    // Arguments go by position with tvTitle ahead of
                                                    // tvTimer; their order must match
                                                    // FeedNewYearPromoBinding's parameters.
                                                    return FeedNewYearPromoBinding(
                                                        line,
                                                        tvButtonBottomText,
                                                        tvButtonTopText,
                                                        tvTitle,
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
        // getResourceName turns the integer ID into a package:id/name string for the exception
        // message.
        val missingResourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(missingResourceName))
    }
}
