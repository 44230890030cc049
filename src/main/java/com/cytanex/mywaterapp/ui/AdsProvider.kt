package com.cytanex.mywaterapp.ui

import com.cleversolutions.ads.MediationManager

/**
 * The app's one ad manager, shared by the banner and the interstitial of MainActivity.
 */
object AdsProvider {
    private val manager by lazy { MediationManager() }

    fun manager(): MediationManager = manager
}
