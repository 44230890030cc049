package com.cytanex.mywaterapp.other.navigation.stack_navigator

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * The fragments of one container, as a stack: replace puts a screen on top and records it in the
 * back stack under its tag; add, show and hide keep fragments (the tabs) attached and switch which
 * one is seen. Every change is committed at once.
 */
class StackNavigator(private val fragmentManager: FragmentManager, @IdRes private val containerId: Int) {

    private var pendingTransaction: (FragmentTransaction.() -> Unit)? = null

    /**
     * The fragment the container shows on top, or null when it holds none.
     */
    fun peek(): Fragment? = fragmentManager.findFragmentById(containerId)

    fun findFragment(tag: String): Fragment? = fragmentManager.findFragmentByTag(tag)

    /**
     * The block customizes the next transaction only (animations, for example).
     */
    fun onTransaction(block: FragmentTransaction.() -> Unit) {
        pendingTransaction = block
    }

    fun replace(fragment: Fragment, tag: String) = commit {
        replace(containerId, fragment, tag)
        addToBackStack(tag)
    }

    fun add(fragment: Fragment, tag: String = tagOf(fragment)) = commit { add(containerId, fragment, tag) }

    fun show(fragment: Fragment) = commit { show(fragment) }

    fun hide(fragment: Fragment) = commit { hide(fragment) }

    /**
     * Takes the fragment out of the container; one that was never added is left as it is.
     */
    fun pop(fragment: Fragment) {
        if (fragment.isAdded) commit { remove(fragment) }
    }

    /**
     * Pops the back stack down to the entry recorded under tag, that entry too when inclusive.
     */
    fun popTo(tag: String, inclusive: Boolean) {
        fragmentManager.popBackStack(tag, if (inclusive) FragmentManager.POP_BACK_STACK_INCLUSIVE else 0)
    }

    private fun commit(block: FragmentTransaction.() -> Unit) {
        val transaction = fragmentManager.beginTransaction()
        pendingTransaction?.invoke(transaction)
        pendingTransaction = null
        transaction.block()
        transaction.commit()
    }
}

fun lazyNavigator(activity: FragmentActivity, @IdRes containerId: Int): Lazy<StackNavigator> =
    lazy { StackNavigator(activity.supportFragmentManager, containerId) }

/**
 * The tag a fragment is kept under: its own when it provides one, else its class's simple name.
 */
fun tagOf(fragment: Fragment): String = (fragment as? TagProvider)?.provideTag() ?: fragment.javaClass.simpleName
