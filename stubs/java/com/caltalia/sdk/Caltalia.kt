// Stand-in for the Caltalia purchases SDK (subscriptions and in-app purchases), which no registry
// serves. No store is reached: the user has paid for nothing, so there is no subscription, no
// purchase and no product, restoring finds nothing and every purchase fails. Only the members the
// app calls are here.
package com.caltalia.sdk

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.SkuDetails
import com.caltalia.sdk.domain.CaltaliaNonRenewingPurchase
import com.caltalia.sdk.domain.CaltaliaProduct
import com.caltalia.sdk.domain.CaltaliaSubscription
import java.util.UUID

object Caltalia {

    private const val PREFS = "caltalia"
    private const val USER_ID = "user_id"

    private var userId: String? = null
    private var listener: CaltaliaListener? = null
    private val subscriptions = mutableListOf<CaltaliaSubscription>()
    private val nonRenewingPurchases = mutableListOf<CaltaliaNonRenewingPurchase>()
    private val products = mutableListOf<SkuDetails>()

    /** Gives this install a user id, made once and kept in the SDK's own preferences. */
    fun start(context: Context, apiKey: String) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        userId = prefs.getString(USER_ID, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(USER_ID, it).apply()
        }
    }

    fun userId(): String = checkNotNull(userId) { "Caltalia.start was not called" }

    /** Hands the store's products to the callback: without a store, the list is empty. */
    fun productsFetchCallback(callback: (List<SkuDetails>) -> Unit) {
        callback(products.toList())
    }

    fun setListener(listener: CaltaliaListener) {
        this.listener = listener
    }

    /** Asks the store for the user's purchases and tells the listener what it holds. */
    fun syncPurchases() {
        notifyListener()
    }

    fun hasActiveSubscription(): Boolean = subscriptions.any { it.isActive() }

    fun subscriptions(): List<CaltaliaSubscription> = subscriptions.toList()

    fun nonRenewingPurchases(): List<CaltaliaNonRenewingPurchase> = nonRenewingPurchases.toList()

    fun restorePurchases(
        callback: (List<CaltaliaSubscription>?, List<CaltaliaNonRenewingPurchase>?, CaltaliaError?) -> Unit
    ) {
        notifyListener()
        callback(subscriptions(), nonRenewingPurchases(), null)
    }

    fun purchase(activity: Activity, details: SkuDetails, block: (CaltaliaPurchaseResult) -> Unit) {
        block(unpaid(details.sku))
    }

    fun purchase(
        activity: Activity,
        product: CaltaliaProduct,
        offerIdToken: String?,
        oldToken: String? = null,
        replacementMode: Int? = null,
        consumable: Boolean = false,
        block: (CaltaliaPurchaseResult) -> Unit
    ) {
        block(unpaid(product.productId))
    }

    private fun unpaid(productId: String) = CaltaliaPurchaseResult(
        null, null, null, CaltaliaError("No store to pay for $productId")
    )

    private fun notifyListener() {
        listener?.run {
            caltaliaSubscriptionsUpdated(subscriptions())
            caltaliaNonRenewingPurchasesUpdated(nonRenewingPurchases())
        }
    }
}
