/*
 * Sends ON_CREATE, ON_DESTROY, ON_RESUME and ON_PAUSE to the four block objects, and each of those
 * does nothing. All other lifecycle events are ignored.
 */
package com.cytanex.mywaterapp.other.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class ListenLifecycleObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when(event){
            Lifecycle.Event.ON_CREATE -> ListenLifecycleBlock1()
            Lifecycle.Event.ON_DESTROY -> ListenLifecycleBlock2()
            Lifecycle.Event.ON_RESUME -> ListenLifecycleBlock3()
            Lifecycle.Event.ON_PAUSE -> ListenLifecycleBlock4()
            else -> Unit
        }
    }
}
