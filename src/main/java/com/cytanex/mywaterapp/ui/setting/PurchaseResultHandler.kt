/*
 * Receives a purchase result, applies any returned purchase to FullVersionActivity, then always
 * rebuilds its views.
 */
package com.cytanex.mywaterapp.ui.setting

import com.caltalia.sdk.CaltaliaPurchaseResult

internal class PurchaseResultHandler (
    private val activity: FullVersionActivity
) : (CaltaliaPurchaseResult) -> Unit {

    override fun invoke(result: CaltaliaPurchaseResult) {
        // A null purchase means nothing is applied; an empty products list makes first() throw.
        result.purchase?.let { purchase ->
            FullVersionActivity.applyPurchase(
                activity,
                purchase.products.first(),
                purchase.purchaseToken
            )
        }

        activity.initViews()
    }
}
