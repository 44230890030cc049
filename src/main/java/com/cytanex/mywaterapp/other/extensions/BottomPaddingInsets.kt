package com.cytanex.mywaterapp.other.extensions

import android.graphics.Rect
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat

internal class BottomPaddingInsets(
    private val view: View,
    private val consumeSides: Boolean
) : (View, WindowInsetsCompat, Rect) -> WindowInsetsCompat {

    override fun invoke(v: View, insets: WindowInsetsCompat, initialPadding: Rect): WindowInsetsCompat {
        var newInsets = insets
        // Example: a bottom inset of 48 and an initial bottom padding of 16 give a bottom padding of 64. Left,
        // top and right padding stay as they are.
        val bottomPadding = newInsets.systemWindowInsetBottom + initialPadding.bottom
        view.setPadding(
            view.paddingLeft,
            view.paddingTop,
            view.paddingRight,
            bottomPadding
        )
        // When consumeSides is false, the incoming insets are returned unchanged.
        if (consumeSides) {
            // Keeps left, top and right system window insets, bottom one is consumed
            val newInitialPadding = Rect(
                newInsets.systemWindowInsetLeft,
                newInsets.systemWindowInsetTop,
                newInsets.systemWindowInsetRight,
                0
            )
            val b = WindowInsetsCompat.Builder(newInsets)
            b.setSystemWindowInsets(
                Insets.of(
                    newInitialPadding.left,
                    newInitialPadding.top,
                    newInitialPadding.right,
                    newInitialPadding.bottom
                )
            )
            newInsets = b.build()
        }
        return newInsets
    }
}
