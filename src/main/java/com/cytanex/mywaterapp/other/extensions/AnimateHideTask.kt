/*
 * Calls the view's makeInvisible extension, then the optional end callback, if given.
 */
package com.cytanex.mywaterapp.other.extensions

import android.view.View

internal class AnimateHideTask(
    private val view: View,
    private val onEnd: (() -> Unit)?
) : Runnable {
    override fun run() {
        view.makeInvisible()
        onEnd?.invoke()
    }
}
