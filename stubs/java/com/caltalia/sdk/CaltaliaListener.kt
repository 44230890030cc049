// Part of the Caltalia purchases SDK stand-in (see Caltalia.kt): what the SDK tells the app.
package com.caltalia.sdk

import com.android.billingclient.api.SkuDetails
import com.caltalia.sdk.domain.CaltaliaNonRenewingPurchase
import com.caltalia.sdk.domain.CaltaliaSubscription

interface CaltaliaListener {
    fun caltaliaFetchSkuDetailsProducts(details: List<SkuDetails>)
    fun caltaliaNonRenewingPurchasesUpdated(purchases: List<CaltaliaNonRenewingPurchase>)
    fun caltaliaSubscriptionsUpdated(subscriptions: List<CaltaliaSubscription>)
}
