package com.cytanex.mywaterapp.other

import com.cytanex.mywaterapp.other.extensions.getAppContext

object DeviceUtils {
    /**
     * A screen at least 600dp wide on its shorter side counts as a tablet.
     */
    fun isTablet(): Boolean = getAppContext().resources.configuration.smallestScreenWidthDp >= 600
}
