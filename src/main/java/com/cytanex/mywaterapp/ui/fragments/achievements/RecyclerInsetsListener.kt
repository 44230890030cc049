/*
 * Recomputes the achievements list's top and bottom padding each time window insets arrive,
 * leaving its horizontal padding untouched.
 */
package com.cytanex.mywaterapp.ui.fragments.achievements

import android.graphics.Rect
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdSize
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.view.WaterToolbar

internal class RecyclerInsetsListener(private val recyclerView: RecyclerView) : (View, WindowInsetsCompat, Rect) -> WindowInsetsCompat {

    override fun invoke(p1: View, insets: WindowInsetsCompat, p3: Rect): WindowInsetsCompat {
        // Banner space is reserved only for non-premium users: a 50dp banner at density 2 adds
        // 100px.
        val adHeight = if (!PremiumManager.isPremium()) dpToPx(AdSize.BANNER.height) else 0

        // The top padding is the status inset plus the toolbar height, so the first row starts
        // below the toolbar. The bottom padding adds an 8dp gap above the ad.
        recyclerView.setPadding(
                recyclerView.paddingLeft,
                insets.systemWindowInsetTop + WaterToolbar.toolbarHeight,
                recyclerView.paddingRight,
                insets.systemWindowInsetBottom + dpToPx(8) + adHeight)

        // Returned unchanged, so the same insets stay available to other views.
        return insets
    }
}
