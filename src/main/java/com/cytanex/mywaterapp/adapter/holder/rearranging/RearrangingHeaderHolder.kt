/*
 * Header row of the rearranging list; its content is fixed, so binding sets nothing.
 */
package com.cytanex.mywaterapp.adapter.holder.rearranging

import android.view.View
import com.cytanex.mywaterapp.adapter.base.BaseViewHolder
import com.cytanex.mywaterapp.adapter.entries.RearrangingEntry

class RearrangingHeaderHolder(view: View) : BaseViewHolder<RearrangingEntry.Header>(view) {
    override fun bind2() {}
}
