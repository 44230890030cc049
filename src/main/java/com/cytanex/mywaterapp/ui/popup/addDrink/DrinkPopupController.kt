/*
 * Runs the drink-choosing part of the add-drink dialog. It wires the plus and minus buttons and
 * fills a pager with pages of drinks. bindWaterContainers splits the container's drinks into
 * groups of nine and inflates one grid page per group, each with its own WaterListAdapter. It then
 * hands the pages to a pager adapter and links the indicator to the pager. The init block touches
 * the buttons at construction, so the dialog's views must be findable by then.
 */
package com.cytanex.mywaterapp.ui.popup.addDrink

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.WaterListAdapter
import com.cytanex.mywaterapp.data.entity.realm.Water
import com.cytanex.mywaterapp.data.container.WaterContainer
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.other.backstack.Screen
import com.cytanex.mywaterapp.other.backstack.navigateTo
import com.cytanex.mywaterapp.other.extensions.findView
import com.cytanex.mywaterapp.other.extensions.getActivityFromContext
import com.cytanex.mywaterapp.other.extensions.lazyNone
import com.cytanex.mywaterapp.other.extensions.setVisibilityAnimated
import com.cytanex.mywaterapp.view.MyGridView
import com.cytanex.mywaterapp.view.MyPager
import com.cytanex.mywaterapp.view.ViewPagerIndicator

class DrinkPopupController(private val dialog: AddDrinkDialog) {
    /**
     * Each view is found only on first access, through lazyNone, not when the controller is built.
     */
    private val plusButton by lazyNone { dialog.findView<ImageView>(R.id.popup_add_drink_more) }
    private val minusButton by lazyNone { dialog.findView<ImageView>(R.id.popup_add_drink_less) }
    private val pager by lazyNone { dialog.findView<MyPager>(R.id.drink_pager) }
    private val indicator by lazyNone { dialog.findView<ViewPagerIndicator>(R.id.drink_pager_indicator) }

    /**
     * One listener serves both buttons, and onButtonClick tells them apart by view id.
     */
    private val clickListener = View.OnClickListener { onButtonClick(it) }

    init {
        // The plus button shows only when the dialog was not opened from stats.
        plusButton.setVisibilityAnimated(!dialog.fromStats)
        plusButton.setOnClickListener(clickListener)
        minusButton.setOnClickListener(clickListener)
    }

    /**
     * Only the two buttons dismiss the dialog. Any other id returns before dismiss. Plus first
     * passes Screen.DrinksScreen to the activity, if one is found.
     */
    internal fun onButtonClick(view: View) {
        when (view.id) {
            R.id.popup_add_drink_more -> {
                dialog.context.getActivityFromContext()?.navigateTo(Screen.DrinksScreen)
            }
            R.id.popup_add_drink_less -> { }
            else -> return
        }
        dialog.dismiss()
    }

    internal fun bindWaterContainers(waterContainer: WaterContainer) {
        // split the drinks into pages of nine
        val list: MutableList<MutableList<Water>> = mutableListOf()
        // index starts at -1, so the first item (0) raises it to 0 and opens the first page.
        var index = -1
        (0 until waterContainer.count).forEach {
            // A new page starts at every multiple of nine. For example, 20 drinks give pages of 9,
            // 9 and 2, and zero drinks give no pages at all.
            if (it % 9 == 0) {
                index++
                list.add(mutableListOf())
            }
            list[index].add(waterContainer.getWater(it))
        }
        val drinkPages = mutableListOf<View>()
        list.forEach {
            val inflater = LayoutInflater.from(dialog.context)
            // The page is inflated without a parent because the pager adapter adds it to the pager
            // in instantiateItem.
            @SuppressLint("InflateParams")
            val gridView = inflater.inflate(R.layout.popup_add_drink_page, null)
            val gridContainer = gridView.findViewById<MyGridView>(R.id.drink_list)
            // Each adapter holds only its own page's drinks.
            val adapter = WaterListAdapter(dialog, it, PremiumManager.isPremium())
            gridContainer.adapter = adapter
            drinkPages.add(gridView)
        }
        // A new adapter replaces any earlier one, so calling this again rebuilds every page.
        pager.adapter = DrinkPagerAdapter(drinkPages)
        pager.currentItem = 0
        indicator.setViewPager(pager)
    }

    internal fun resetPage() {
        // Jumps back to the first page without the scroll animation.
        pager.setCurrentItem(0, false)
    }

    /**
     * Serves prebuilt page views. Each page's key object is the View itself, which is why
     * isViewFromObject compares by equality.
     */
    private class DrinkPagerAdapter(private val pages: List<View>) : PagerAdapter() {
        // returns the number of pageS
        override fun getCount(): Int {
            return pages.size
        }

        // Returns true if a particular object (page) is from a particular page
        override fun isViewFromObject(view: View, objekt: Any): Boolean {
            return view == objekt
        }

        /**
         * The stored view is attached and reused, not inflated again. If the same page is added
         * again without being removed first, Android rejects the view because it already has a
         * parent.
         */
        override fun instantiateItem(collection: ViewGroup, position: Int): Any {
            collection.addView(pages[position])
            return pages[position]
        }

        // Removes a pageItem
        override fun destroyItem(collection: View, position: Int, view: Any) {
            (collection as MyPager).removeView(view as View)
        }
    }
}
