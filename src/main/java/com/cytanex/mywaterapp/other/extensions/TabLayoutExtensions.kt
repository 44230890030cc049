package com.cytanex.mywaterapp.other.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.android.material.tabs.TabLayout

/**
 * A newly selected tab's position goes to onSelected, a tap on the selected one to onReselected;
 * the listener is removed when lifecycle is destroyed.
 */
fun TabLayout.addTabSelectionListener(lifecycle: Lifecycle, onSelected: (Int) -> Unit, onReselected: (Int) -> Unit) {
    val listener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) = onSelected(tab.position)
        override fun onTabUnselected(tab: TabLayout.Tab) = Unit
        override fun onTabReselected(tab: TabLayout.Tab) = onReselected(tab.position)
    }
    addOnTabSelectedListener(listener)
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) removeOnTabSelectedListener(listener)
    })
}
