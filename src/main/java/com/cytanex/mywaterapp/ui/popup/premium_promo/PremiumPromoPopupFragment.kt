/*
 * Shows a premium offer popup with annual and monthly subscription buttons and starts a Caltalia
 * purchase when one is tapped. On view creation it wires the clicks, fills both buttons with
 * styled price text and collects the premium flow in the view scope, so prices refresh or the
 * popup closes as the premium state changes. A purchase disables both buttons until its callback
 * runs; the callback re-enables them and closes the popup only when the result has no error. Each
 * opening also records at most one promo-shown flag, chosen by the drinks count passed in the
 * arguments.
 */
package com.cytanex.mywaterapp.ui.popup.premium_promo

import android.content.res.Resources
import android.graphics.Rect
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowInsetsCompat
import androidx.transition.TransitionManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.caltalia.sdk.Caltalia
import com.caltalia.sdk.CaltaliaPurchaseResult
import com.caltalia.sdk.domain.CaltaliaProduct
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.databinding.FragmentPremiumPromoPopupBinding
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.AppRepository
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.other.TypefaceSpan
import com.cytanex.mywaterapp.other.extensions.getAppContext
import com.cytanex.mywaterapp.other.extensions.argument
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.extensions.priceInfo
import com.cytanex.mywaterapp.other.extensions.setInsetsListener
import com.cytanex.mywaterapp.ui.base.BaseFragment
import kotlinx.coroutines.launch

class PremiumPromoPopupFragment : BaseFragment(R.layout.fragment_premium_promo_popup) {

    /**
     * Read from the fragment arguments under DRINKS_COUNT; it only decides which promo-shown flag
     * gets marked below.
     */
    private val drinksCount by argument<Int>(DRINKS_COUNT)

    private val vb by viewBinding(FragmentPremiumPromoPopupBinding::bind)

    companion object {

        private const val DRINKS_COUNT = ".drinks_count"

    }

