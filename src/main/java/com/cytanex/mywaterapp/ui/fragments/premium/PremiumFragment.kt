/*
 * Builds a subscription paywall screen entirely in code: a full-screen scrolling list of feature,
 * review, comparison and price entries, with a bottom panel laid over it that holds a restore
 * button, annual and monthly purchase buttons, and a hidden thank-you block. Once the view exists,
 * updatePriceLabels fills the button captions from the products in AppRepository. For a premium
 * user it also swaps the buttons for the thank-you block through showPurchasedLayout. Purchases,
 * restores and purchase notifications all lead back to updatePriceLabels or showPurchasedLayout,
 * and each of those paths rebuilds the list so its header matches the premium state. When the view
 * is destroyed, every home-screen widget provider is sent an update broadcast.
 */
package com.cytanex.mywaterapp.ui.fragments.premium

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.text.inSpans
import androidx.core.view.updateMargins
import androidx.core.view.updatePadding
import androidx.core.view.updatePaddingRelative
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytanex.mywaterapp.adapter.PremiumScreenAdapter
import com.cytanex.mywaterapp.ui.base.BaseFragment
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.other.DimensionsKt.spToPx

import com.caltalia.sdk.Caltalia
import com.caltalia.sdk.domain.CaltaliaProduct
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.entries.PremiumScreenEntry
import com.cytanex.libanalytics.Analytics
import com.cytanex.mywaterapp.other.AppRepository
import com.cytanex.mywaterapp.other.PremiumOpenedEvent
import com.cytanex.mywaterapp.other.PremiumScreenEvent
import com.cytanex.mywaterapp.other.extensions.*
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.widget.Widget2x2Circle
import com.cytanex.mywaterapp.widget.Widget3x1
import com.cytanex.mywaterapp.widget.WidgetAddDrinkProvider
import com.cytanex.mywaterapp.widget.WidgetDropProvider
import com.cytanex.mywaterapp.widget.WidgetGridProvider

class PremiumFragment : BaseFragment(null) {

    /**
     * Screen source read from the fragment arguments under the key ".from". It is passed into both
     * analytics events and decides whether the opened event is logged.
     */
    private val from: Analytics.PremiumEvent.Feature by argument<Analytics.PremiumEvent.Feature>(".from")

    /**
     * These lateinit views are assigned only inside createView, so updatePriceLabels and
     * showPurchasedLayout must not run before the view has been built.
     */
    private lateinit var bottomContainer: LinearLayout
    private lateinit var buttons: LinearLayout
    private lateinit var grats: LinearLayout

    /**
     * Nullable because the bottom panel's insets listener and adapterListener both reach the list
     * through this field rather than through a local.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * The captions of these two buttons are rewritten by updatePriceLabels; until then, or while
     * their product is missing, they show the generic buy text.
     */
    private lateinit var btnAnnual: AppCompatButton
    private lateinit var btnMonthly: AppCompatButton

    /**
     * Created once per fragment instance and attached to whichever RecyclerView createView makes;
     * buildFeatureList feeds it with submit.
     */
    private val adapter = PremiumScreenAdapter()

    /**
     * Does nothing for a user who is already premium. Progress stays visible until the purchase
     * callback arrives. A null error switches to the purchased layout, while any error only hides
     * the progress and leaves the buttons in place.
     */
    private fun purchase(product: CaltaliaProduct) {
        if (!AppRepository.isPremium()) {
            showProgress()
            Caltalia.purchase(requireActivity(), product, product.offerIdToken()) { result ->
                hideProgress()
                if (result.error == null) {
                    showPurchasedLayout()
                }
            }
        }
    }

    /**
     * Order matters here. The list is rebuilt first so its header switches, and
     * animateLayoutChanges is called on the panel before the buttons and thank-you block swap
     * visibility. Insets are requested last so the panel's insets listener runs again and can
     * resize the list's bottom padding to the new panel height.
     */
    private fun showPurchasedLayout() {
        buildFeatureList()
        bottomContainer.animateLayoutChanges()
        buttons.hide()
        grats.show()
        bottomContainer.requestApplyInsets()
    }

