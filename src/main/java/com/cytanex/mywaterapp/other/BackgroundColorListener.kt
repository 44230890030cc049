/*
 * Copies each animation frame's color into a RoundedButtonBackground; the animator must produce
 * Int values, otherwise the cast throws ClassCastException.
 */
package com.cytanex.mywaterapp.other

import android.animation.ValueAnimator

class BackgroundColorListener(
    private val background: ViewsHelper.RoundedButtonBackground
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val color = animation.animatedValue as Int
        background.setColor(color)
    }
}
