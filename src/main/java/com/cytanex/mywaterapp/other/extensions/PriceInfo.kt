package com.cytanex.mywaterapp.other.extensions

import com.android.billingclient.api.ProductDetails

/**
 * A product's price as the store gives it: the text to show, and the amount in micros of the
 * currency.
 */
class PriceInfo(val formattedPrice: String, val priceMicros: Long, val currency: String) {
    fun formattedPrice(): String = formattedPrice

    fun amount(): Double = priceMicros / 1_000_000.0
}

/**
 * A one-time product's price, or the first pricing phase of a subscription's first offer; null when
 * the details hold neither.
 */
fun ProductDetails.priceInfo(): PriceInfo? {
    oneTimePurchaseOfferDetails?.let {
        return PriceInfo(it.formattedPrice, it.priceAmountMicros, it.priceCurrencyCode)
    }
    val phase = subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()
        ?: return null
    return PriceInfo(phase.formattedPrice, phase.priceAmountMicros, phase.priceCurrencyCode)
}
