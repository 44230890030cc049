/*
 * Shows a one-time special-offer popup that compares the special-offer product's price with the
 * old offer's price and lets the user buy the special offer. On first display it records when the
 * offer was opened in the water preferences. bindPrices reads both products from AppRepository,
 * stores percent and fills the title and price labels; it is called once directly and again
 * whenever either product flow emits. showPercent is posted once after that first bind and copies
 * percent into the rolling text. The buy button starts a Caltalia purchase that closes the popup
 * on success, and the close button simply dismisses it.
 */
package com.cytanex.mywaterapp.ui.popup.dialog

import android.os.Bundle
import android.view.View

import androidx.core.content.res.ResourcesCompat

import by.kirich1409.viewbindingdelegate.viewBinding

import com.caltalia.sdk.Caltalia
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.databinding.FragmentOneTimeDiscountBinding
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.AnimationUtils
import com.cytanex.mywaterapp.other.AppRepository
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.extensions.priceInfo

import com.cytanex.mywaterapp.ui.base.BaseFragment
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SpecialOfferDiscountPopupFragment : BaseFragment(R.layout.fragment_one_time_discount) {

    private val binding by viewBinding(FragmentOneTimeDiscountBinding::bind)

    /**
     * Null until both products have been found by bindPrices; showPercent shows nothing while it
     * is null.
     */
    private var percent: Int? = null

    private fun bindPrices() {
        // Returns early when either product is missing, leaving the labels and percent as they
        // were.
        val specialOffer = AppRepository.products().specialOfferProduct() ?: return
        val oldOffer = AppRepository.products().oldOfferProduct() ?: return
        val specialOfferPriceInfo = specialOffer.productDetails?.priceInfo()
        val specialOfferPriceValue = specialOfferPriceInfo?.amount() ?: 0.0
        val specialOfferPrice = specialOfferPriceInfo?.formattedPrice().orEmpty()
        val oldOfferPriceInfo = oldOffer.productDetails?.priceInfo()
        val oldOfferPriceValue = oldOfferPriceInfo?.amount() ?: 0.0
        val oldOfferPrice = oldOfferPriceInfo?.formattedPrice().orEmpty()

        // Special price divided by old price, as a whole percent: 4.99 against 19.99 gives 24.96,
        // stored as 25.
        percent = (specialOfferPriceValue.toFloat() / oldOfferPriceValue.toFloat() * 100).roundToInt()

        with(binding) {
            // The resource string takes the value as its format argument, so 25 is passed in as
            // "25%".
            title.text = getString(R.string.specialDiscountCellTitle, "$percent%")
            // The non-breaking space stops a line break between the label and the price.
            oldPrice.text = "${getString(R.string.NewYearDiscountOldPrice)}\u00a0$oldOfferPrice"
            specialPrice.text = "${getString(R.string.NewYearDiscountSpecialPrie)}\u00a0$specialOfferPrice"
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Store the time the offer was opened for the first time
        if (AppPreferences.getWaterPrefs().specialOfferStartTime == 0L) {
            AppPreferences.getWaterPrefs()
                .setSpecialOfferStartTime(System.currentTimeMillis())
        }

        with(binding.rollingText) {
            typeface = ResourcesCompat.getFont(requireContext(), R.font.roboto_bold)
            animationDuration = 800
            this.animationInterpolator = AnimationUtils.defaultInterpolator()
        }

        with(binding) {
            buyButton.setThrottledClickListener {
                onActionClick()
            }

            closeButton.apply {
                setImageResource(R.drawable.ic_close_circle_24_without_theme)
                setThrottledClickListener {
                    onCloseClick()
                }
            }
        }

        // Each emission triggers a full re-read through bindPrices; the emitted product itself is
        // not used.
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

        // The direct call fills the labels from current repository data without waiting for a flow
        // emission.
        bindPrices()

        // Deferred until the view is laid out; this is the only place the rolling text is set.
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
        // The popup is dismissed only when the result carries no error.
        Caltalia.purchase(requireActivity(), product, product.offerIdToken()) { result ->
            if (result.error == null) dismiss()
        }
    }

    private fun onCloseClick() = dismiss()
}
