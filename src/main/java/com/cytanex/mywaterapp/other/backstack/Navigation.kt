package com.cytanex.mywaterapp.other.backstack

import android.app.Activity
import androidx.fragment.app.Fragment
import com.cytanex.mywaterapp.ui.base.BaseFragment
import com.cytanex.mywaterapp.view.WaterBottomNavigation

/**
 * Opens the screen through the host activity's back stack. A target fragment and request code go
 * together (the target gets the result), or neither: -1 means no target. A host without a back
 * stack (the widgets' dialog activity, a day's statistics) opens nothing.
 */
fun Activity.navigateTo(screen: Screen<*>, targetFragment: BaseFragment? = null, requestCode: Int = -1) {
    (this as? BackStackHolder)?.openScreen(screen, targetFragment, requestCode)
}

/**
 * Switches the host activity's bottom navigation to the tab.
 */
fun Activity.selectTab(tab: WaterBottomNavigation.Tab) {
    (this as TabSelectListener).onTabSelected(tab)
}

fun Fragment.selectTab(tab: WaterBottomNavigation.Tab) {
    requireActivity().selectTab(tab)
}
