/*
 * When the animation it listens to ends, stores its index, converted to a float, in the activity's
 * currentPercent.
 */
package com.cytanex.mywaterapp.ui.statistics

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndListener(private val activity: OneDayStatActivity, private val index: Int) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        activity.currentPercent = index.toFloat()
    }

}
