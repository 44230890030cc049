/*
 * One-shot layout listener for CurrentProgressHolder: on the first layout change it unregisters
 * itself, then sets two fixed colors on the holder's wave view.
 */
package com.cytanex.mywaterapp.adapter.holder.feed

import android.view.View

class ProgressLayoutListener(private val holder: CurrentProgressHolder) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        v.removeOnLayoutChangeListener(this)
        holder.vb.wave.setWaveColor(0xFF3B97CC.toInt(), 0xFF4BBDFF.toInt())
    }

}
