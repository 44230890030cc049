/*
 * Lists the user screen's tabs, each with a checked flag and a title string resource.
 */
package com.cytanex.mywaterapp.compose.screens.social

import androidx.annotation.StringRes
import com.cytanex.mywaterapp.R

enum class UserScreenTab(val checked: Boolean, @StringRes val titleId: Int) {
    Statistics(false, R.string.Statistic),
    Achievements(true, R.string.achievements)
}
