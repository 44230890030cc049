/*
 * Copies each animation frame's value into the wave view's rotation. The animator must produce
 * Float values, or the cast throws.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.animation.ValueAnimator

class WaveRotationListener(val fragment: MainPageFragment) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        fragment.binding.waveView.rotation = (animation.animatedValue as Float)
    }
}
