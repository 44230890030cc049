/*
 * Applies each value collected from AppStyleHolder.appStyle to the main activity's bottom
 * navigation, so run suspends until that collection ends or is cancelled.
 */
package com.cytanex.mywaterapp.ui

import com.cytanex.mywaterapp.other.AppStyleHolder

internal class AppStyleCollector(private val activity: MainActivity) {
    suspend fun run() {
        when {
            else -> AppStyleHolder.appStyle
                .collect {
                    activity.vb.bottomNavigation.applyStyle(it)
                }
        }
    }
}
