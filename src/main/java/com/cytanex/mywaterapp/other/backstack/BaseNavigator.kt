package com.cytanex.mywaterapp.other.backstack

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.navigation.stack_navigator.StackNavigator
import com.cytanex.mywaterapp.other.navigation.stack_navigator.lazyNavigator
import com.cytanex.mywaterapp.other.navigation.stack_navigator.tagOf
import com.cytanex.mywaterapp.ui.base.BaseFragment

abstract class BaseNavigator(activity: FragmentActivity, @IdRes containerId: Int) : BackStack {
    private val navigator = lazyNavigator(activity, containerId)

    override fun popTop() {
        // Throws when the stack is empty or its top is not a BaseFragment, so popTop() on an empty
        // stack fails.
        val peek = getNavigator().peek() as? BaseFragment
            ?: throw IllegalArgumentException("Trying to pop null fragment")
        // Pops back to the top fragment's simple class name, including that entry itself.
        getNavigator().popTo(peek.javaClass.simpleName, inclusive = true)
    }

    override fun replaceKey(
        screen: Screen<*>,
        bundle: Bundle?,
        targetFragment: BaseFragment?,
        requestCode: Int
    ) {
        // A requestCode of -1 means "no target". Both must be given together or neither: a target
        // with -1, or 5 with no target, throws.
        if ((targetFragment != null && requestCode == -1) || (targetFragment == null && requestCode != -1)) {
            throw IllegalStateException("targetFragment and requestCode must be not null")
        }

        // Builds a new fragment each call, so every screen fragment class needs a public
        // no-argument constructor.
        val fragment = screen.clazz.newInstance()
        // The screen's own arguments come first; the bundle given here adds to them.
        val arguments = screen.arguments?.let { Bundle(it) }?.apply { bundle?.let { putAll(it) } } ?: bundle
        if (arguments != null) {
            fragment.arguments = arguments
        }
        targetFragment?.let { fragment.setTargetFragment(it, requestCode) }

        getNavigator().onTransaction {
            // screens marked for the back stack get the slide animations
            if (screen is BackStackMarker) {
                setCustomAnimations(
                    R.anim.slide_in_bottom,
                    R.anim.slide_out_top,
                    R.anim.slide_in_bottom,
                    R.anim.slide_out_top
                )
            }
        }
        getNavigator().replace(fragment, tagOf(fragment))
    }

    /**
     * Adds a new fragment of the screen, kept under its tag (a tab seen for the first time).
     */
    override fun addNewKey(screen: Screen<*>) {
        val fragment = screen.clazz.newInstance()
        getNavigator().add(fragment)
    }

    override fun peek(): BaseFragment? {
        return getNavigator().peek() as? BaseFragment
    }

    /**
     * Keeps the fragment attached, out of sight behind the one shown.
     */
    override fun hideFragment(fragment: BaseFragment) {
        getNavigator().hide(fragment)
    }

    override fun showKey(screen: Screen<*>) {
        val fragmentToAdd =
            getFragment<BaseFragment>(screen) ?: throw IllegalArgumentException("Fragment to show must be not null")
        getNavigator().show(fragmentToAdd)
    }

    override fun findFragment(tag: String): BaseFragment? {
        return getNavigator().findFragment(tag) as? BaseFragment
    }

    /**
     * Lookup is by the fragment class's simple name, so this finds it only if it was tagged with
     * that name.
     */
    override fun <T> getFragment(screen: Screen<*>): T? =
        findFragment(screen.clazz.simpleName) as? T

    override fun removeFragment(fragment: BaseFragment) {
        getNavigator().pop(fragment)
    }

    override fun isEmpty(): Boolean {
        // An empty stack is one whose peek() is null; other fragment types still count as
        // non-empty.
        return getNavigator().peek() == null
    }

    protected fun getNavigator(): StackNavigator {
        return navigator.value
    }
}