    /**
     * Rebuilds the whole list on each call. The header uses the premium title once the user has
     * premium and the offer title otherwise, so running this again after a purchase is what
     * updates the header.
     */
    private fun buildFeatureList() {
        val context = requireContext()

        // Fixed order: header, intro text, eight feature entries, logo image, user-count text,
        // reviews, the comparison header with its rows, then the price footer.
        val items = buildList<PremiumScreenEntry> {
            // Header - персональное предложение или новые фишки
            val headerTitle = if (AppRepository.isPremium()) {
                context.getString(R.string.free_haveTitle1)
            } else {
                context.getString(R.string.specialOffer)
            }
            add(PremiumScreenEntry.Header(headerTitle))

            // Текст под хедером
            add(PremiumScreenEntry.Text(context.getString(R.string.free_title2)))

            add(PremiumScreenEntry.Feature(
                title = context.getString(R.string.noAdTitle),
                description = context.getString(R.string.noAdText)
            ))
            add(PremiumScreenEntry.Feature(
                title = context.getString(R.string.forgotWriteTitle),
                description = context.getString(R.string.forgotWriteText)
            ))
            add(PremiumScreenEntry.Feature(
                title = context.getString(R.string.manyDrinksTitle),
                description = context.getString(R.string.manyDrinksText)
            ))
            add(PremiumScreenEntry.Feature(
                title = context.getString(R.string.ownBeverages),
                description = context.getString(R.string.createDrinkDescription)
            ))
            add(PremiumScreenEntry.Feature(
                title = context.getString(R.string.ourVolumesTitle),
                description = context.getString(R.string.ourVolumesText)
            ))
            add(PremiumScreenEntry.Feature(
                title = context.getString(R.string.widgetTitle),
                description = context.getString(R.string.widgetText)
            ))
            add(PremiumScreenEntry.Feature(
                title = context.getString(R.string.notifSoundTitle),
                description = context.getString(R.string.notifSoundText)
            ))
            add(PremiumScreenEntry.Feature(
                title = context.getString(R.string.detailedStatsTitle),
                description = context.getString(R.string.detailedStatsText)
            ))

            // Улыбающийся логотип аппы
            add(PremiumScreenEntry.Image(R.drawable.ic_premium_smile_40))

            // "более 5 млн пользователей выбрали..."
            add(PremiumScreenEntry.Text(context.getString(R.string.more5MillionUsers)))

            // Отзывы
            add(PremiumScreenEntry.Reviews)

            // Сравнение функций (флажки)
            add(PremiumScreenEntry.CompareFeatures.Header)

            // These eight comparison rows reuse the feature titles above, except that
            // drinksReorderTitle takes the place of ownBeverages.
            add(PremiumScreenEntry.CompareFeatures.Item(context.getString(R.string.noAdTitle)))
            add(PremiumScreenEntry.CompareFeatures.Item(context.getString(R.string.forgotWriteTitle)))
            add(PremiumScreenEntry.CompareFeatures.Item(context.getString(R.string.manyDrinksTitle)))
            add(PremiumScreenEntry.CompareFeatures.Item(context.getString(R.string.drinksReorderTitle)))
            add(PremiumScreenEntry.CompareFeatures.Item(context.getString(R.string.ourVolumesTitle)))
            add(PremiumScreenEntry.CompareFeatures.Item(context.getString(R.string.widgetTitle)))
            add(PremiumScreenEntry.CompareFeatures.Item(context.getString(R.string.notifSoundTitle)))
            add(PremiumScreenEntry.CompareFeatures.Item(context.getString(R.string.detailedStatsTitle)))

            // Футер с ценами годовой и месячной подписки
            val annualPrice = AppRepository.products().annual()
                ?.productDetails
                ?.priceInfo()
                ?.formattedPrice
                .orEmpty()

            val monthlyPrice = AppRepository.products().monthly()
                ?.productDetails
                ?.priceInfo()
                ?.formattedPrice
                .orEmpty()

            // The footer is always added. A missing product, product details or price info leaves
            // that price text as an empty string instead of dropping the entry.
            add(PremiumScreenEntry.Footer(
                annualPriceText = annualPrice,
                monthlyPriceText = monthlyPrice
            ))
        }

        // A copy of the built list is what gets submitted.
        adapter.submit(items.toList())
    }

