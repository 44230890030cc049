/*
 * Switches among four tab screens in one container. selectTab hides the fragments of the other
 * tabs, each found by class simple name. It then shows the chosen tab's fragment, or adds one if
 * none exists yet. Choosing the main page or feed tab also pops the other one's fragment.
 */
package com.cytanex.mywaterapp.other.backstack

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import com.cytanex.mywaterapp.other.backstack.Screen.Tab.FeedTab
import com.cytanex.mywaterapp.other.backstack.Screen.Tab.MainPageTab
import com.cytanex.mywaterapp.other.backstack.Screen.Tab.SettingsTab
import com.cytanex.mywaterapp.other.backstack.Screen.Tab.WeightTab
import com.cytanex.mywaterapp.ui.base.BaseFragment

class TabNavigator(activity: FragmentActivity, @IdRes containerId: Int) : StackListener {

    private val navigator: BackStack = AppNavigator(activity, containerId)
    private val tabs: List<Screen.Tab<*>> =
        listOf(MainPageTab, FeedTab, WeightTab, SettingsTab)

    override fun selectTab(tab: Screen.Tab<*>) {
        // Tabs are matched by class simple name, the same tag that findFragment and getFragment
        // look up.
        tabs.filterNot { it.clazz.simpleName == tab.clazz.simpleName }
            .map { it.clazz.simpleName }
            .forEach { tabKey -> navigator.findFragment(tabKey)?.let { navigator.hideFragment(it) } }

        // Shows the selected tab only if its fragment already exists; otherwise addNewKey runs
        // instead.
        if (navigator.getFragment<BaseFragment>(tab) != null) {
            navigator.showKey(tab)
        } else {
            navigator.addNewKey(tab)
        }

        val hiddenScreen = when (tab) { //скрываем фрагменты в бэк стэке, при переходе на соответствующую вкладку
            MainPageTab -> FeedTab
            FeedTab -> MainPageTab
            else -> null
        }

        // For example, selecting FeedTab pops MainPageFragment if it was found; a tab never added
        // gives null, and nothing is popped.
        hiddenScreen?.let { screen ->
            navigator.findFragment(screen.clazz.simpleName)?.let { navigator.removeFragment(it) }
        }
    }

}
