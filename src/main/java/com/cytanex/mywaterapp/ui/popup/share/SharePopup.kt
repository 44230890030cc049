/*
 * Builds a modal chooser of sharing networks entirely in code: a full-screen dimmed frame holds a
 * centered 240dp white card with one 48dp button per network and a final cancel button. Picking a
 * network hands it back through setResult under the key ".picked_social" and then dismisses.
 * Tapping the dim area or cancel dismisses with no result set.
 */
package com.cytanex.mywaterapp.ui.popup.share

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.ViewsHelper
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.other.extensions.lazyNone
import com.cytanex.mywaterapp.other.extensions.setBackgroundColorInt
import com.cytanex.mywaterapp.other.extensions.setTextRes
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.sharing.SocialShareHelper
import com.cytanex.mywaterapp.ui.base.BaseFragment

class SharePopup : BaseFragment() {
    /**
     * Read once, on first use, so the arguments must be attached by then or requireArguments
     * throws. A missing flag counts as false, which hides the INST entry.
     */
    private val showInstagram by lazyNone { requireArguments().getBoolean(".show_instagram", false) }

    override fun createView(): View {
        val layout = FrameLayout(requireContext())
        layout.layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, MATCH_PARENT)
        layout.setBackgroundColorInt(0x99000000.toInt())
        // Taps that land on the dim backdrop rather than on the card close the popup.
        layout.setThrottledClickListener { dismiss() }
        layout.addView(LinearLayout(layout.context).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = dpToPx(12).toFloat()
            }
            // Clipping to the background outline keeps the child buttons drawn inside the 12dp
            // rounded corners.
            outlineProvider = ViewOutlineProvider.BACKGROUND
            clipToOutline = true
            elevation = dpToPx(3).toFloat()

            // Keeps every network except INST, and keeps INST too when showInstagram is true;
            // buttons follow the order of Network.values.
            for (network in SocialShareHelper.Network.values.filter { it != SocialShareHelper.Network.INST || showInstagram }) {

                addView(Button(context).apply {
                    background = ViewsHelper.createBackground(0x14000000)
                    setTextRes(network.titleId)
                    setThrottledClickListener {
                        setResult(BaseFragment.PickAction.PickActionArgs(".picked_social" to network))
                        dismiss()
                    }
                }, ViewGroup.MarginLayoutParams(MATCH_PARENT, dpToPx(48)))
            }
            addView(Button(context).apply {
                background = ViewsHelper.createBackground(0x14000000)
                setTextRes(R.string.common_cancel)
                setThrottledClickListener { dismiss() }
            }, ViewGroup.MarginLayoutParams(MATCH_PARENT, dpToPx(48)))
        }, FrameLayout.LayoutParams(dpToPx(240), WRAP_CONTENT, Gravity.CENTER))
        return layout
    }
}