    private fun purchaseProduct(product: CaltaliaProduct) {
        // The loading state is shown before the purchase flow opens; the positional nulls and
        // false are passed to Caltalia.purchase unchanged.
        showLoading()
        Caltalia.purchase(
            requireActivity(),
            product,
            product.offerIdToken(),
            null,
            null,
            false,
            purchaseCallback(product)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(vb) {

            root.setInsetsListener(promoInsetsListener())

            root.setThrottledClickListener { dismissPopup() }
            btnClose.setThrottledClickListener { closePopup() }
            // If the product list has no annual or monthly product yet, the tap does nothing and
            // no loading state is shown.
            btnAnnual.setThrottledClickListener { AppRepository.products().annual()?.let { purchaseProduct(it) } }
            btnMonthly.setThrottledClickListener { AppRepository.products().monthly()?.let { purchaseProduct(it) } }

        }

        // Called directly so the buttons have text at once; the premium flow collected below may
        // call it again.
        updatePrices()

        viewScope().launch {

            promoCoroutine()

        }

        when {
            // The first matching branch wins, so one opening marks at most one flag: with
            // drinksCount 9 and neither flag set, only the first is marked, and the second is
            // marked on a later opening. With drinksCount 2 nothing is marked.
            drinksCount >= 3 && !AppPreferences.getWaterPrefs().isPromoShown() ->
                AppPreferences.getWaterPrefs().markPromoShown()
            drinksCount >= 8 && !AppPreferences.getWaterPrefs().isSecondPromoShown() ->
                AppPreferences.getWaterPrefs().markSecondPromoShown()
        }
    }

    /**
     * The buttons stay disabled while the store's purchase flow is open.
     */
    private fun showLoading() = setButtonsEnabled(false)

    private fun hideLoading() = setButtonsEnabled(true)

    /**
     * Both buttons change together, so no second purchase can start while one is pending.
     */
    private fun setButtonsEnabled(enabled: Boolean) {
        vb.btnAnnual.isEnabled = enabled
        vb.btnMonthly.isEnabled = enabled
    }

    /**
     * A purchase that went through closes the popup; a failed one leaves it open to try again.
     */
    private fun purchaseCallback(product: CaltaliaProduct): (CaltaliaPurchaseResult) -> Unit = { result ->
        hideLoading()
        if (result.error == null) closePopup()
    }

    private fun dismissPopup() = dismiss()

    private fun closePopup() = dismiss()

    /**
     * The popup is drawn behind the system bars and keeps its content clear of them.
     */
    private fun promoInsetsListener(): (View, WindowInsetsCompat, Rect) -> WindowInsetsCompat = { v, insets, paddings ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(paddings.left, paddings.top + bars.top, paddings.right, paddings.bottom + bars.bottom)
        insets
    }

    /**
     * Prices are shown again when the premium state changes, and the popup closes once the user is
     * premium.
     */
    private suspend fun promoCoroutine() {
        // collect suspends for as long as the view scope lives, and each emission either closes
        // the popup or rebuilds both price texts.
        PremiumManager.premiumFlow.collect { premium ->
            if (premium) closePopup() else updatePrices()
        }
    }

    private fun buildPriceText(
        product: CaltaliaProduct,
        isWhite: Boolean
    ): SpannedString {

        val spannableBuilder = SpannableStringBuilder()

        // isWhite selects the annual styling: white text, or the fixed blue ARGB color for the
        // monthly button.
        val textColor = if (isWhite) Color.WHITE else 0xFF1769FF.toInt()

        // When the product details or price info are missing, the price part is left empty instead
        // of failing.
        val formatPrice = product.productDetails?.priceInfo()?.formattedPrice() ?: ""
        val value =
            when {
                // isWhite also picks the billing unit: "year" for the annual button, "month" for
                // the monthly one.
                isWhite -> getString(R.string.year).lowercase()
                else -> getString(R.string.month).lowercase()
            }

        val (title, detail) =
            when {
                // A non-premium user sees the trial label, with the price and unit filled into the
                // description string; a premium user sees the plain form, for example
                // "<price>/year".
                isWhite && !AppRepository.isPremium() -> getString(R.string.tryThreeDaysLabel) to getString(
                    R.string.tryThreeDaysDescription, formatPrice, value
                )
                isWhite && AppRepository.isPremium() -> getString(R.string.annual) to "$formatPrice/$value"
                else -> getString(R.string.monthly) to "$formatPrice/$value"

            }

        // Each line's spans run from its own start to the builder's length at that moment, so
        // title styling never reaches the detail text.
        var start: Int

        // Title line: 16sp medium font
        start = spannableBuilder.length
        val span16 = TypefaceSpan(ResourcesCompat.getFont(getAppContext(), R.font.roboto_medium))
        val span14 = ForegroundColorSpan(textColor)

        // The newline falls inside the title spans; because the spans are inclusive-exclusive and
        // end at the current length, the later appended detail does not inherit them.
        spannableBuilder
            .append(title).append("\n")
        spannableBuilder.setSpan(
            span14,
            start,
            spannableBuilder.length,
            SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.setSpan(span16, start, spannableBuilder.length, SPAN_INCLUSIVE_EXCLUSIVE)
        // Converts sp to pixels with the system display metrics and truncates the result, so at a
        // scaled density of 3, 16sp becomes 48px.
        spannableBuilder.setSpan(
            AbsoluteSizeSpan(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, 16f, Resources.getSystem().displayMetrics
                ).toInt()
            ),
            start,
            spannableBuilder.length,
            SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Detail line: 12sp regular font
        start = spannableBuilder.length
        val span10 = TypefaceSpan(ResourcesCompat.getFont(getAppContext(), R.font.roboto_regular))
        val span80 = ForegroundColorSpan(textColor)

        spannableBuilder
            .append(detail)
        spannableBuilder.setSpan(
            span80,
            start,
            spannableBuilder.length,
            SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.setSpan(span10, start, spannableBuilder.length, SPAN_INCLUSIVE_EXCLUSIVE)
        spannableBuilder.setSpan(
            AbsoluteSizeSpan(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, 12f, Resources.getSystem().displayMetrics
                ).toInt()
            ),
            start,
            spannableBuilder.length,
            SPAN_INCLUSIVE_EXCLUSIVE
        )

        // The mutable builder is copied into an immutable SpannedString for the button text.
        return SpannedString(spannableBuilder)
    }

    private fun updatePrices() {

        // Animates the layout change when the button texts are replaced, since their line lengths
        // can change.
        TransitionManager.beginDelayedTransition(vb.root)

        AppRepository.products().annual()?.let {
            vb.btnAnnual.text = buildPriceText(it, true)
        }

        AppRepository.products().monthly()?.let {
            vb.btnMonthly.text = buildPriceText(it, false)
        }

    }

}
