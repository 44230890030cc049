/*
 * Holds one row's model and a coroutine scope that lasts for one binding. bindItem creates the
 * scope, stores the item and calls bind2, and cancelBinding cancels the scope. Clicks read the
 * item and position at click time, so they follow the latest bind.
 */
package com.cytanex.mywaterapp.adapter.base

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.other.extensions.cancelScope
import com.cytanex.mywaterapp.other.extensions.createCoroutineScope
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import kotlinx.coroutines.CoroutineScope

abstract class BaseViewHolder<T : LayoutProvider>(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    private var job: CoroutineScope? = null
    private var clickListener: ((View, T, Int) -> Unit)? = null

    private var pendingClickListener: ((View, T, Int) -> Unit)? = null

    protected lateinit var item: T
    /**
     * A second call finds job null and does nothing.
     */
    fun cancelBinding() {
        job?.cancelScope()
        job = null
    }

    fun setupClickListener(view: View) {
        // item is lateinit, so a click before the first bindItem throws; when clickListener is
        // null, the click does nothing.
        view.setThrottledClickListener {
            clickListener?.invoke(view, item, adapterPosition)
        }
    }

    fun getClickListener() = clickListener

    abstract fun bind2()

    open fun bindPayload(bundle: Bundle) {}

    fun bindItem(item: T) {
        // The scope is created before bind2 so that bind2 can launch work in it.
        job = createCoroutineScope()
        this.item = item
        bind2()
    }

    fun setClickListener(listener: ((View, T, Int) -> Unit)?) {
        clickListener = listener
    }

    fun clearPendingClickListener(listener: ((View, T, Int) -> Unit)?) {
        pendingClickListener = null
    }
}
