// Stand-in for the Appodeal ad SDK, which no registry serves. It shows nothing: no banner ever
// loads, so the app's banner callbacks are never called and show() reports that nothing was shown.
package com.appodeal.ads

import android.app.Activity

object Appodeal {
    const val BANNER_BOTTOM = 8

    @JvmStatic
    fun setBannerCallbacks(callbacks: BannerCallbacks) {}

    @JvmStatic
    fun show(activity: Activity, adTypes: Int): Boolean = false

    @JvmStatic
    fun onResume(activity: Activity, adTypes: Int) {}
}

interface BannerCallbacks {
    fun onBannerLoaded(height: Int, isPrecache: Boolean)
    fun onBannerFailedToLoad()
    fun onBannerShown()
    fun onBannerClicked()
}
