package com.cytanex.mywaterapp.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.app_styles.AppStyle
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.other.extensions.LongClickAdapter
import com.cytanex.mywaterapp.other.extensions.setBackgroundColorInt
import com.cytanex.mywaterapp.other.extensions.setInsetsListener
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.extensions.setVisibilityAnimated
import java.util.EnumMap

class WaterBottomNavigation @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    /**
     * ADD_DRINK has -1 for both ids because it is built as AddTabView, which never calls bindTab,
     * so its ids are never read.
     */
    enum class Tab(@DrawableRes val iconId: Int, @StringRes val titleId: Int) {
        MY_WATER(R.drawable.ic_drop_filled_24, R.string.menu_my_water),
        WEIGHT(R.drawable.ic_dumbbells, R.string.menu_weight),
        ADD_DRINK(-1,-1),
        ADVICES(R.drawable.ic_info, R.string.menu_advice),
        STATISTICS(R.drawable.ic_statistics, R.string.menu_statistics),
        SETTINGS(R.drawable.ic_settings, R.string.menu_settings);

        companion object {
            val values = values()
            /**
             * Each style shows all tabs but one: CLASSIC hides ADD_DRINK, FEED hides ADVICES,
             * matching applyStyle.
             */
            val classicValues = values().filter { it != ADD_DRINK }
            val feedValues = values().filter { it != ADVICES }
        }
    }

    var onTabSelected: ((Tab) -> Boolean)? = null
    var onTabReselected: ((Tab) -> Unit)? = null
    private var onTabLongClicked: ((Tab) -> Unit)? = null
    private val tabViews: EnumMap<Tab, Marker> = EnumMap(Tab::class.java)
    var activeTab: Tab? = null
        private set

    init {
        isClickable = true
        orientation = HORIZONTAL
        setBackgroundColorInt(Color.WHITE)

        for (tab in Tab.values) {
            val viewFactory: (Context) -> View = if (tab == Tab.ADD_DRINK) {
                { AddTabView(it, null) }
            } else {
                SelectableTabViewFactory.instance
            }
            // Width 0 with weight 1 splits the bar equally among the tabs.
            val params = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)

            val view = viewFactory(context)
                .apply {
                    if (this is SelectableTabView)
                        this.bindTab(tab)
                }

            view.setThrottledClickListener {
                updateSelection(tab)
            }

            view.setOnLongClickListener(
                LongClickAdapter {
                    onTabLongClicked?.invoke(tab)
                }
            )

            addView(view, params)
            // The cast needs both AddTabView and SelectableTabView to be Marker, or construction
            // throws.
            tabViews[tab] = view as Marker
        }

        // The bottom padding equals the bottom system inset and the height grows by the same
        // amount, so the tab row keeps bottomHeight. For example, 60dp plus an inset of 48px gives
        // 60dp + 48px.
        setInsetsListener { view, insets, _ ->
            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                insets.systemWindowInsetBottom
            )

            view.layoutParams = view.layoutParams.apply {
                height = bottomHeight + insets.systemWindowInsetBottom
            }

            insets
        }
    }

    /**
     * Exactly one of ADD_DRINK and ADVICES is visible for a given style.
     */
    fun applyStyle(appStyle: AppStyle) {
        (tabViews[Tab.ADD_DRINK] as View).setVisibilityAnimated(appStyle == AppStyle.FEED)
        (tabViews[Tab.ADVICES] as View).setVisibilityAnimated(appStyle == AppStyle.CLASSIC)
    }

    /**
     * Select a tab
     * */
    fun setTab(tab: Tab) {
        updateSelection(tab)
    }

    private fun updateSelection(selected: Tab) {
        // A reselect only notifies onTabReselected. onTabSelected is not asked and the highlight
        // stays as it is.
        if (activeTab == selected) {
            onTabReselected?.invoke(selected)
            return
        }
        // With no onTabSelected set, or when it returns false, the selection and highlight stay
        // unchanged.
        val canChangeTab = onTabSelected?.invoke(selected) ?: false
        if (!canChangeTab) {
            return
        }
        activeTab = selected
        // AddTabView has no active state, so only SelectableTabView is toggled.
        tabViews.forEach { (tab, view) ->
            when (view) {
                is AddTabView -> {
                    //do nothing
                }
                is SelectableTabView -> view.setActive(tab == selected)
            }
        }
    }

    /**
     * Friend requests waiting for an answer, shown as a count on the profile tab; 0 hides it.
     */
    fun setFriendsBadge(requests: Int) {
        (tabViews[Tab.SETTINGS] as SelectableTabView).setBadge(requests)
    }

    fun setListeners(
        onTabSelected: (tab: Tab) -> Boolean,
        onTabReselected: (tab: Tab) -> Unit,
        onTabLongClicked: ((tab: Tab) -> Unit)?
    ) {
        this.onTabSelected = onTabSelected
        this.onTabReselected = onTabReselected
        this.onTabLongClicked =
            onTabLongClicked
    }

    companion object {
        private val BOTTOM_HEIGHT_PX = dpToPx(60)
        val bottomHeight: Int
            get() = BOTTOM_HEIGHT_PX
    }
}
