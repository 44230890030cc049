package com.cytanex.mywaterapp.ui.popup.addDrink

import android.graphics.Rect
import android.view.View
import androidx.core.view.WindowInsetsCompat

internal object InsetsPaddingListener : (View, WindowInsetsCompat, Rect) -> WindowInsetsCompat {
    override fun invoke(view: View, windowInsets: WindowInsetsCompat, rect: Rect): WindowInsetsCompat {
        // Only the bottom padding changes, to the bottom system inset. Insets are returned as they
        // are, so other listeners still get them.
        val systemInset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, systemInset)
        return windowInsets
    }
}
