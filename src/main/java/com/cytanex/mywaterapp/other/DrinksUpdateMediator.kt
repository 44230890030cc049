/*
 * Keeps one process-wide list of callbacks, each tied to a lifecycle owner. A callback runs
 * whenever notifyListeners is called. addListener also registers an observer that drops the
 * callback on ON_DESTROY, so callers never remove it themselves.
 */
package com.cytanex.mywaterapp.other

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.ConcurrentModificationException

object DrinksUpdateMediator {

    fun interface DrinksUpdateListener {
        fun onDrinksUpdated()
    }

    private val listeners = mutableListOf<DrinksUpdateListener>()

    fun addListener(lifecycleOwner: LifecycleOwner, listener: DrinksUpdateListener) {
        // A destroyed owner would never send ON_DESTROY to remove the listener, so it is not
        // added.
        if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        listeners += listener
        val lifecycle = lifecycleOwner.lifecycle
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    listeners.remove(listener)
                    lifecycle.removeObserver(this)
                }
            }
        })
    }

    fun notifyListeners() {
        val initialSize = listeners.size
        for (i in listeners.indices) {
            // A listener that adds or removes listeners during dispatch changes the size and
            // aborts the loop.
            if (listeners.size != initialSize) throw ConcurrentModificationException()
            listeners[i].onDrinksUpdated()
        }
    }

}
