/*
 * Shows a premium upgrade screen with a recurring plan and a one-time purchase. The user can buy
 * either one or restore earlier purchases through the Caltalia SDK, and the screen switches to its
 * premium state once premium is active. initViews wires the click handlers and the scroll-driven
 * shadow. refreshContent fills in prices from PremiumManager.premiumState and chooses which
 * controls are visible, and onClick passes each purchase to PurchaseResultHandler. The companion's
 * applyPurchase either saves the expiry locally and calls showPremiumContent, or starts
 * checkPurchaseCoroutine. On close the activity marks default volumes as changed, starts drink
 * sync if a network looks available and asks five widget providers to refresh.
 */
package com.cytanex.mywaterapp.ui.setting

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.ConnectivityManager
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.edit
import androidx.core.view.doOnLayout
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.caltalia.sdk.Caltalia
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.container.AdviceContainer
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.other.extensions.animateLayoutChanges
import com.cytanex.mywaterapp.other.extensions.hide
import com.cytanex.mywaterapp.other.extensions.lazyNone
import com.cytanex.mywaterapp.other.extensions.setTypefaceBold
import com.cytanex.mywaterapp.other.extensions.setTypefaceMedium
import com.cytanex.mywaterapp.other.extensions.show
import com.cytanex.mywaterapp.other.extensions.getStringByName
import com.cytanex.mywaterapp.other.extensions.showToast
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.service.sync.SyncDrinksService
import com.cytanex.mywaterapp.ui.base.deprecated.BaseActivity
import com.cytanex.mywaterapp.widget.Widget2x2Circle
import com.cytanex.mywaterapp.widget.Widget3x1
import com.cytanex.mywaterapp.widget.WidgetAddDrinkProvider
import com.cytanex.mywaterapp.widget.WidgetDropProvider
import com.cytanex.mywaterapp.widget.WidgetGridProvider
import io.realm.Realm
import kotlinx.coroutines.launch

