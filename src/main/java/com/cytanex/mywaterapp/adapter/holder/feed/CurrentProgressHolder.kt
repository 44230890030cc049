/*
 * Shows today's drinking progress as a circular wave that fills to item.percent, switching to a
 * separate content panel once the percent reaches 100. The holder observes the given lifecycle:
 * resume enables and replays the wave animation, pause cancels it, and destroy unregisters the
 * observer. bind2 writes the texts and swaps the container and content panels with a 120 ms fade
 * only when the visible panel changes. bindPayload feeds an updated CurrentProgress object back
 * through bindItem.
 */
package com.cytanex.mywaterapp.adapter.holder.feed

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.transition.Fade
import androidx.transition.TransitionManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cytanex.mywaterapp.WaterWaveAnimator
import com.cytanex.mywaterapp.adapter.base.BaseViewHolder
import com.cytanex.mywaterapp.adapter.entries.MainFeedEntry
import com.cytanex.mywaterapp.databinding.WaveLayoutBinding
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.other.extensions.hide
import com.cytanex.mywaterapp.other.extensions.setInsetsListener
import com.cytanex.mywaterapp.other.extensions.show
import com.cytanex.mywaterapp.view.WaveView

class CurrentProgressHolder(
    lifecycleOwner: LifecycleOwner,
    itemView: View,
) : BaseViewHolder<MainFeedEntry.CurrentProgress>(itemView) {
    /**
     * The wave is animated only while this is true, and the lifecycle observer sets it.
     */
    private var isResumed = false
    internal val vb by viewBinding { WaveLayoutBinding.bind(it.itemView) }

    private val waveAnimator = WaterWaveAnimator(
        vb.wave,
        0.01f,
        0.015f
    )

    init {
        itemView.setInsetsListener { view, insets, _ ->
            val topOffset = insets.systemWindowInsetTop + dpToPx(24)
            view.updatePadding(top = topOffset)
            insets
        }

        vb.wave.apply {
            setShapeType(WaveView.ShapeType.CIRCLE)
            setBorder(dpToPx(4), Color.WHITE)
            // The wave starts empty, and waveAnimator raises it to the bound level later.
            setWaterLevelRatio(0f)
            setShowWave(true)

            // If the wave is not laid out yet or is waiting for layout, its colors are left to
            // ProgressLayoutListener; otherwise they are set right away.
            if (!isLaidOut || isLayoutRequested) {
                addOnLayoutChangeListener(ProgressLayoutListener(this@CurrentProgressHolder))
            } else {
                setWaveColor(0xFF3B97CC.toInt(), 0xFF4BBDFF.toInt())
            }
        }

        val lifecycle = lifecycleOwner.lifecycle
        // The observer lives as long as lifecycleOwner, not as long as one bound item, and it
        // removes itself on ON_DESTROY.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        isResumed = true
                        updateWaveLevel()
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        isResumed = false
                        waveAnimator.cancelAnimation()
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        lifecycle.removeObserver(this)
                    }
                    else -> {}
                }
            }
        })

        setupClickListener(vb.button)
    }

    private fun updateWaveLevel() {
        // A level bound while paused is not animated here; ON_RESUME calls this again to apply it.
        if (!isResumed) return
        try {
            // The percent becomes a 0–1 level, so 45 animates to 0.45.
            waveAnimator.animateToLevel(item.percent / 100f)
        } catch (t: Throwable) {
            // Animation failures are ignored.
        }
    }

    override fun bind2() {
        vb.stat5.text = item.titleText

        // At 100 or more the values go to stat2 and stat4 in the content panel, and the wave is
        // not updated; for example, 100 shows "100%".
        if (item.percent >= 100) {
            vb.stat2.text = "${item.percent}%"
            vb.stat4.text = item.drunkText
            // Returning when the content panel is already visible keeps a rebind from restarting
            // the fade, and the texts above are already updated.
            if (vb.content.visibility == View.VISIBLE) return
            TransitionManager.beginDelayedTransition(
                vb.root, Fade().apply {
                    duration = 120
                    addTarget(vb.container)
                    addTarget(vb.content)
                }
            )
            vb.container.hide()
            vb.content.show()
        } else {
            vb.stat1.text = "${item.percent}%"
            vb.stat3.text = item.drunkText
            updateWaveLevel()
            // The wave level is updated before this check, so repeated binds below 100 still
            // animate the wave without another fade.
            if (vb.container.visibility == View.VISIBLE) return
            TransitionManager.beginDelayedTransition(
                vb.root, Fade().apply {
                    duration = 120
                    addTarget(vb.container)
                    addTarget(vb.content)
                }
            )
            vb.content.hide()
            vb.container.show()

        }
    }

    override fun bindPayload(payload: Bundle) {
        // If the bundle has no object under this key, nothing is rebound.
        payload.getParcelable<MainFeedEntry.CurrentProgress>("key_updated_current_progress_object")?.let { bindItem(it) }
    }

    companion object
}
