/*
 * Adds outer spacing to RecyclerView items, chosen per adapter position. The caller's
 * DecorationProvider maps a position to a DecorationType, and getItemOffsets turns that type into
 * left, top and right offsets in pixels. No type adds a bottom offset.
 */
package com.cytanex.mywaterapp.ui.other

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx

class FeedDecorator(private val decorationProvider: DecorationProvider) : RecyclerView.ItemDecoration() {
    enum class DecorationType {
        NONE,
        TOP_SMALL,
        TOP_BIG,
        ONLY_SIDES
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val childPosition = parent.getChildAdapterPosition(view)
        // Views that are being removed or are not yet bound have no adapter position, so they get
        // side margins only.
        if (childPosition == RecyclerView.NO_POSITION) {
            outRect[SIDE_MARGIN, 0, SIDE_MARGIN] = 0
            return
        }
        val childViewType = decorationProvider.decorationTypeAt(childPosition)
        when (childViewType) {
            DecorationType.NONE -> outRect.setEmpty()
            // Rect set(left, top, right, bottom) through the indexed operator; for example,
            // TOP_SMALL gives 12dp on each side and 6dp on top.
            DecorationType.TOP_SMALL -> outRect[SIDE_MARGIN, TOP_SMALL_MARGIN, SIDE_MARGIN] = 0
            DecorationType.TOP_BIG -> outRect[SIDE_MARGIN, TOP_BIG_MARGIN, SIDE_MARGIN] = 0
            DecorationType.ONLY_SIDES -> outRect[SIDE_MARGIN, 0, SIDE_MARGIN] = 0
        }
    }

    fun interface DecorationProvider {
        fun decorationTypeAt(position: Int): DecorationType
    }

    /**
     * Converted once from dp to pixels when the companion is first used. TOP_BIG_MARGIN equals
     * SIDE_MARGIN.
     */
    companion object {
        @Deprecated("")
        private val SIDE_MARGIN = dpToPx(12)

        @Deprecated("")
        private val TOP_BIG_MARGIN = dpToPx(12)

        @Deprecated("")
        private val TOP_SMALL_MARGIN = dpToPx(6)
    }
}
