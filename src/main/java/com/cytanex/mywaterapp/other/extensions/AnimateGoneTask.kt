/*
 * Calls the view's hide extension, then the optional end callback, if given.
 */
package com.cytanex.mywaterapp.other.extensions

import android.view.View

internal class AnimateGoneTask(
    private val view: View,
    private val onEnd: (() -> Unit)?
) : Runnable {
    override fun run() {
        view.hide()
        onEnd?.invoke()
    }
}
