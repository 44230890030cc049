package com.cytanex.mywaterapp.other

import com.android.billingclient.api.SkuDetails

/**
 * Monthly and annual entries. Either is null when no matching item was supplied.
 */
data class PremiumData (
    val monthly: SkuDetails?,
    val annual: SkuDetails?
) {

    /**
     * The annual subscription is the plan the promo and the purchase screen sell; the monthly one
     * is the single plan.
     */
    val skuDetails: SkuDetails? get() = annual
    val planProduct: SkuDetails? get() = annual
    val singleProduct: SkuDetails? get() = monthly

    companion object {
        /**
         * Both entries are null until setPremiumData runs.
         */
        val EMPTY = PremiumData(null, null)
    }
}
