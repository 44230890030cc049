/*
 * Holds one water row's views, already found. This class does no lookup itself, so whoever builds
 * it supplies every view, and getRoot returns the FrameLayout it was given.
 */
package com.cytanex.mywaterapp.databinding

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.cytanex.mywaterapp.view.ColorDotView

/**
 * The views of item_statistics_drinks_water, as StatisticsDrinksWaterHolderBinding finds them.
 */
class ItemStatisticsDrinksWaterBinding(
    private val rootView: FrameLayout,
    val colorDot: ColorDotView,
    val ivWaterIcon: AppCompatImageView,
    val tvWaterPercent: AppCompatTextView,
    val tvWaterTitle: AppCompatTextView,
    val tvWaterVolume: AppCompatTextView
) : ViewBinding {
    /**
     * Returns the constructor's root unchanged.
     */
    override fun getRoot(): FrameLayout = rootView
}
