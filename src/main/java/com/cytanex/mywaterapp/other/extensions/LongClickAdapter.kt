/*
 * Runs the block, then returns true to mark the long click as consumed.
 */
package com.cytanex.mywaterapp.other.extensions

import android.view.View

internal class LongClickAdapter(private val block: (View) -> Unit) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        block(view)
        return true
    }
}
