/*
 * Decides whether the user has premium and keeps the app in step with it. The billing SDK listener
 * calls refreshPremium, which either clears the local flag and relocks tips or hands an expiry to
 * updatePremiumExpiry; that stores the expiry in pPrefs or the account, unlocks tips in Realm,
 * tags the user in OneSignal and emits on premiumFlow. isPremium reads the stored state back
 * without asking the SDK. Nothing updates until listenToCaltalia registers the listener.
 */
package com.cytanex.mywaterapp.other

import android.content.Context.MODE_PRIVATE
import androidx.core.content.edit
import com.android.billingclient.api.SkuDetails
import com.caltalia.sdk.Caltalia
import com.caltalia.sdk.CaltaliaListener
import com.caltalia.sdk.domain.CaltaliaNonRenewingPurchase
import com.caltalia.sdk.domain.CaltaliaSubscription
import com.onesignal.OneSignal
import com.cytanex.mywaterapp.data.container.AdviceContainer
import com.cytanex.mywaterapp.other.extensions.getAppContext
import com.cytanex.mywaterapp.other.extensions.millisToSeconds
import io.realm.Realm
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.debounce
import java.util.concurrent.TimeUnit

object PremiumManager {

    /**
     * Replays the last value to new collectors, and dropping the oldest means tryEmit never fails;
     * debounce then passes only a value that holds for 300 ms.
     */
    private val premiumEvents =
        MutableSharedFlow<Boolean>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val premiumFlow = premiumEvents.asSharedFlow().debounce(300)

    var premiumState: PremiumData = PremiumData.EMPTY
        private set

    /**
     * Holds the logged-out state, the ispre flag and premiumExpiredTimeMillis; the logged-in state
     * lives in the account.
     */
    private val pPrefs = getAppContext().getSharedPreferences("pPrefs", MODE_PRIVATE)


    private fun refreshPremium(premiumManager: PremiumManager) {
        if (Caltalia.hasActiveSubscription()) {

            val activeSub = Caltalia.subscriptions().firstOrNull { it.isActive() }
            val expires = activeSub?.expiresAt

            // An active subscription without an expiry is passed as 0, the same as the one-time
            // purchase.
            premiumManager.updatePremiumExpiry(expires ?: 0)

        } else {
            val nonRenewing = Caltalia.nonRenewingPurchases().find {
                it.productId == "com.cytanex.mywaterapp.full"
            }


            if (nonRenewing != null) {
                val expires = 0L

                premiumManager.updatePremiumExpiry(expires)
                return
            }

            if (nonRenewing == null) {
                // Only ispre is cleared; a stored premiumExpiredTimeMillis stays and still makes
                // isPremium true until it passes.
                pPrefs.edit { putInt("ispre", 0) }

                if (!AppPreferences.getWaterPrefs().isAdvicesUnlockedFromSharing()) {
                    Realm.getDefaultInstance().use { realm ->
                        val adviceContainer = AdviceContainer(realm)
                        realm.executeTransaction(LockAllTransaction(adviceContainer))
                    }
                }
                premiumManager.syncOneSignal(false)
                premiumEvents.tryEmit(premiumManager.isPremium())
                return
            }
        }
    }


    private fun syncOneSignal(premium: Boolean) {
        val tags = org.json.JSONObject()
        if (premium) {
            tags.put("havePremium", "1")
        } else {
            tags.put("havePremium", "0")
        }
        tags.put("debug", "0")

        OneSignal.sendTags(tags, null)
    }

    fun hasMatchingSubscription(): Boolean =
        Caltalia.subscriptions().find { it.productId == premiumState.annual?.sku } != null

