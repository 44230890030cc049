/*
 * Shows one logged drink in a list row: the drink's icon and localized name, its volume in the
 * unit chosen in the water preferences, and its time formatted with the date format passed in by
 * the creator. A tap on the delete view reports the row's adapter position through the base
 * holder's click listener, and nothing happens when no listener is set. The views are looked up
 * lazily on first use.
 */
package com.cytanex.mywaterapp.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.deprecated.BaseViewHolder
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DisplayUtils
import com.cytanex.mywaterapp.other.extensions.setIconByName
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import java.text.SimpleDateFormat
import java.util.Date

class DrinkingViewHolder(itemView: View,
                         private val df: SimpleDateFormat) : BaseViewHolder<Drinking>(itemView) {
    private val icon: ImageView by lazy { itemView.findViewById<ImageView>(R.id.item_drinking_icon) }
    private val name: TextView by lazy { itemView.findViewById<TextView>(R.id.item_drinking_name) }
    private val volume: TextView by lazy { itemView.findViewById<TextView>(R.id.item_drinking_volume) }
    private val time: TextView by lazy { itemView.findViewById<TextView>(R.id.item_drinking_time) }

    init {
        findView<View>(R.id.item_drinking_delete).setThrottledClickListener {
            clickListener?.onProgress(adapterPosition)
        }
    }

    override fun bind(item: Drinking) {
        // water is asserted non-null, so a drink with no water record throws NullPointerException
        // here.
        icon.setIconByName(item.water!!.iconName)
        name.text = getStringByName(item.water!!.name)

        var u = getString(R.string.unit_ml)
        var volume = item.volume
        var decimals = 0

        // Unit 1 divides by 29.57353 and keeps two decimals, so 500 is shown as 16.91. Any other
        // unit shows the raw volume with no decimals.
        if (AppPreferences.getWaterPrefs().unit == 1) {
            u = getString(R.string.unit_oz)
            volume /= 29.57353f
            decimals = 2
        }
        // With any unit other than 1, a volume of 500 becomes " - 500" followed by the unit_ml
        // string; the leading dash separates it from the name.
        this.volume.text = StringBuilder(" - ")
                .append(DisplayUtils.formatDecimal(volume, decimals))
                .append(' ')
                .append(u)
                .toString()

        // Date treats item.time as epoch milliseconds, and the pattern of df decides whether an
        // hour can come out as 24.
        var timeS = df.format(Date(item.time))

        // Show midnight as 00:xx instead of 24:xx
        if (timeS.startsWith("24:")) {
            timeS = timeS.replace("24:", "00:")
        }

        this.time.text = timeS
    }

    override fun bindViews() {
    }
}
