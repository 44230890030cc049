// Part of the Caltalia purchases SDK stand-in (see Caltalia.kt): the outcome of a purchase, with
// the store's purchase when one was made, or the error.
package com.caltalia.sdk

import com.android.billingclient.api.Purchase
import com.caltalia.sdk.domain.CaltaliaNonRenewingPurchase
import com.caltalia.sdk.domain.CaltaliaSubscription

class CaltaliaPurchaseResult(
    val subscription: CaltaliaSubscription?,
    val nonRenewingPurchase: CaltaliaNonRenewingPurchase?,
    val purchase: Purchase?,
    val error: CaltaliaError?
)

class CaltaliaError(val message: String)
