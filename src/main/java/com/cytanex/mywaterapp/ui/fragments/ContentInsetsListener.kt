package com.cytanex.mywaterapp.ui.fragments

import android.graphics.Rect
import android.view.View
import androidx.core.view.WindowInsetsCompat
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.view.WaterToolbar

internal object ContentInsetsListener : (View, WindowInsetsCompat, Rect) -> WindowInsetsCompat {
    override fun invoke(view: View, insets: WindowInsetsCompat, initialState: Rect): WindowInsetsCompat {
        // Top padding is insets.systemWindowInsetTop plus the toolbar height plus 16dp. Bottom padding is
        // insets.systemWindowInsetBottom plus 16dp. Side padding is left unchanged.
        val toolbarHeight = insets.systemWindowInsetTop + WaterToolbar.toolbarHeight + dpToPx(16)
        val bottomInset = insets.systemWindowInsetBottom + dpToPx(16)

        view.setPadding(view.paddingLeft, toolbarHeight, view.paddingRight, bottomInset)
        return insets
    }
}