    /**
     * Runs on view creation, on every purchase notification and after a restore completes. Each
     * button keeps its previous caption when its product is absent from AppRepository.products().
     */
    private fun updatePriceLabels() {
        val annual = AppRepository.products().annual()
        if (annual != null) {
            val priceText = annual.productDetails?.priceInfo()?.formattedPrice.orEmpty()
            // When isIntroEligible is true, the caption is just price, slash and year string; for
            // example, a formatted price of 9.99 and a year string of year give 9.99/year.
            // Otherwise it is the trial label, a period and a space, then the tryThreeDaysPrice
            // format filled with the price and the year string.
            btnAnnual.text = if (AppRepository.isIntroEligible()) {
                val yearText = getString(R.string.year)
                buildString {
                    append(priceText)
                    append('/')
                    append(yearText)
                }
            } else {
                val words = buildString {
                    append(getString(R.string.tryThreeDaysLabel))
                    append(". ")
                    append(getString(R.string.tryThreeDaysPrice, priceText, getString(R.string.year)))
                }

                words
            }
        }

        val monthly = AppRepository.products().monthly()
        if (monthly != null) {
            // The monthly caption has two lines: the monthly label at 16sp in the main blue, then
            // price, slash and month string in the header color, for example 1.99/month.
            btnMonthly.text = buildSpannedString {
                inSpans(AbsoluteSizeSpan(spToPx(16).toInt())) {
                    color(getColor(R.color.blue_main)) {
                        append(getString(R.string.monthly))
                    }
                }
                append('\n')

                color(getColor(R.color.header_color)) {
                    val priceText = monthly.productDetails?.priceInfo()?.formattedPrice.orEmpty()
                    append(priceText + "/" + getString(R.string.month))
                }
            }
        }

        // Checked on every call, so a restore or an observed purchase that grants premium also
        // hides the buy buttons.
        if (AppRepository.isPremium()) {
            showPurchasedLayout()
        }
    }

    /**
     * Returns a FrameLayout with the list filling it and the bottom panel pinned to the bottom
     * edge on top of the list. The lateinit fields and recyclerView are assigned here as each view
     * is created.
     */
    override fun createView(): View = FrameLayout(requireContext()).apply {
        layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        setBackgroundColor(getColor(R.color.water_full_version_background))

        // The root's listener hands the insets back unchanged.
        setInsetsListener { _, insets, _ -> insets }

        val recycler = RecyclerView(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // The 16dp bottom padding set here is later replaced by the panel's insets listener
            // with the panel height.
            setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16))

