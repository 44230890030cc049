package com.cytanex.mywaterapp.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.deprecated.BaseViewHolder
import com.cytanex.mywaterapp.data.container.WaterDrunkContainer
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DisplayUtils
import com.cytanex.mywaterapp.other.extensions.setIconByName

/**
 * bindViews is empty because bind overwrites name, volume and icon every time.
 */
class WaterDrunkHolder(itemView: View) : BaseViewHolder<WaterDrunkContainer.WaterDrunk>(itemView) {
    private var mNameView = itemView.findViewById<TextView>(R.id.name_view)
    private var mVolumeView = itemView.findViewById<TextView>(R.id.volume_view)
    private var mIconView = itemView.findViewById<ImageView>(R.id.drink_icon)

    override fun bind(item: WaterDrunkContainer.WaterDrunk) {
        mNameView.text = getStringByName(item.water.name)
        var ounces = getString(R.string.unit_litre)
        var count = item.volumeDrunk
        // When unit is 1, volumeDrunk 500 shows as 16.91 with the ounces label. Otherwise it shows
        // as 0.5 with the litre label.
        if (AppPreferences.getWaterPrefs().unit == 1) {
            ounces = getString(R.string.ounces_full)
            count /= 29.57353f
        } else {
            count /= 1000
        }
        mVolumeView.text = DisplayUtils.formatDecimal(count, 2) + " " + ounces
        mIconView.setIconByName(item.water.iconName)
    }

    override fun bindViews() {}
}
