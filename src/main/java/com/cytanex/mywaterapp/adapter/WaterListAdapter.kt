/*
 * Feeds the drink list of AddDrinkDialog. Each row shows a drink's icon and name and reports a tap
 * back to the dialog. When not all drinks are shown, drinks with ids outside 1 to 3 are dimmed.
 */
package com.cytanex.mywaterapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.entity.realm.Water
import com.cytanex.mywaterapp.other.extensions.setDrawableByName
import com.cytanex.mywaterapp.other.extensions.setTextByName
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.ui.popup.addDrink.AddDrinkDialog

class WaterListAdapter(
	private val dialog: AddDrinkDialog,
	private val mWaterList: List<Water>,
	private val showAllDrinks: Boolean
) : BaseAdapter() {
	private val inflater = LayoutInflater.from(dialog.context)
	
	override fun getItem(position: Int): Any = mWaterList[position]
	
	/**
	 * Row ids are positions, so they stay stable only while the list is unchanged.
	 */
	override fun getItemId(position: Int): Long = position.toLong()
	
	override fun getCount() = mWaterList.size
	
	override fun getView(position: Int, view: View?, parent: ViewGroup): View {
		// A recycled row is reused as given, so every property set below must be set again on each
		// call.
		val view = view ?: inflater.inflate(R.layout.item_drink, parent, false)
		
		
		val drinkImage: ImageView = view.findViewById(R.id.image_title)
		val drinkTitle: TextView = view.findViewById(R.id.text_title)
		
		drinkImage.setDrawableByName(mWaterList[position].iconName)
		drinkTitle.setTextByName(mWaterList[position].name)
		
		view.setThrottledClickListener { dialog.selectWater(mWaterList[position]) }
		
		// Alpha is reset first, because a recycled row may still carry the dimmed alpha.
		view.alpha = 1f
		// Only the first three drinks are available when not all drinks are unlocked
		if (!showAllDrinks) {
			var waterCupId = mWaterList[position].id
			if (waterCupId !in 1L..3L)
				view.alpha = 0.5f
		}
		
		return view
	}
}
