package com.cytanex.mywaterapp.other.extensions

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import androidx.core.view.WindowCompat
import androidx.transition.TransitionManager

/**
 * Lets the screen draw behind transparent status and navigation bars; the screen pads its content
 * by the system insets itself.
 */
fun setupWindow(activity: Activity) {
    WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    activity.window.statusBarColor = Color.TRANSPARENT
    activity.window.navigationBarColor = Color.TRANSPARENT
}

/**
 * Animates the changes made to this layout's children in the current frame (views shown, hidden,
 * moved).
 */
fun ViewGroup.animateLayoutChanges() {
    TransitionManager.beginDelayedTransition(this)
}
