/*
 * Ties the realm to the fragment's view lifecycle rather than to the fragment's own lifecycle. On
 * first read it also registers a callback on the parent fragment manager. When that manager
 * reports that this fragment's view is destroyed, the close is scheduled. closeRealm then
 * unregisters the callback and clears the stored references, so the next read registers again.
 */
package com.cytanex.mywaterapp.other.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import io.realm.Realm
import kotlin.reflect.KProperty

internal class FragmentRealmProperty<F : Fragment>() : RealmProperty<F>() {

    override fun getLifecycleOwner(thisRef: F): LifecycleOwner =
        try {
            // Throws while the fragment has no view; the exception is rethrown with a clearer
            // message.
            thisRef.viewLifecycleOwner
        } catch (e: IllegalStateException) {
            throw IllegalStateException("Fragment doesn't have view associated with it or the view has been destroyed")
        }

    private var callback: FragmentManager.FragmentLifecycleCallbacks? = null
    private var fragmentManager: FragmentManager? = null
    private var fragment: Fragment? = null

    /**
     * Registers a [FragmentManager] callback on first access, which schedules closing the realm.
     */
    override fun getValue(thisRef: F, property: KProperty<*>): Realm {
        if (callback == null) {
            val viewCallback = ViewDestroyCallback()
            val manager = thisRef.parentFragmentManager
            // Passing false means only fragments managed directly by this manager reach the
            // callback.
            manager.registerFragmentLifecycleCallbacks(viewCallback, false)
            fragmentManager = manager
            fragment = thisRef
            callback = viewCallback
        }
        return super.getValue(thisRef, property)
    }

    /**
     * Closes realm and clears the callback reference.
     */
    override fun closeRealm() {
        // A second scheduled close finds the realm already null, so it does no further work.
        super.closeRealm()
        callback?.let { fragmentManager?.unregisterFragmentLifecycleCallbacks(it) }
        fragmentManager = null
        fragment = null
        callback = null
    }

    private inner class ViewDestroyCallback: FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            // The manager reports every fragment's view, and the identity check stops other
            // fragments from closing this realm.
            if (f === fragment) scheduleClose()
        }
    }
}