            overScrollMode = View.OVER_SCROLL_NEVER
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = this@PremiumFragment.adapter
            // adapterListener is a property initialised when the fragment is constructed, so it is
            // already set when this runs, even though it is declared at the end of the class.
            this@PremiumFragment.adapter.setListener(adapterListener)
        }
        addView(
            recycler,
            ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        recyclerView = recycler

        val bottomLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL

            setBackgroundColor(getColor(R.color.water_full_version_buttons_container))

            setPaddingRelative(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(16))

            // список не должен уходить под нижнюю панель
            setInsetsListener { view, insets, _ ->
                recyclerView?.updatePadding(bottom = view.height)
                // The insets are passed on unchanged; only the list's padding is adjusted.
                insets
            }

            // кнопка восстановления покупок
            val restoreButton = AppCompatButton(context).apply {
                setBackgroundResource(R.drawable.transparent_button_small_flat_selector)
                setTypefaceRegular()
                textSize = 12f
                setTextColor(getColor(R.color.blue_main))
                includeFontPadding = false
                setAllCaps(false)
                setText(R.string.restoreButton)
                setHorizontalPaddingPx(dpToPx(16))
                updatePaddingRelative(top = 0, bottom = 0)
                // Progress covers the restore. When AppRepository calls back, the captions and
                // premium state are refreshed through updatePriceLabels.
                setThrottledClickListener {
                    showProgress()
                    AppRepository.restorePurchases(this@PremiumFragment) {
                        hideProgress()
                        updatePriceLabels()
                    }
                }
            }
            addView(restoreButton, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(28)))

            val buttonsLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL

                showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                dividerDrawable = getDrawableCompat(R.drawable.divider_8_h)

                // кнопка покупки годовой подписки; стиль передаётся и в тему, и в defStyleAttr
                val annualButton = AppCompatButton::class.java
                    .getConstructor(Context::class.java, AttributeSet::class.java, Int::class.java)
                    .newInstance(ContextThemeWrapper(context, R.style.BlueButton), null, R.style.BlueButton)
                    .apply {
                        // This 24dp side padding is applied after construction, so it overrides
                        // any horizontal padding the style sets.
                        setPaddingRelative(dpToPx(24), 0, dpToPx(24), 0)
                        gravity = Gravity.CENTER
                        textSize = 14f
                        setText(R.string.buyButton)

                        setThrottledClickListener {
                            // Taps do nothing while the annual product is not available from
                            // AppRepository.
                            AppRepository.products().annual()?.let { purchase(it) }
                        }
                    }
                addView(
                    annualButton,
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(50), 0f).apply {
                        // Puts 8dp between this button and the restore button above it.
                        updateMargins(top = dpToPx(8))
                    }
                )
                btnAnnual = annualButton

                // кнопка покупки месячной подписки
                val monthlyButton = AppCompatButton::class.java
                    .getConstructor(Context::class.java, AttributeSet::class.java, Int::class.java)
                    .newInstance(ContextThemeWrapper(context, R.style.WhiteButton), null, R.style.WhiteButton)
                    .apply {
                        setPaddingRelative(dpToPx(24), 0, dpToPx(24), 0)
                        gravity = Gravity.CENTER
                        textSize = 14f
                        setText(R.string.buyButton)

                        setThrottledClickListener {
                            // Taps do nothing while the monthly product is not available from
                            // AppRepository.
                            AppRepository.products().monthly()?.let { purchase(it) }
                        }
                    }
                addView(monthlyButton, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(50)))
                btnMonthly = monthlyButton
            }
            addView(
                buttonsLayout,
                ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
            buttons = buttonsLayout

            // контейнер с конфетти и благодарственным сообщением
            val congratsLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL

                addView(
                    AppCompatImageView(context).apply {
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                        setImageResource(R.drawable.ic_premium_confetti_48)
                    },
                    LinearLayout.LayoutParams(dpToPx(48), dpToPx(48), 0f).apply {
                        updateMargins(top = dpToPx(4), bottom = dpToPx(8))
                    }
                )

                addView(
                    AppCompatTextView(context).apply {
                        setTypefaceRegular()
                        gravity = Gravity.CENTER_HORIZONTAL
                        includeFontPadding = false
                        setTextColor(getColor(R.color.text_primary))
                        setText(R.string.alreadyPremium)
                    },
                    ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                )

                // Starts hidden; only showPurchasedLayout makes it visible, at the same time as it
                // hides the purchase buttons.
                hide()
            }
            addView(
                congratsLayout,
                ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
            grats = congratsLayout
        }
        addView(
            bottomLayout,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        )
        bottomContainer = bottomLayout
    }

    /**
     * Sends one explicit broadcast to each of the five widget provider classes, all with the same
     * update action, so each widget type receives it when this screen's view is destroyed.
     */
    override fun onDestroyView() {
        requireContext().sendBroadcast(Intent(requireContext(), WidgetGridProvider::class.java).apply {
            action = "com.cytanex.mywaterapp.update_all_widgets"
        })
        requireContext().sendBroadcast(Intent(requireContext(), WidgetAddDrinkProvider::class.java).apply {
            action = "com.cytanex.mywaterapp.update_all_widgets"
        })
        requireContext().sendBroadcast(Intent(requireContext(), WidgetDropProvider::class.java).apply {
            action = "com.cytanex.mywaterapp.update_all_widgets"
        })
        requireContext().sendBroadcast(Intent(requireContext(), Widget3x1::class.java).apply {
            action = "com.cytanex.mywaterapp.update_all_widgets"
        })
        requireContext().sendBroadcast(Intent(requireContext(), Widget2x2Circle::class.java).apply {
            action = "com.cytanex.mywaterapp.update_all_widgets"
        })

        super.onDestroyView()
    }

    /**
     * Captions are set before the list is built. observePurchases receives this fragment and
     * reruns updatePriceLabels on each notification.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updatePriceLabels()

        AppRepository.observePurchases(this) { updatePriceLabels() }

        buildFeatureList()

        // PremiumOpenedEvent is skipped only when the screen was opened from Settings by a user
        // who is already premium. PremiumScreenEvent is logged on every view creation.
        if (from == Analytics.PremiumEvent.Feature.Settings) {
            if (!AppRepository.isPremium()) {
                AnalyticsTracker.logEvent(PremiumOpenedEvent(from))
            }
        } else {
            AnalyticsTracker.logEvent(PremiumOpenedEvent(from))
        }

        AnalyticsTracker.logEvent(PremiumScreenEvent(from))
    }

    /**
     * Scrolls the list smoothly to the position the adapter reports; the entry itself is ignored.
     */
    private val adapterListener: (PremiumScreenEntry, Int) -> Unit = { _, position ->
        recyclerView?.smoothScrollToPosition(position)
    }

}
