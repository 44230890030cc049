/*
 * Shows the premium offer screen. Plan items for the weekly, monthly and annual products are built
 * from the repository and published through a StateFlow that PromoContent receives. Clicking an
 * unselected plan only selects it. Clicking the selected plan, or using the purchase action, buys
 * one of that plan's two products, chosen by AppRepository.isIntroEligible(). The activity
 * finishes after a purchase with no error, or when a purchase update shows the user is premium.
 */
package com.cytanex.mywaterapp.ui.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import com.cytanex.mywaterapp.other.isUnavailable
import com.caltalia.sdk.Caltalia
import com.caltalia.sdk.domain.CaltaliaProduct
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.AppRepository
import com.cytanex.mywaterapp.other.NumberFormats
import com.cytanex.mywaterapp.other.extensions.priceInfo
import com.cytanex.mywaterapp.other.extensions.setupWindow
import com.cytanex.mywaterapp.ui.base.BaseActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class UpdatedPremiumPromoActivity : BaseActivity(0) {

    /**
     * Starts with three empty items. They stay empty if buildPlans finds any product missing.
     */
    private val state = MutableStateFlow(PromoState(PlanItem.empty(), PlanItem.empty(), PlanItem.empty()))

    /**
     * The override skips super, so the default back handling that would finish the activity does
     * not run.
     */
    override fun onBackPressed() {
    }

    private fun buildPlans() {
        val products = AppRepository.getProducts()

        // All six products must be non-null. Otherwise nothing is published and the placeholders
        // remain. The check also lets the products below be used without null handling.
        if (products.annualIntro != null && products.annual != null && products.monthly != null && products.monthlyIntro != null
                        && products.weeklyIntro != null && products.weekly != null) {

            // The intro product's price is shown when it is available, otherwise the regular
            // weekly price. The item still receives both products.
            val weekProduct = if (!products.weeklyIntro.isUnavailable()) products.weeklyIntro else products.weekly
            val weekProductDetails = weekProduct.productDetails
            val weekInfo = weekProductDetails?.priceInfo()

            val weekText = "${weekInfo?.formattedPrice ?: ""}\u00A0/\u00A0${getString(R.string.week)}"
            val weekTitle = "1\u00A0${getString(R.string.week).uppercase()}"

            val weekItem = PlanItem(
                    ItemInfo.Type.Weekly,
                    products.weekly,
                    products.weeklyIntro,
                    weekTitle,
                    weekInfo?.formattedPrice ?: "",
                    weekText,
                    false,
                    null
            )

            val monthProduct = if (!products.monthlyIntro.isUnavailable()) products.monthlyIntro else products.monthly
            val monthProductDetails = monthProduct.productDetails
            val monthInfo = monthProductDetails?.priceInfo()

            val monthText = "${monthInfo?.formattedPrice ?: ""}\u00A0/\u00A0${getString(R.string.month1)}"
            // priceMicros is in millionths of the currency unit, and a month counts as 4 weeks.
            // For example, 9,990,000 micros is 9.99 a month, or about 2.50 a week. A missing price
            // gives 0.0.
            val monthPerWeekValue = (monthInfo?.priceMicros?.toDouble() ?: 0.0) / 1000000.0 / 4.0
            // The currency code precedes the per-week amount, which is formatted with two
            // decimals.
            val monthPerWeekText = "${monthInfo?.currency}\u00A0${NumberFormats.twoDecimalFormat.format(monthPerWeekValue)}" +
                    "\u00A0/\u00A0${getString(R.string.week)}"
            val monthTitle = "1\u00A0${getString(R.string.month1)}".uppercase()


            val monthItem = PlanItem(
                    ItemInfo.Type.Monthly,
                    products.monthly,
                    products.monthlyIntro,
                    monthTitle,
                    monthText,
                    monthPerWeekText,
                    false,
                    null
            )

            val yearProduct = if (!products.annualIntro.isUnavailable()) products.annualIntro else products.annual
            val yearProductDetails = yearProduct.productDetails
            val yearInfo = yearProductDetails?.priceInfo()

            val yearText = "${yearInfo?.formattedPrice ?: ""}\u00A0/\u00A0${getString(R.string.year).lowercase()}"
            // A year counts as 52 weeks: 49,990,000 micros (49.99 a year) becomes about 0.96 a
            // week.
            val yearPerWeekValue = (yearInfo?.priceMicros?.toDouble() ?: 0.0) / 1000000.0 / 52.0
            val yearPerWeekText = "${yearInfo?.currency}\u00A0${NumberFormats.twoDecimalFormat.format(yearPerWeekValue)}" +
                    "\u00A0/\u00A0${getString(R.string.week)}"
            val yearTitle = getString(R.string.year12Months).uppercase()

            // Only the annual item passes true and a label from R.string.best; the other two pass
            // false and null.
            val yearItem = PlanItem(
                    ItemInfo.Type.Annual,
                    products.annual,
                    products.annualIntro,
                    yearTitle,
                    yearText,
                    yearPerWeekText,
                    true,
                    getString(R.string.best)
            )

            // Runs in lifecycleScope, so the update happens on the main thread and is not applied
            // once the activity is destroyed.
            lifecycleScope.launch { state.value = PromoState(yearItem, monthItem, weekItem) }
        }
    }

    /**
     * Does nothing when no plan is selected or the chosen product is null. pickCross picks
     * crossProduct over product.
     */
    fun purchaseSelectedPlan(pickCross: Boolean) {
        state.value.selectedItem?.let {
            val product = if (pickCross) it.crossProduct else it.product
            if (product != null) {
                purchase(product)
            }
        }
    }

    /**
     * A plan needs two clicks to buy: the first selects it, and a second, while it is selected,
     * purchases the product that productFor returns.
     */
    fun onPlanClicked(plan: PlanItem, pickCross: Boolean) {
        val currentState = state.value

        if (plan.isSelected) {
            val forPurchase = plan.productFor(pickCross)
            if (forPurchase != null)
                purchase(forPurchase)
        } else {
            // currentState was captured before the launch, so the new selection is derived from
            // the state at click time.
            lifecycleScope.launch { state.value = currentState.select(plan) }
        }
    }

    private fun purchase(caltaliaProduct: CaltaliaProduct) {
        // Progress shows before the billing flow opens; the callback receives the outcome.
        showProgress()
        Caltalia.purchase(
                this,
                caltaliaProduct,
                caltaliaProduct.offerIdToken(),
        ) { result ->
            dismissProgress()
            // On error the progress is dismissed and the user stays on the offer.
            if (result.error == null) finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        setupWindow(this)
        super.onCreate(savedInstanceState)
        // Intro eligibility is read again on each click, not once at creation.
        setContent { PromoContent(state, { onPlanClicked(it, AppRepository.isIntroEligible()) }, { purchaseSelectedPlan(AppRepository.isIntroEligible()) }) }
        // Plans are built once per creation from the products the repository holds at that moment.
        buildPlans()
        // Any purchase update that leaves the user premium closes the screen, whatever triggered
        // the update.
        AppRepository.observePurchases(this) { if (AppRepository.isPremium()) finish() }
    }
}
