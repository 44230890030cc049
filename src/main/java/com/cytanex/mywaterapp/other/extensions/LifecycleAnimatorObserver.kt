/*
 * Ties two animators to a lifecycle. It starts one when the lifecycle reports creation. On
 * destruction it cancels the other and unregisters itself.
 */
package com.cytanex.mywaterapp.other.extensions

import android.animation.ObjectAnimator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleAnimatorObserver(
    private val lifecycle: Lifecycle,
    private val startAnimator: ObjectAnimator,
    private val endAnimator: ObjectAnimator
) :
    LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> startAnimator.start()
            Lifecycle.Event.ON_DESTROY -> {
                endAnimator.cancel()
                // Removing itself drops the lifecycle's reference to this observer once
                // destruction has been handled.
                lifecycle.removeObserver(this)
            }

            else -> {}
        }
    }
}