    private fun updatePremiumExpiry(expiresAtMilliSeconds: Long) {
        val logedIn = AppPreferences.getWaterPrefs().account.token != null

        // A logged-out expiry only moves forward: a later value is stored, an earlier one is
        // ignored.
        if (!logedIn && expiresAtMilliSeconds > 0) {


            if (expiresAtMilliSeconds > pPrefs.getLong("premiumExpiredTimeMillis", 0L)) {
                pPrefs.edit {
                    putLong("premiumExpiredTimeMillis", expiresAtMilliSeconds)
                }
            }
        }


        // When already premium, only the tag is sent; tips are not unlocked and nothing is emitted
        // here.
        if (isPremium()) {
            syncOneSignal(true)
        } else {

            if (expiresAtMilliSeconds > 0 && logedIn) {
                // the account keeps its expiry in seconds
                if (expiresAtMilliSeconds > TimeUnit.SECONDS.toMillis(AppPreferences.getWaterPrefs().account.premiumExpiredAt)) {
                    // Example: an account value of 100 seconds is 100000 ms, so an expiry of
                    // 150000 ms replaces it with 150 seconds.
                    AppPreferences.getWaterPrefs().updateAccount(
                        AppPreferences.getWaterPrefs().account.apply {
                            premiumExpiredAt = millisToSeconds(expiresAtMilliSeconds)
                        }
                    )
                }

            } else {
                // Reached for an expiry of 0 or when logged out; isPremium reads this flag only
                // while no positive expiry is stored.
                pPrefs.edit { putInt("ispre", 1) }

            }

            Realm.getDefaultInstance().use { realm ->
                val adviceContainer = AdviceContainer(realm)
                realm.executeTransaction(UnlockAllTransaction2(adviceContainer))

            }
            syncOneSignal(true)
            premiumEvents.tryEmit(isPremium())
        }
    }


    /**
     * isPremium() read as a property.
     */
    val isPremium: Boolean
        /**
         * The getter would otherwise compile to isPremium(), clashing with the function of the
         * same name on the JVM.
         */
        @JvmName("isPremiumNow") get() = isPremium()

    /**
     * Asks the store again for the user's purchases; the listener recomputes premium from what it
     * holds.
     */
    fun restorePurchases() {
        Caltalia.restorePurchases { _, _, _ -> }
    }

    /**
     * A positive expiry decides alone by comparing with now; only an expiry of 0 falls back to a
     * flag, ispre when logged out or havePremium equal to "1" for the account.
     */
    fun isPremium(): Boolean =
        AppPreferences.getWaterPrefs().account.token.let { token ->
            if (token == null) {
                pPrefs.getLong("premiumExpiredTimeMillis", 0L).let { millis ->
                    if (millis > 0) (millis > System.currentTimeMillis())
                    else pPrefs.getInt("ispre", 0) == 1
                }
            } else {
                AppPreferences.getWaterPrefs().account.premiumExpiredAt.let { seconds ->
                    val millis = TimeUnit.SECONDS.toMillis(seconds)
                    if (millis > 0) (millis > System.currentTimeMillis())
                    else AppPreferences.getWaterPrefs().account.havePremium == "1"

                }
            }

        }



    /**
     * Takes the first monthly and the first yearly product by ISO 8601 subscription period; a
     * missing one stays null.
     */
    fun setPremiumData(dataList: List<SkuDetails>) {


        premiumState = PremiumData(
            dataList.find { it.subscriptionPeriod == "P1M" },
            dataList.find { it.subscriptionPeriod == "P1Y" }
        )

    }


    fun listenToCaltalia() {
        Caltalia.setListener(object : CaltaliaListener {
            // Fetched products are ignored here; setPremiumData has to be called to fill
            // premiumState.
            override fun caltaliaFetchSkuDetailsProducts(details: List<SkuDetails>) {
            }

            override fun caltaliaNonRenewingPurchasesUpdated(purchases: List<CaltaliaNonRenewingPurchase>) {
                refreshPremium(this@PremiumManager)
                premiumEvents.tryEmit(isPremium())
            }

            override fun caltaliaSubscriptionsUpdated(subscriptions: List<CaltaliaSubscription>) {
                refreshPremium(this@PremiumManager)
                premiumEvents.tryEmit(isPremium())
            }
        })

    }
}
