package com.cytanex.mywaterapp.other.extensions

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Runs the animator while the owner is started: it starts (or goes on) on start, pauses on stop
 * and ends on destroy.
 */
fun Animator.bindToLifecycle(owner: LifecycleOwner) {
    owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> if (isPaused) resume() else if (!isStarted) start()
            Lifecycle.Event.ON_STOP -> pause()
            Lifecycle.Event.ON_DESTROY -> cancel()
            else -> {}
        }
    })
}

/**
 * Ends the animator once this view leaves the window.
 */
fun View.bindAnimator(animator: Animator) {
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}

        override fun onViewDetachedFromWindow(v: View) = animator.cancel()
    })
}

/**
 * Sets the margins given; the others stay.
 */
fun View.setMargins(start: Int? = null, top: Int? = null, end: Int? = null, bottom: Int? = null) {
    updateLayoutParams<ViewGroup.MarginLayoutParams> {
        start?.let { marginStart = it }
        top?.let { topMargin = it }
        end?.let { marginEnd = it }
        bottom?.let { bottomMargin = it }
    }
}