class FullVersionActivity : BaseActivity(),
    View.OnClickListener {

    private val toolbar: Toolbar by lazyNone { findView(R.id.toolbar) }
    private val headerLayout: LinearLayout by lazyNone { findView(R.id.layoutHeader) }
    private val titleView: TextView by lazyNone { findView(R.id.textViewTitle) }
    private val subtitleView: TextView by lazyNone { findView(R.id.textViewSubTitle) }
    private val restoreView: TextView by lazyNone { findView(R.id.textViewRestore) }
    private val contentLayout: LinearLayout by lazyNone { findView(R.id.layoutContent) }
    private val subscribeView: TextView by lazyNone { findView(R.id.textViewSubscribe) }
    private val planView: TextView by lazyNone { findView(R.id.textViewPlans) }
    private val buttonLayout: LinearLayout by lazyNone { findView(R.id.buttonApply) }
    private val priceView: TextView by lazyNone { findView(R.id.textViewPrice) }
    private val scrollView: ScrollView by lazyNone { findView(R.id.scrollView) }

    /**
     * Set when the list is scrolled past the header while the toolbar already has a shadow, so
     * later scroll events do not restart the animator from 0; it is cleared once the list is back
     * above the header.
     */
    private var animationBlocked: Boolean = false
    /**
     * Ensures that subscribeListBottom is tracked at most once for each activity instance.
     */
    private var bottomTracked: Boolean = false

    override fun getLayoutResId(): Int = R.layout.activity_full_version

    override fun initViews() {
        initToolbar(getStringByName("free_premium"), 0f)

        headerLayout.elevation = 3f
        titleView.setTypefaceMedium()
        subtitleView.setTypefaceBold()
        restoreView.setTypefaceMedium()
        restoreView.setOnClickListener(this)
        planView.setOnClickListener(this)
        buttonLayout.setOnClickListener(this)

        // Pads the bottom of the scroll view by the measured height of the content layout so the
        // last rows can scroll clear of it; showPremiumContent repeats this after the buttons are
        // hidden.
        contentLayout.doOnLayout { view ->
            scrollView.updatePadding(bottom = view.measuredHeight)
        }

        // A single animator is shared by every scroll event and ramps the toolbar elevation from 0
        // to 3, which matches the header's resting elevation of 3, so the shadow seems to move
        // from the header to the toolbar.
        val animator = ValueAnimator.ofFloat(0f, 3f)

        scrollView.viewTreeObserver.addOnScrollChangedListener {
            val rect = Rect()
            scrollView.getHitRect(rect)

            // getLocalVisibleRect is true once any part of the restore view is on screen.
            if (restoreView.getLocalVisibleRect(rect) && !bottomTracked) {
                bottomTracked = true
                AnalyticsTracker.track("subscribeListBottom")
            }

            // With a 200 px header, scrollY 250 flattens the header and animates the toolbar up to
            // 3, while scrollY 150 gives the header its shadow back and drops the toolbar to 0.
            if (scrollView.scrollY > headerLayout.height) {
                headerLayout.elevation = 0f
                // A toolbar that is already raised means an earlier run finished or is running, so
                // a restart is blocked to keep the elevation from jumping back to 0.
                if (toolbar.elevation > 0) {
                    animationBlocked = true
                }
                animator.duration = 300L

                animator.addUpdateListener { animatedValue ->
                    toolbar.elevation = animatedValue.animatedValue as Float
                }

                if (!animationBlocked) {
                    animator.start()
                }
            } else {
                animationBlocked = false
                headerLayout.elevation = 3f
                // Cancelling before the reset stops a running animation from raising the toolbar
                // again after it is set to 0.
                animator.cancel()
                toolbar.elevation = 0f
            }
        }
    }

    override fun refreshContent() {
        // If the plan product is null, for example because products are not loaded yet, the plan
        // text is left unchanged.
        val multiplePlans = PremiumManager.premiumState.planProduct
        multiplePlans?.let { product ->
            planView.text = buildString {
                val price = product.price
                val expirable = PremiumManager.hasMatchingSubscription()

                // With no matching subscription, the text is the trial label, ". ", and then the
                // formatted trial price; otherwise it is price/period, so a price of 4.99 and a
                // period of month give 4.99/month.
                if (!expirable) {
                    append(getString(R.string.trial_label))
                    append(". ")
                    append(
                        getString(
                            R.string.trial_price_format,
                            price,
                            getString(R.string.plan_period)
                        )
                    )
                } else {
                    append(price)
                    append('/')
                    append(getString(R.string.plan_period))
                }
            }
        }

        val singlePlan = PremiumManager.premiumState.singleProduct

        singlePlan?.let { product ->
            priceView.text = "${product.price}/${getString(R.string.single_plan_period)}"
        }

        // The non-premium state shows the purchase controls, and the premium state swaps in
        // premium titles and the subscribe view instead.
        if (!PremiumManager.isPremium()) {
            subscribeView.hide()
            planView.show()
            buttonLayout.show()
        } else {
            titleView.text = getString(R.string.premium_title)
            subtitleView.text = getString(R.string.premium_subtitle)
            planView.hide()
            buttonLayout.hide()
            subscribeView.show()
        }

        // This is tracked on every refresh, not only the first one.
        AnalyticsTracker.track("openSubscribeScreen")
    }

    override fun onClick(view: View) {
        val id = view.id

        when (id) {
            R.id.textViewRestore -> {
                // Nothing happens when the user is already premium, and no progress is shown.
                if (PremiumManager.isPremium()) {
                    return
                }

                showProgress()

                Caltalia.restorePurchases { subscriptions, purchases, e ->
                    if (!(subscriptions == null && purchases == null)) {
                        if (PremiumManager.isPremium()) {
                            showPremiumContent()
                            AnalyticsTracker.track("restoreTransactionsSuccessful")
                        } else if (subscriptions?.isEmpty() == true && purchases?.isEmpty() == true) {
                            showToast(R.string.nothing_to_restore)
                        }
                        hideProgress()
                    }
                }

                // This is tracked as soon as the request is made, before the callback runs.
                AnalyticsTracker.track("restoreTransactions")
            }
            R.id.textViewPlans -> {
                // If the product is not loaded, the method returns without showing progress.
                val product = PremiumManager.premiumState.planProduct ?: return

                showProgress()

                Caltalia.purchase(this, product, PurchaseResultHandler(this))
            }
            R.id.buttonApply -> {
                val product = PremiumManager.premiumState.singleProduct ?: return

                showProgress()

                Caltalia.purchase(this, product, PurchaseResultHandler(this))
            }
        }
    }

    override fun onDestroy() {
        // This is set each time the screen closes, whatever was bought.
        AppPreferences.getWaterPrefs().isDefaultVolumesChanged = true
        // Starts as true, so if the connectivity lookup throws, the sync service is still started.
        var isOnline = true

        try {
            val cm =
                MWApplication.Accessors.requireInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // Any one of the four checks is enough to count as online: an active network that is
            // connected, connecting or available, or a mobile or Wi-Fi network that is connected
            // or connecting.
            isOnline = cm.run {
                val activeInfo = activeNetworkInfo
                (activeInfo?.isConnectedOrConnecting == true || activeInfo?.isAvailable == true
                        || getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.isConnectedOrConnecting == true
                        || getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isConnectedOrConnecting == true)
            }
        } catch (e: Exception) {
            Log.e("Network.class", e.message, e)
        }

        if (isOnline) {
            startService(Intent(this, SyncDrinksService::class.java))
        } else {
            Log.d(FullVersionActivity::class.java.name, "no internet connection :( -> not sync")
        }

        // Each broadcast names its provider class explicitly but carries the same update action.
        AnalyticsTracker.track("changeDrinkSizes")
        //refresh all widgets
        Intent(this, WidgetGridProvider::class.java).apply {
            action = "com.cytanex.mywaterapp.update_all_widgets"
            sendBroadcast(this)
        }
        Intent(this, WidgetAddDrinkProvider::class.java).apply {
            action = "com.cytanex.mywaterapp.update_all_widgets"
            sendBroadcast(this)
        }
        Intent(this, WidgetDropProvider::class.java).apply {
            action = "com.cytanex.mywaterapp.update_all_widgets"
            sendBroadcast(this)
        }
        Intent(this, Widget3x1::class.java).apply {
            action = "com.cytanex.mywaterapp.update_all_widgets"
            sendBroadcast(this)
        }
        Intent(this, Widget2x2Circle::class.java).apply {
            action = "com.cytanex.mywaterapp.update_all_widgets"
            sendBroadcast(this)
        }
        // The parent's teardown runs last, after the sync and the widget broadcasts have been
        // sent.
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume but initializes only when OpenUdid is not yet initialized.
        if (!OpenUdid.isInitialized()) {
            OpenUdid.initialize(this)
        }
    }

    /**
     * Internal so that applyPurchase can call it. It runs the unlock transaction on the default
     * Realm, and use closes that instance afterwards.
     */
    internal fun showPremiumContent() {
        titleView.text = getString(R.string.premium_title)
        subtitleView.text = getString(R.string.premium_subtitle)
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction(
                UnlockAllTransaction(AdviceContainer(realm))
            )
        }
        // This is called before the visibility changes below it.
        contentLayout.animateLayoutChanges()
        planView.hide()
        buttonLayout.hide()
        subscribeView.show()
        contentLayout.doOnLayout { view ->
            scrollView.updatePadding(bottom = view.measuredHeight)
        }
    }

    companion object {
        const val DEFAULT_CODE = 0

        /**
         * With a null or blank account token, the sku argument is not used. ptapp is stored, and
         * the expiry comes from the first active subscription, or 0 when there is none. That
         * expiry is saved as premiumExpiredTimeMillis in pPrefs before the premium view is shown.
         * With a token present, checkPurchaseCoroutine runs in the activity's lifecycleScope,
         * which is cancelled when the activity is destroyed.
         */
        fun applyPurchase(activity: FullVersionActivity, sku: String, ptapp: String) {
            if (AppPreferences.getWaterPrefs().account.token.isNullOrBlank()) {
                AppPreferences.getWaterPrefs().ptapp = ptapp
                val subscription = Caltalia.subscriptions().firstOrNull { it.isActive() }
                val expiredTime = subscription?.expiresAt ?: 0L
                val sharedPreferences = activity.getSharedPreferences(
                    "pPrefs",
                    Context.MODE_PRIVATE
                )
                sharedPreferences.edit {
                    putLong("premiumExpiredTimeMillis", expiredTime)
                }
                activity.showPremiumContent()
            } else {
                activity.lifecycleScope.launch { checkPurchaseCoroutine(sku, ptapp, activity) }
            }
        }
    }
}
