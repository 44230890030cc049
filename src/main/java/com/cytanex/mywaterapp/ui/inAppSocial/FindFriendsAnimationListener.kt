/*
 * Ties an animation to FindFriendsActivity: the buttons layout is shown when the animation starts,
 * and exitPending is set once it ends.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.cytanex.mywaterapp.other.extensions.show

class FindFriendsAnimationListener(private val activity: FindFriendsActivity) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        activity.exitPending = true
    }

    override fun onAnimationStart(animation: Animator) {
        activity.requireButtonsLayout().show()
    }
}
