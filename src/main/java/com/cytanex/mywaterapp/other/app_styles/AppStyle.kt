/*
 * Maps each app style to the navigation tab it opens on.
 */
package com.cytanex.mywaterapp.other.app_styles

import com.cytanex.mywaterapp.other.backstack.Screen

enum class AppStyle {
    CLASSIC,
    FEED
    ;

    fun toNavigationTab(): Screen.Tab<*> = when (this) {
        CLASSIC -> Screen.Tab.MainPageTab
        FEED -> Screen.Tab.FeedTab
    }
}
