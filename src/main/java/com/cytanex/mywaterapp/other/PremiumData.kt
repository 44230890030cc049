package com.cytanex.mywaterapp.other

import com.android.billingclient.api.SkuDetails

/**
 * Monthly and annual entries. Either is null when no matching item was supplied.
 */
data class PremiumData (
    val monthly: SkuDetails?,
    val annual: SkuDetails?
) {

    companion object {
        /**
         * Both entries are null until setPremiumData runs.
         */
        val EMPTY = PremiumData(null, null)
    }
}
