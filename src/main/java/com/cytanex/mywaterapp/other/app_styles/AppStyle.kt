package com.cytanex.mywaterapp.other.app_styles

import com.cytanex.mywaterapp.other.DialogHelper

/**
 * Each style maps to exactly one navigation tab, and the `when` is exhaustive, so a new constant
 * needs a branch here.
 */
enum class AppStyle {
    CLASSIC,
    FEED
    ;

    fun toNavigationTab(): DialogHelper.Tab<*> = when (this) {
        CLASSIC -> DialogHelper.Tab.MainPageTab
        FEED -> DialogHelper.Tab.HistoryTab
    }
}
