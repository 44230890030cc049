/*
 * Lists drink entries with item_water_drunk rows and closes the list with a pie-chart footer built
 * from item_water_drunk_pie.
 */
package com.cytanex.mywaterapp.adapter

import android.view.View
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.deprecated.BaseViewHolder
import com.cytanex.mywaterapp.adapter.base.deprecated.HeaderFooterAdapter
import com.cytanex.mywaterapp.adapter.holder.WaterDrunkHolder
import com.cytanex.mywaterapp.adapter.holder.WaterDrunkPieHolder
import com.cytanex.mywaterapp.data.container.WaterDrunkContainer.WaterDrunk

class WaterDrunkDelegate(
    private val height: Float
) : HeaderFooterAdapter<WaterDrunk, BaseViewHolder<in WaterDrunk>>(
    footerViewType = R.layout.item_water_drunk_pie,
    itemViewType = R.layout.item_water_drunk
) {

    override fun createItemViewHolder(itemView: View): BaseViewHolder<in WaterDrunk> =
        WaterDrunkHolder(itemView)

    /**
     * The footer holder receives the height passed to this delegate and whatever getItems()
     * returns at the moment the footer holder is created.
     */
    override fun createFooterViewHolder(itemView: View): BaseViewHolder<in WaterDrunk> =
        WaterDrunkPieHolder(itemView, height, getItems())
}
