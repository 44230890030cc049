/*
 * Lays out model items with an optional header row at position 0 and an optional footer row at the
 * last position; a view type of 0 means that row is absent. View types are also layout resources:
 * onCreateViewHolder inflates the type and hands the view to the matching factory method. When a
 * header exists, positions are shifted down by one before items are indexed. Context is captured
 * on attach, so inflateView works only after that.
 */
package com.cytanex.mywaterapp.adapter.base.deprecated

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.HeaderFooter
import com.cytanex.mywaterapp.callback.ProgressListener
import kotlinx.coroutines.cancelChildren

@Suppress("LeakingThis")
@Deprecated("")
abstract class HeaderFooterAdapter<M, VH : BaseViewHolder<in M>>(
    private val headerViewType: Int = 0,
    private val footerViewType: Int = 0,
    private val itemViewType: Int
) : RecyclerView.Adapter<VH>() {

    protected lateinit var context: Context

    /**
     * Handed to every bound holder. setOnItemClickListener wraps a position callback in a
     * ProgressListener whose value is used as the position.
     */
    private var clickListener: ProgressListener? = null

    private var items: List<M> = mutableListOf()
    private val headerFooters = ArrayList<HeaderFooter>()

    /**
     * headerFooters only records which extra rows exist, and its size is added to the item count;
     * e.g. a header, a footer and 3 items give itemCount 5.
     */
    init {
        if (headerViewType != 0) {
            headerFooters.add(HeaderFooter(HeaderFooter.Type.HEADER))
        }
        if (footerViewType != 0) {
            headerFooters.add(HeaderFooter(HeaderFooter.Type.FOOTER))
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutAnimation =
            AnimationUtils.loadLayoutAnimation(recyclerView.context, R.anim.layout_animation_item)
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    override fun onViewRecycled(holder: VH) {
        super.onViewRecycled(holder)
        // Cancels the child coroutines of the recycled holder's context.
        holder.coroutineContext.cancelChildren()
    }

    private fun isFooter(position: Int): Boolean {
        // The last position is the footer only when a footer entry exists; with no footer it is an
        // ordinary item.
        return position == itemCount - 1 && headerFooters.any { it.type == HeaderFooter.Type.FOOTER }
    }

    private fun isHeader2(position: Int): Boolean {
        return position == 0 && headerFooters.any { it.type == HeaderFooter.Type.HEADER }
    }

    open fun createHeaderViewHolder(itemView: View): VH? = null

    open fun createFooterViewHolder(itemView: View): VH? = null

    abstract fun createItemViewHolder(itemView: View): VH

    fun getClickListener(): ProgressListener? = clickListener

    fun getItems(): List<M> {
        return items
    }

    override fun getItemCount(): Int {
        return headerFooters.size + items.size
    }

    override fun getItemViewType(position: Int): Int {
        //position == 0 && "header" exist -> HEADER
        //position == size-1 && "footer" exist -> FOOTER
        if (headerFooters.isNotEmpty()) {
            if (isHeader2(position)) {
                return headerViewType
            }
            if (isFooter(position)) {
                return footerViewType
            }
        }

        return itemViewType
    }

    fun getItem(position: Int): M? {
        return when {
            isHeader2(position) -> null
            isFooter(position) -> null
            // With a header, item indices lag positions by one; e.g. with a header, a footer and 3
            // items, positions 0 and 4 give null and position 2 gives items[1].
            headerViewType != 0 -> items[position - 1]
            else -> items[position]
        }
    }

    fun inflateView(@LayoutRes layoutId: Int, group: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(layoutId, group, false)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // While the list is empty nothing is bound, not even the header or footer.
        if (items.isNotEmpty()) {
            holder.bindViews()
            // Header and footer holders have no model, so they are reset instead of bound.
            if (holder.itemViewType == itemViewType) {
                holder.bind(items[if (headerViewType != 0) position - 1 else position])
            } else {
                holder.reset()
            }
            holder.clickListener = clickListener
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // A subclass that sets a header or footer type overrides the matching factory, because the
        // default returns null.
        return when (viewType) {
            headerViewType -> {
                createHeaderViewHolder(inflateView(viewType, parent))
            }
            footerViewType -> {
                createFooterViewHolder(inflateView(viewType, parent))
            }
            else -> {
                createItemViewHolder(inflateView(viewType, parent))
            }
        } as VH
    }

    fun setOnItemClickListener(function: (position: Int) -> Unit) {
        this.clickListener = FunctionClickListener(function)
    }

    /**
     * Stores the caller's list reference, so later changes to that list appear only after another
     * notify.
     */
    fun setItems(value: List<M>) {
        items = value
        notifyDataSetChanged()
    }

    private class FunctionClickListener(private val action: (position: Int) -> Unit) :
        ProgressListener {
        override fun onProgress(value: Int) {
            action(value)
        }
    }
}
