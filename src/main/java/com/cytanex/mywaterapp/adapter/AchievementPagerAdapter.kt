/*
 * Supplies one page per achievement to a ViewPager, inflating a fresh item layout for each
 * position and filling it from the achievement's resource names. Each page's root view also serves
 * as the pager's key object, so isViewFromObject can match by identity. destroyItem detaches that
 * view and drops the binding stored for its position. Button clicks are passed on to the listener
 * rather than handled here.
 */
package com.cytanex.mywaterapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.SimpleArrayMap
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.PagerAdapter
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.entity.realm.Achievement
import com.cytanex.mywaterapp.databinding.ItemLayoutBinding
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.extensions.setDrawableByName
import com.cytanex.mywaterapp.other.extensions.setTextByName
import com.cytanex.mywaterapp.other.extensions.setTextColorByName
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.ui.fragments.achievements.AchievementPagerFragment.AchievementPagerListener

class AchievementPagerAdapter(
    private val achievements: List<Achievement>,
    private val interactor: AchievementPagerListener
) : PagerAdapter() {

    /**
     * Holds the binding of each live page keyed by position; it is sized to the achievement count,
     * filled in instantiateItem and cleared in destroyItem.
     */
    private val bindings = SimpleArrayMap<Int, ViewBinding>(achievements.size)

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun getCount(): Int = achievements.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflating with attachToParent set to true adds the page to the container, which the
        // pager needs before it uses the returned key.
        val layout = ItemLayoutBinding.inflate(LayoutInflater.from(container.context), container, true)
                .also { bindings.put(position, it) }

        val achievement = achievements[position]

        layout.root.clipToOutline = true
        layout.badge.setThrottledClickListener {
            interactor.close()
        }
        // The unit is read each time a page is built, so a unit change shows on pages built
        // afterwards; 0 selects milliliters and any other value fluid ounces.
        layout.unit.text = if (AppPreferences.getWaterPrefs().unit == 0)
            layout.root.context.getString(R.string.label_milliliters)
        else
            layout.root.context.getString(R.string.label_fluid_ounces)

        layout.icon.setDrawableByName(achievement.iconName)
        layout.amount.setTextColorByName(achievement.colorName)
        layout.amount.setTextByName(achievement.titleName)
        layout.label.setTextByName(achievement.descName)
        layout.addButton.setThrottledClickListener { interactor.onAchievementShare(achievement) }
        layout.removeButton.setThrottledClickListener {
            interactor.onOpenNextScreen()
        }
        return layout.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        bindings.remove(position)
    }
}
