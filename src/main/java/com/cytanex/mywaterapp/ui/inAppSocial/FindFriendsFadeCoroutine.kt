/*
 * Fades the find-friends buttons layout out over 150 ms and, only when the animation ends, hides
 * it and clears the activity's exitPending flag.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.cytanex.mywaterapp.other.extensions.hide

internal class FindFriendsFadeCoroutine(private val activity: FindFriendsActivity) {
    operator fun invoke() {
        FindFriendsActivity.Companion.requireButtonsLayout(activity).animate().alpha(0f)
                .setDuration(150L)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        FindFriendsActivity.Companion.requireButtonsLayout(activity).hide()
                        // Reset here, after the fade, so the pending state spans the whole
                        // animation.
                        activity.exitPending = false
                    }
                }).start()
    }
}
