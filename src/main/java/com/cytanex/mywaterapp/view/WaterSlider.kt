package com.cytanex.mywaterapp.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import kotlin.math.roundToInt

/**
 * The weight slider of the daily-norm page: a seek bar whose position runs from 0 to 1. The user's
 * moves go to positionListener; animatePosition moves it from code without calling the listener.
 * startText, endText and bubbleText are the labels at its ends and above its thumb.
 */
class WaterSlider @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : AppCompatSeekBar(context, attrs) {

    var startText: String = ""
    var endText: String = ""
    var bubbleText: String = ""
        set(value) {
            field = value
            contentDescription = value
        }
    var positionListener: ((Float) -> Unit)? = null

    var position: Float = 0f
        private set

    init {
        max = STEPS
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!fromUser) return
                position = progress / STEPS.toFloat()
                positionListener?.invoke(position)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * The position takes the new value at once; the thumb slides there.
     */
    fun animatePosition(value: Float) {
        position = value.coerceIn(0f, 1f)
        ObjectAnimator.ofInt(this, "progress", (position * STEPS).roundToInt()).start()
    }

    private companion object {
        const val STEPS = 1000
    }
}
