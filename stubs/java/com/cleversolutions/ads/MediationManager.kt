// Stand-in for the CAS (Clever Ads Solutions) ad mediation SDK, which no registry serves. It shows
// nothing: no ad ever loads, and banner views stay empty.
package com.cleversolutions.ads

class AdSize private constructor(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)
    }
}

/** The app's ad manager: asking it to load an interstitial loads nothing. */
open class MediationManager {
    fun loadInterstitial() {}
}
