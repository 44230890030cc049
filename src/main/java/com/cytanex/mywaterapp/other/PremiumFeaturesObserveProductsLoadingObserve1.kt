/*
 * Ties a products-loading callback to a lifecycle, so the callback is dropped from the shared
 * ProductsLoadingCallbacks collection when the owner is destroyed.
 */
package com.cytanex.mywaterapp.other

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.t_2

// Unregisters the products loading callback once the lifecycle is destroyed
class PremiumFeaturesObserveProductsLoadingObserve1(
    val owner: t_2,
    val observer: cd.a_2,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // Every other event is ignored. On destroy, the callback is removed first, and then
            // this observer passes itself to owner.d.
            Lifecycle.Event.ON_DESTROY -> {
                ProductsLoadingCallbacks.getCallbacks().remove(observer)
                owner.d(this)
            }

            else -> {
            }
        }
    }
}
