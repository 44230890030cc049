/*
 * Forwards each insets dispatch to the block, together with the padding captured at construction.
 * The block therefore works from a fixed baseline, and repeated dispatches do not add up.
 */
package com.cytanex.mywaterapp.other.extensions

import android.graphics.Rect
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

internal class InsetsPaddingListener(
    private val block: (View, WindowInsetsCompat, Rect) -> WindowInsetsCompat,
    private val initialPadding: Rect
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat =
        block(v, insets, initialPadding)
}
