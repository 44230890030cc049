/*
 * Layout listener that, after the view's first layout change, colors the wave view's two layers
 * with the fragment's top and bottom progress wave colors.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.view.View
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.extensions.getFragmentColor
import com.cytanex.mywaterapp.view.WaveView

class WaveLayoutListener(private val waveView: WaveView, private val fragment: MainPageFragment) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        p1: Int,
        p2: Int,
        p3: Int,
        p4: Int,
        p5: Int,
        p6: Int,
        p7: Int,
        p8: Int
    ) {
        // Unregistering first makes this run only once, so later layouts leave the colors alone.
        view.removeOnLayoutChangeListener(this)
        val topLayer = fragment.getFragmentColor(R.color.progress_wave_top)
        val bottomLayer = fragment.getFragmentColor(R.color.progress_wave_bottom)
        waveView.setWaveColor(topLayer, bottomLayer)
    }

}
