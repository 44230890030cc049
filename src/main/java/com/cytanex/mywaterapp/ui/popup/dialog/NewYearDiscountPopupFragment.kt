/*
 * Shows a New Year discount popup that compares the special-offer product's price with the old
 * offer's price and lets the user buy the special offer. bindPrices reads both products from
 * AppRepository, computes percent and fills the highlighted title and both price labels.
 * onViewCreated calls it once directly and again on every emission of either product flow. The
 * percent field carries the value from bindPrices to showPercent, which runs once through
 * view.post, so the rolling text only reflects prices known at that moment.
 */
package com.cytanex.mywaterapp.ui.popup.dialog

import android.os.Bundle
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.color

import by.kirich1409.viewbindingdelegate.viewBinding

import com.caltalia.sdk.Caltalia
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.databinding.FragmentNewYearDiscountBinding
import com.cytanex.mywaterapp.other.AnimationUtils
import com.cytanex.mywaterapp.other.AppRepository
import com.cytanex.mywaterapp.other.extensions.argument
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.extensions.priceInfo

import com.cytanex.mywaterapp.ui.base.BaseFragment
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class NewYearDiscountPopupFragment : BaseFragment(R.layout.fragment_new_year_discount) {

    /**
     * Read from the fragment arguments under the key ".from_deep_link"; false when the key is
     * absent.
     */
    private val fromDeepLink: Boolean by argument(".from_deep_link", false)

    private val binding by viewBinding(FragmentNewYearDiscountBinding::bind)

    /**
     * Null until bindPrices has found both products; afterwards it holds the last computed value.
     */
    private var percent: Int? = null

    private fun bindPrices() {
        // Both products are needed; if either is missing nothing is bound and percent keeps its
        // previous value.
        val specialOffer = AppRepository.products().specialOfferProduct() ?: return
        val oldOffer = AppRepository.products().oldOfferProduct() ?: return
        val specialOfferPriceInfo = specialOffer.productDetails?.priceInfo()
        val specialOfferPriceValue = specialOfferPriceInfo?.amount() ?: 0.0
        val specialOfferPrice = specialOfferPriceInfo?.formattedPrice().orEmpty()
        val oldOfferPriceInfo = oldOffer.productDetails?.priceInfo()
        val oldOfferPriceValue = oldOfferPriceInfo?.amount() ?: 0.0
        val oldOfferPrice = oldOfferPriceInfo?.formattedPrice().orEmpty()

        // The special price as a share of the old price, rounded: 2.99 against 9.99 gives 29.93,
        // stored as 30.
        percent = (specialOfferPriceValue.toFloat() / oldOfferPriceValue.toFloat() * 100).roundToInt()

        // The percent replaces the %s placeholder of the title and is highlighted
        binding.title.text = buildSpannedString {
            val defValue = getString(R.string.newYearSaleTitle)
            append(defValue.substringBefore("%s"))
            // The ARGB literal is a Long because it exceeds the Int range, so toInt() turns it
            // into the signed color int the span takes.
            color(0xFFF23136.toInt()) {
                append("$percent%")
            }
            append(defValue.substringAfter("%s"))
        }

        // The non-breaking space keeps the label and the price together when the text wraps.
        binding.oldPrice.text = "${getString(R.string.NewYearDiscountOldPrice)}\u00a0$oldOfferPrice"
        binding.specialPrice.text = "${getString(R.string.NewYearDiscountSpecialPrie)}\u00a0$specialOfferPrice"

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.rollingText) {
            typeface = ResourcesCompat.getFont(requireContext(), R.font.roboto_bold)
            animationDuration = 800
            this.animationInterpolator = AnimationUtils.defaultInterpolator()
        }

        binding.buyButton.setThrottledClickListener {
            onActionClick()
        }

        with(binding.closeButton) {
            setImageResource(R.drawable.ic_close_circle_24_without_theme)
            setThrottledClickListener {
                onCloseClick()
            }
        }

        // The emitted values are ignored; each emission only makes bindPrices re-read both
        // products from the repository.
        viewScope().launch {
            AppRepository.products().specialOfferFlow()
                .collectLatest {
                    bindPrices()
                }
        }

        viewScope().launch {
            AppRepository.products().oldOfferFlow()
                .collectLatest {
                    bindPrices()

                }
        }

        // Binds what the repository already holds, so the labels are filled before either flow
        // emits and percent can be set before the posted showPercent runs.
        bindPrices()

        // Runs after layout and only once; later flow updates rebind the labels but never reach
        // the rolling text.
        view.post { showPercent() }
    }

    /**
     * The discount rolls in once the popup is laid out; it waits for both products' prices.
     */
    private fun showPercent() {
        percent?.let { binding.rollingText.text = "-$it%" }
    }

    /**
     * Buys the special offer; a purchase that went through closes the popup.
     */
    private fun onActionClick() {
        val product = AppRepository.products().specialOfferProduct() ?: return
        // Only a callback without an error dismisses; after a failed purchase the popup stays
        // open.
        Caltalia.purchase(requireActivity(), product, product.offerIdToken()) { result ->
            if (result.error == null) dismiss()
        }
    }

    private fun onCloseClick() = dismiss()

    companion object
}
