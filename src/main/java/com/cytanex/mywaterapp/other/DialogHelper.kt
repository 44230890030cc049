package com.cytanex.mywaterapp.other

import com.cytanex.mywaterapp.other.backstack.Screen
import com.cytanex.mywaterapp.other.backstack.navigateTo
import com.cytanex.mywaterapp.ui.base.BaseFragment

/**
 * Opens screens from a fragment, through its activity's back stack.
 */
object DialogHelper {

    @JvmStatic
    fun showScreen(fragment: BaseFragment, screen: Screen<*>) {
        fragment.requireActivity().navigateTo(screen)
    }

    /**
     * The target fragment gets the screen's result in onActivityResult under resultCode.
     */
    @JvmStatic
    fun showScreenForResult(fragment: BaseFragment, screen: Screen<*>, targetFragment: BaseFragment, resultCode: Int) {
        fragment.requireActivity().navigateTo(screen, targetFragment, resultCode)
    }
}
