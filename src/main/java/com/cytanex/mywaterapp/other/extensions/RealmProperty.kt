/*
 * Opens the default Realm lazily for a delegated property and closes it when the owner's lifecycle
 * ends. getValue asks the subclass for a LifecycleOwner and opens the instance. It then registers
 * an observer whose onDestroy calls scheduleClose or, if the owner is already destroyed, schedules
 * the close at once. closeRealm drops the cached instance, so the next read opens a fresh one.
 */
package com.cytanex.mywaterapp.other.extensions

import android.os.Handler
import android.os.Looper
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.realm.Realm
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

abstract class RealmProperty<R : Any> : ReadOnlyProperty<R, Realm> {
    companion object {
        /**
         * Shared by every property instance so that closes always run on the main thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
    }

    private var realm: Realm? = null

    @CallSuper
    @MainThread
    protected open fun closeRealm(){
        realm?.closeRealm()
        realm = null
    }

    protected abstract fun getLifecycleOwner(thisRef: R): LifecycleOwner

    override fun getValue(thisRef: R, property: KProperty<*>): Realm {
        var value = realm
        if (value == null) {
            realm = null
            // Resolved before the realm opens, so an owner lookup that throws leaves no instance
            // open.
            val lifecycle = getLifecycleOwner(thisRef).lifecycle
            value = Realm.getDefaultInstance()
            when {
                // For a destroyed owner, no observer is added. The instance is cached and closed
                // on the next main-looper pass.
                lifecycle.currentState == Lifecycle.State.DESTROYED -> {
                    logDebug(DestroyedOwnerMessage)
                    realm = value
                    scheduleClose()
                }
                else -> {
                    lifecycle.addObserver(ClearOnDestroyLifecycleObserver(this))
                    realm = value
                }
            }
        } else if (value.isClosed) {
            value = Realm.getDefaultInstance()
            realm = value
        }
        return value
    }

    fun scheduleClose() {
        // post returns false when the message cannot be queued, so the close then runs
        // synchronously instead of being lost.
        if (mainHandler.post { closeRealm() }.not()) {
            closeRealm()
        }
    }

    private class ClearOnDestroyLifecycleObserver(private val property: RealmProperty<*>) : DefaultLifecycleObserver {
        @MainThread
        override fun onDestroy(owner: LifecycleOwner) {
            property.scheduleClose()
        }
    }
}
