package com.cytanex.mywaterapp.other.extensions

import android.graphics.Rect
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat

internal class TopPaddingInsets(
    private val view: View,
    private val consumeSides: Boolean
) : (View, WindowInsetsCompat, Rect) -> WindowInsetsCompat {

    override fun invoke(v: View, insets: WindowInsetsCompat, initialPadding: Rect): WindowInsetsCompat {
        var newInsets = insets
        // Example: a top inset of 24 and an initial top padding of 8 give a top padding of 32. The other
        // three sides keep their current padding.
        val topPadding = newInsets.systemWindowInsetTop + initialPadding.top
        view.setPadding(
            view.paddingLeft,
            topPadding,
            view.paddingRight,
            view.paddingBottom
        )
        // When consumeSides is false, the incoming insets are returned unchanged.
        if (consumeSides) {
            // Keeps left, right and bottom system window insets, top one is consumed
            val b = WindowInsetsCompat.Builder(newInsets)
            b.setSystemWindowInsets(Insets.of(newInsets.systemWindowInsetLeft, 0, newInsets.systemWindowInsetRight, newInsets.systemWindowInsetBottom))
            newInsets = b.build()
        }
        return newInsets
    }
}
