/*
 * Restores the view to full opacity, then runs the optional end callback.
 */
package com.cytanex.mywaterapp.other.extensions

import android.view.View

internal class AnimateShowTask(
    private val view: View,
    private val onEnd: (() -> Unit)?
) : Runnable {
    override fun run() {
        view.alpha = 1f
        onEnd?.invoke()
    }
}
