package com.cytanex.mywaterapp.other

import com.caltalia.sdk.domain.CaltaliaProduct
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The products the premium popups sell. The annual and monthly ones are those PremiumManager got
 * from the store; the sale's two products stay null until the store offers them, and the popups
 * wait for them through the flows.
 */
object PremiumProducts {

    private val specialOffer = MutableStateFlow<CaltaliaProduct?>(null)
    private val oldOffer = MutableStateFlow<CaltaliaProduct?>(null)

    fun annual(): CaltaliaProduct? = PremiumManager.premiumState.annual?.let { CaltaliaProduct(it.sku, null) }

    fun monthly(): CaltaliaProduct? = PremiumManager.premiumState.monthly?.let { CaltaliaProduct(it.sku, null) }

    fun specialOfferProduct(): CaltaliaProduct? = specialOffer.value

    fun oldOfferProduct(): CaltaliaProduct? = oldOffer.value

    fun specialOfferFlow(): StateFlow<CaltaliaProduct?> = specialOffer

    fun oldOfferFlow(): StateFlow<CaltaliaProduct?> = oldOffer
}

/**
 * The plans of the updated paywall, each with its intro offer: the annual and monthly ones are
 * those PremiumManager got from the store; the others stay null until the store offers them.
 */
class PromoProducts(
    val annual: CaltaliaProduct?,
    val annualIntro: CaltaliaProduct?,
    val monthly: CaltaliaProduct?,
    val monthlyIntro: CaltaliaProduct?,
    val weekly: CaltaliaProduct?,
    val weeklyIntro: CaltaliaProduct?
)

/**
 * An intro offer is not available to a user who has subscribed before.
 */
fun CaltaliaProduct.isUnavailable(): Boolean = !AppRepository.isIntroEligible()
