package com.cytanex.mywaterapp.other

import android.content.SharedPreferences
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.caltalia.sdk.Caltalia
import com.cytanex.mywaterapp.data.entity.realm.Weight
import io.realm.Realm
import io.realm.kotlin.toFlow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The account, premium, settings and stored data as the view models read them: each answer comes
 * from AppPreferences, PremiumManager, the EventBus or Realm at the time it is asked.
 */
object AppRepository {

    /**
     * Premium as PremiumManager decides it.
     */
    fun isPremium(): Boolean = PremiumManager.isPremium()

    /**
     * Signed in to the app's account: a token is stored.
     */
    fun isAuthorized(): Boolean = AppPreferences.getWaterPrefs().account.token != null

    /**
     * The detailed statistics are a premium feature.
     */
    fun isEnabled(): Boolean = isPremium()

    fun products(): PremiumProducts = PremiumProducts

    fun getProducts(): PromoProducts = PromoProducts(PremiumProducts.annual(), null, PremiumProducts.monthly(), null, null, null)

    /**
     * The trial is offered to a user who has never subscribed.
     */
    fun isIntroEligible(): Boolean = Caltalia.subscriptions().isEmpty()

    /**
     * Asks the store again for the user's purchases, then calls back on the fragment's thread
     * once premium has been worked out from them.
     */
    fun restorePurchases(fragment: Fragment, onRestored: () -> Unit) {
        Caltalia.restorePurchases { _, _, _ ->
            fragment.activity?.runOnUiThread { if (fragment.isAdded) onRestored() }
        }
    }

    /**
     * Calls back each time premium changes while the owner is started.
     */
    fun observePurchases(owner: LifecycleOwner, onChanged: () -> Unit) {
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                PremiumManager.premiumFlow.collect { onChanged() }
            }
        }
    }

    /**
     * The ids of the statistics events the caches post (loaded and changed days and months), as
     * they are posted.
     */
    fun statisticsEvents(): Flow<Int> = callbackFlow {
        val ids = intArrayOf(
            EventBus.dayStatisticsLoaded, EventBus.dayStatisticsChanged,
            EventBus.monthStatsLoaded, EventBus.monthStatsChanged
        )
        val subscriber = object : EventBus.Subscriber {
            override fun onEvent(eventId: Int, vararg args: Any) {
                trySend(eventId)
            }
        }
        ids.forEach { EventBus.addObserver(subscriber, it) }
        awaitClose { ids.forEach { EventBus.removeObserver(subscriber, it) } }
    }

    /**
     * The stored weights in time order, now and after every change. The Realm instance stays open
     * while the flow is collected.
     */
    fun observeWeights(): Flow<List<Weight>> = flow {
        Realm.getDefaultInstance().use { realm ->
            emitAll(realm.where(Weight::class.java).sort("timestampSec").findAll().toFlow().map { realm.copyFromRealm(it) })
        }
    }

    /**
     * The stored water settings by key, now and after every change of one of them.
     */
    fun settingsFlow(): Flow<Map<String, *>> = callbackFlow {
        val prefs = AppPreferences.getWaterPrefs().prefs
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { changed, _ -> trySend(changed.all) }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        trySend(prefs.all)
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }
}
