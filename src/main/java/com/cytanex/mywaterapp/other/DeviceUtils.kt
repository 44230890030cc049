package com.cytanex.mywaterapp.other

import android.content.res.Resources

object DeviceUtils {
    /**
     * A screen at least 600dp wide on its shorter side counts as a tablet.
     */
    fun isTablet(): Boolean = Resources.getSystem().configuration.smallestScreenWidthDp >= 600
}
