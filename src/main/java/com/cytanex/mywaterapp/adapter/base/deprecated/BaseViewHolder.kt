/*
 * Base for RecyclerView view holders showing items of type T: subclasses must implement bindViews
 * and may override bind and reset. It also acts as a coroutine scope backed by a MainScope, and
 * gives helpers that find views and strings through itemView.
 */
package com.cytanex.mywaterapp.adapter.base.deprecated

import android.view.View

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import com.cytanex.mywaterapp.callback.ProgressListener
import com.cytanex.mywaterapp.other.extensions.getStringByName

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

@Deprecated("")
abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView), CoroutineScope {

    var clickListener: ProgressListener? = null

    private val scope = MainScope()

    open fun bind(data: T) {

    }

    abstract fun bindViews()

    open fun reset() {

    }

    /**
     * The caller picks V, so a wrong type fails only where the result is used.
     */
    protected fun <V : View> findView(@IdRes id: Int): V {
        return itemView.findViewById(id)
    }

    protected fun getString(@StringRes id: Int): String {
        return itemView.context.getString(id)
    }

    protected fun getStringByName(name: String): String {
        return itemView.context.getStringByName(name)
    }

    /**
     * Borrowing MainScope's context makes coroutines launched from this holder run on the main
     * dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}
