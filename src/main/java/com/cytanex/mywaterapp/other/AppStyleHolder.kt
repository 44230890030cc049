/*
 * Keeps the current app style in a StateFlow seeded from the stored preference; setAppStyle skips
 * unchanged styles and writes new ones to preferences before publishing them to collectors.
 */
package com.cytanex.mywaterapp.other

import com.cytanex.mywaterapp.other.AppPreferences.getWaterPrefs as global
import com.cytanex.mywaterapp.other.app_styles.AppStyle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object AppStyleHolder {

    private val appStyleState = MutableStateFlow(global().appStyle)

    @JvmStatic
    val appStyle: StateFlow<AppStyle> = appStyleState

    @JvmStatic
    fun setAppStyle(appStyle: AppStyle) {
        if (global().appStyle == appStyle) return
        global().appStyle = appStyle
        appStyleState.value = appStyle
    }
}
