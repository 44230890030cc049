/*
 * Holds typed references to twenty-four views, each found by a property initializer when the
 * binding is built. The lookups run in declaration order, and each property's declared type sets
 * the class findViewById returns. bind is the only way to create one, since the constructor is
 * private.
 */
package com.cytanex.mywaterapp.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.view.WaterToolbar

/**
 * The views of fragment_drink_parameters, as DrinkParametersFragment uses them.
 */
class FragmentDrinkParametersBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * findViewById's type parameter is inferred from the declared type, so a view of another class
     * under this id throws ClassCastException while the binding is being built.
     */
    val toolbar: WaterToolbar = rootView.findViewById(R.id.toolbar)
    val svContent: NestedScrollView = rootView.findViewById(R.id.sv_content)
    val etDrinkName: AppCompatEditText = rootView.findViewById(R.id.et_drink_name)
    val iconsHeader: TextView = rootView.findViewById(R.id.icons_header)
    val rvIcons: RecyclerView = rootView.findViewById(R.id.rv_icons)
    val iconsClickBlocker: View = rootView.findViewById(R.id.icons_click_blocker)
    val colorsHeader: TextView = rootView.findViewById(R.id.colors_header)
    val rvColors: RecyclerView = rootView.findViewById(R.id.rv_colors)
    val colorsClickBlocker: View = rootView.findViewById(R.id.colors_click_blocker)
    val infoHeader: TextView = rootView.findViewById(R.id.info_header)
    val btnHydration: View = rootView.findViewById(R.id.btn_hydration)
    val ivHydration: ImageView = rootView.findViewById(R.id.iv_hydration)
    val tvHydrationTitle: TextView = rootView.findViewById(R.id.tv_hydration_title)
    val tvHydrationValue: TextView = rootView.findViewById(R.id.tv_hydration_value)
    val ivHydrationInfo: ImageView = rootView.findViewById(R.id.iv_hydration_info)
    val btnCaffeine: View = rootView.findViewById(R.id.btn_caffeine)
    val ivCaffeine: ImageView = rootView.findViewById(R.id.iv_caffeine)
    val tvCaffeineTitle: TextView = rootView.findViewById(R.id.tv_caffeine_title)
    val tvCaffeineValue: TextView = rootView.findViewById(R.id.tv_caffeine_value)
    val ivCaffeineInfo: ImageView = rootView.findViewById(R.id.iv_caffeine_info)
    val tvHideHint: TextView = rootView.findViewById(R.id.tv_hide_hint)
    val llButtonsContainer: LinearLayout = rootView.findViewById(R.id.ll_buttons_container)
    val btnSave: TextView = rootView.findViewById(R.id.btn_save)
    val btnToggleDrinkVisibility: TextView = rootView.findViewById(R.id.btn_toggle_drink_visibility)

    /**
     * Returns the view given to bind with no check on its class, since rootView is kept as a plain
     * View.
     */
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentDrinkParametersBinding(view)
    }
}
