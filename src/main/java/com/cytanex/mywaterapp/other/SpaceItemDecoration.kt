/*
 * Adds a fixed gap along the chosen orientation after each RecyclerView item, and optionally
 * before the first item. getItemOffsets sets the bottom or right offset for every item. It sets
 * the top or left offset only for the first item, and only when includeStart is set. The last item
 * gets no trailing gap unless includeEnd is set.
 */
package com.cytanex.mywaterapp.other

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(
    private val orientation: Orientation = Orientation.VERTICAL,
    space: Int,
    includeStart: Boolean = false,
    includeEnd: Boolean = false,
) : RecyclerView.ItemDecoration() {

    enum class Orientation { VERTICAL, HORIZONTAL }

    private val space: Int
    private val includeStart: Boolean
    private val includeEnd: Boolean

    init {
        this.space = space
        this.includeStart = includeStart
        this.includeEnd = includeEnd
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val isFirst = parent.getChildAdapterPosition(view) == 0
        // parent.adapter must be set, or the !! throws.
        val isLast = parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1
        when (orientation) {
            Orientation.VERTICAL -> {
                if (includeStart && isFirst) {
                    outRect.top = space
                }
                if (!includeEnd && isLast) {
                    return
                }
                outRect.bottom = space
            }
            Orientation.HORIZONTAL -> {
                if (includeStart && isFirst) {
                    outRect.left = space
                }
                if (!includeEnd && isLast) {
                    return
                }
                outRect.right = space
            }
        }
    }

}
