/*
 * Binds a flat list of models one-to-one to positions and leaves holder creation to subclasses.
 * The adapter captures context on attach, which inflateView needs, and installs a layout animation
 * for the rows. On each bind the holder gets the adapter's current click listener.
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
import com.cytanex.mywaterapp.callback.ProgressListener

@Suppress("LeakingThis")
@Deprecated("")
abstract class SimpleBaseAdapter<M, VH : BaseViewHolder<in M>> : RecyclerView.Adapter<VH>() {

    protected lateinit var context: Context

    private var clickListener: ProgressListener? = null

    private var items: List<M> = mutableListOf()

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Nothing is bound while the list is empty; getItemCount is 0 then, so no rows exist.
        if (items.isNotEmpty()) {
            holder.bindViews()
            holder.bind(items[position])
            holder.clickListener = clickListener
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutAnimation =
            AnimationUtils.loadLayoutAnimation(recyclerView.context, R.anim.layout_animation_item)
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    protected fun getClickListener(): ProgressListener? = clickListener

    fun getItems(): List<M> {
        return items
    }

    fun getItem(position: Int): M {
        return items[position]
    }

    fun inflateView(@LayoutRes layoutId: Int, group: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(layoutId, group, false)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Wraps a position callback as a ProgressListener whose onProgress value is taken as the
     * position. It replaces any listener set through setItemClickListener.
     */
    fun setOnItemClickListener(function: (position: Int) -> Unit) {
        this.clickListener = FunctionItemClickListener(function)
    }

    fun <CL : ProgressListener> setItemClickListener(clickListener: CL) {
        this.clickListener = clickListener
    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    fun setItems(value: List<M>) {
        items = value
        notifyDataSetChanged()
    }

    private class FunctionItemClickListener(private val action: (position: Int) -> Unit) :
        ProgressListener {
        override fun onProgress(value: Int) {
            action(value)
        }
    }
}
