/*
 * Shows a fixed, underlined return-to-defaults label and forwards taps to the adapter's item click
 * listener, along with the bound entry.
 */
package com.cytanex.mywaterapp.adapter.holder.rearranging

import android.view.View
import android.widget.TextView
import androidx.core.text.buildSpannedString
import androidx.core.text.underline
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.BaseViewHolder
import com.cytanex.mywaterapp.adapter.entries.RearrangingEntry
import com.cytanex.mywaterapp.other.extensions.getItemString

class RearrangingReturnToDefaultsHolder(view: View) :
    BaseViewHolder<RearrangingEntry.ReturnToDefaults>(view) {


    /**
     * Runs once at construction because the text does not depend on the item. The root view must
     * be a TextView, or the cast throws.
     */
    init {
        setupClickListener(view)
        with(view as TextView) {
            text = buildSpannedString {
                underline {
                    append(this@RearrangingReturnToDefaultsHolder.getItemString(R.string.rearranging_screen_return_to_defaults))
                }
            }
        }
    }

    override fun bind2() {}
}
