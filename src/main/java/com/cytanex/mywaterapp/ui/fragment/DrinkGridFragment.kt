/*
 * Builds the drink-choice page in code: a three-column GridLayout with one inflated cell per drink
 * in the WaterContainer, inside a ScrollView. The container and the callback come through setters,
 * not arguments, so they live only in fields and must be set before the view is created. Without
 * them the grid is empty and taps do nothing.
 */
package com.cytanex.mywaterapp.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.callback.DrinkCallback
import com.cytanex.mywaterapp.data.container.WaterContainer
import com.cytanex.mywaterapp.other.extensions.setDrawableByName
import com.cytanex.mywaterapp.other.extensions.setTextByName
import com.cytanex.mywaterapp.ui.popup.PopupDrink

/**
 * First page of the legacy add-drink popup: the drinks in three columns; a tap hands the drink to
 * the popup's DrinkCallback, which checks premium.
 */
class DrinkGridFragment : Fragment() {

    private var waterContainer: WaterContainer? = null
    private var drinkCallback: DrinkCallback? = null
    private var listener: PopupDrink.DrinkPickerListener? = null

    fun setData(waterContainer: WaterContainer, isPremium: Boolean) {
        this.waterContainer = waterContainer
    }

    fun setDrinkCallback(drinkCallback: DrinkCallback) {
        this.drinkCallback = drinkCallback
    }

    fun setListener(listener: PopupDrink.DrinkPickerListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val grid = GridLayout(inflater.context).apply { columnCount = 3 }
        // A null container or list gives an empty grid rather than an error.
        waterContainer?.list?.forEach { water ->
            val cell = inflater.inflate(R.layout.list_item_rearanging, grid, false)
            cell.findViewById<ImageView>(R.id.icon).setDrawableByName(water.iconName)
            cell.findViewById<TextView>(R.id.title).setTextByName(water.name)
            // Each cell closes over its own drink, so the callback gets the tapped one.
            cell.setOnClickListener { drinkCallback?.onDrinkSelected(water) }
            grid.addView(cell, GridLayout.LayoutParams().apply {
                // Width 0 with weight 1 on every column splits the width evenly: 360px across
                // three columns gives about 120px each.
                width = 0
                columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
            })
        }
        return ScrollView(inflater.context).apply { addView(grid) }
    }
}
