/*
 * Feed card that only hosts the open-weight button, registered once through setupClickListener;
 * binding is a no-op because no item data is displayed.
 */
package com.cytanex.mywaterapp.adapter.holder.feed

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.BaseViewHolder
import com.cytanex.mywaterapp.adapter.entries.MainFeedEntry.Weight

class WeightHolder(itemView: View) : BaseViewHolder<Weight>(itemView) {

    init {
        with(itemView) {
            setupClickListener(findViewById<AppCompatButton>(R.id.btnOpenWeight))
        }
    }

    override fun bind2() = Unit

}
