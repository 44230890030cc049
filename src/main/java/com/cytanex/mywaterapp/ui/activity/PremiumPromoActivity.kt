/*
 * Shows a premium upsell screen that puts the subscription price into its message and lets the
 * user either buy or skip. Buying hands the product to Caltalia, and any purchase it returns goes
 * to handlePurchase. Without an account token, handlePurchase saves the token and expiry locally;
 * with one, it asks the server to check the purchase. A successful purchase unlocks every advice
 * in Realm. Skipping and every finished purchase path both restart MainActivity in a fresh task.
 */
package com.cytanex.mywaterapp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.edit
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.transition.TransitionManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.android.billingclient.api.SkuDetails
import com.caltalia.sdk.Caltalia
import com.caltalia.sdk.CaltaliaPurchaseResult
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.data.container.AdviceContainer
import com.cytanex.mywaterapp.databinding.ActivityPremiumPromoBinding
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.other.extensions.getAppContext
import com.cytanex.mywaterapp.other.extensions.setInsetsListener
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.extensions.setupWindow
import com.cytanex.mywaterapp.other.extensions.showToast
import com.cytanex.mywaterapp.ui.MainActivity
import com.cytanex.mywaterapp.ui.base.BaseActivity
import io.realm.Realm
import java.util.Locale
import kotlinx.coroutines.launch

class PremiumPromoActivity : BaseActivity(R.layout.activity_premium_promo) {
    private val vb: ActivityPremiumPromoBinding by viewBinding(ActivityPremiumPromoBinding::bind)
    override fun onCreate(savedInstanceState: Bundle?) {
        setupWindow(this)
        super.onCreate(savedInstanceState)
        vb.root.setInsetsListener { v, insets, _ ->
            // pad the view by the top and bottom insets
            v.updatePadding(
                left = v.paddingLeft,
                top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top,
                right = v.paddingRight,
                bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            )
            insets
        }
        // Skipping goes straight to the main screen, with no purchase and nothing unlocked.
        vb.btnSkipPromo.setThrottledClickListener {
            onPurchaseFlowFinished(this)
        }

        vb.btnTryPremiumPromo.setThrottledClickListener {
            // The product is read again at tap time, so it still works if it loads after onCreate;
            // while it is null, a tap does nothing.
            val product = PremiumManager.premiumState.skuDetails
            if (product != null) {
                makePurchase(product)
            }
        }

        val product = PremiumManager.premiumState.skuDetails
        // Without a product, the message keeps the layout's text and nothing here sets it later.
        if (product == null) {
            showToast("Products are not loaded yet")
        } else {
            val price = product.price
            TransitionManager.beginDelayedTransition(vb.root)
            // The message is filled from the product's formatted price and the lowercased "year"
            // string.
            vb.messageText.text =
                getString(R.string.new_advice_confirm_message, price, getString(R.string.year).lowercase(Locale.getDefault()))
        }

    }

    private fun unlockAdvices() {
        // use closes the Realm instance afterwards, and the unlock is written inside a
        // transaction.
        Realm.getDefaultInstance().use { realm ->
            val adviceContainer = AdviceContainer(realm)
            realm.executeTransaction {
                adviceContainer.unlockAll()
            }
        }
    }

    private fun makePurchase(product: SkuDetails) {
        // The progress shown here is dismissed only in the purchase callback.
        showProgress()
        Caltalia.purchase(
            this,
            product
        ) { result: CaltaliaPurchaseResult ->
            val purchase = result.purchase
            // A null purchase, as when the flow is cancelled or fails, leaves the user on this
            // screen.
            if (purchase != null) {
                // Only the purchase's first product id is passed on as the sku.
                handlePurchase(this, purchase.products.first(), purchase.purchaseToken)
            }
            // This runs right after handlePurchase returns, so in the server branch progress is
            // dismissed before the check finishes.
            onPurchaseAttemptDone(this)
        }
    }

    private fun openMainScreen() {
        val intent = Intent(applicationContext, MainActivity::class.java)
        intent.putExtra("FIRST_LAUNCH", true)
        // Clearing the task and starting a new one removes this screen, so the user cannot
        // navigate back to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    override fun onStart() {
        super.onStart()
        // The promo is marked seen on every start, even if the user leaves without choosing.
        AppPreferences.getWaterPrefs().markPromoSeen()
    }

    /**
     * Both buttons remain the only ways off this screen.
     */
    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    companion object {

        fun handlePurchase(activity: PremiumPromoActivity, sku: String, purchaseToken: String) {
            val userToken = AppPreferences.getWaterPrefs().account.token
            if (userToken.isNullOrBlank()) {
                AppPreferences.getWaterPrefs().setPtapp(purchaseToken)

                // The expiry comes from the first active subscription, falling back to 0 when none
                // is active.
                val expirationTime =
                    Caltalia.subscriptions().firstOrNull { it.isActive }?.expiresAt ?: 0L
                val sharedPrefs = getAppContext().getSharedPreferences(
                    "pPrefs",
                    Context.MODE_PRIVATE
                )
                sharedPrefs.edit {
                    putLong("premiumExpiredTimeMillis", expirationTime)
                }
                onPurchaseSuccess(activity)
                onPurchaseFlowFinished(activity)
            } else {
                // Because this runs in lifecycleScope, destroying the activity cancels the check,
                // and the main screen is then not opened.
                activity.lifecycleScope.launch {
                    val result = ApiRouter.Checkout.checkPurchase(sku, purchaseToken)
                    if (result is WaterResult.Success) {
                        onPurchaseSuccess(activity)
                    } else if (result is WaterResult.Error) {
                        showToast(R.string.text_error_generic)
                    }
                    // The main screen opens after success, error or any other result; only Success
                    // unlocks the advices.
                    onPurchaseFlowFinished(activity)
                }
            }
        }

        private fun onPurchaseSuccess(activity: PremiumPromoActivity) {
            activity.unlockAdvices()
        }

        private fun onPurchaseFlowFinished(activity: PremiumPromoActivity) {
            activity.openMainScreen()
        }

        private fun onPurchaseAttemptDone(activity: PremiumPromoActivity) {
            activity.dismissProgress()
        }
    }
}
