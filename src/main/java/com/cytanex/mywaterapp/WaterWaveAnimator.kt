/*
 * Drives a WaveView with an AnimatorSet of concurrent ObjectAnimators: an endless wave shift, an
 * endless amplitude swing between minAmplitude and maxAmplitude and, only when the target differs
 * from the view's level, a 2-second eased water-level move. The level animator's start and end are
 * fixed when it is built, so animateToLevel cancels the running set and builds a new one. Level
 * values go to levelListener on every frame and are written back to the view on end or cancel. The
 * constructor turns the wave on and builds the set but does not start it.
 */
package com.cytanex.mywaterapp

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import com.cytanex.mywaterapp.view.WaveView

class WaterWaveAnimator(
    private val waveView: WaveView,
    private val minAmplitude: Float,
    private val maxAmplitude: Float
) {

    private lateinit var animatorSet: AnimatorSet

    /**
     * Starts at 0, so the set built in the constructor includes a level animator only if the
     * view's level is not 0.
     */
    private var targetLevelRatio = 0f
    /**
     * Holds the last animated level, written back to the view when the level animator ends or is
     * cancelled.
     */
    private var currentLevelRatio = 0f

    /**
     * A no-op by default, so the update listener can call it without a null check.
     */
    private var levelListener: (Float) -> Unit = NoOpLevelListener

    init {
        waveView.setShowWave(true)
        buildAnimatorSet()
    }

    private fun buildAnimatorSet() {
        val animatorList = ArrayList<Animator>()
        // ObjectAnimator looks up WaveView's setWaveShiftRatio by name, and the same applies to
        // the other two property strings.
        val waveShiftAnimator =
            ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f)
        // Each 0→1 shift takes 1250 ms and repeats forever, so the set never finishes by itself
        // and runs until it is cancelled.
        waveShiftAnimator.repeatCount = ValueAnimator.INFINITE
        waveShiftAnimator.duration = 1250L
        waveShiftAnimator.interpolator = LinearInterpolator()
        animatorList.add(waveShiftAnimator)

        if (waveView.waterLevelRatio != targetLevelRatio) {
            val startLevelRatio =
                if (waveView.waterLevelRatio > 1f) 1f else waveView.waterLevelRatio
            val waterLevelAnimator = ObjectAnimator.ofFloat(
                waveView, "waterLevelRatio",
                startLevelRatio, targetLevelRatio
            ).apply {
                duration = 2000L
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener { animator ->
                    val levelRatio = animator.getAnimatedValue("waterLevelRatio") as Float
                    levelListener.invoke(levelRatio)
                    currentLevelRatio = levelRatio
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animator: Animator) {
                        waveView.waterLevelRatio = currentLevelRatio
                    }

                    // On cancel the view keeps the interrupted value, e.g. about 0.4 when a
                    // 0.2→0.6 move is cancelled halfway through its time, so the next build starts
                    // from there.
                    override fun onAnimationCancel(animator: Animator) {
                        waveView.waterLevelRatio = currentLevelRatio
                    }
                })
            }

            animatorList.add(waterLevelAnimator)
        }

        val amplitudeAnimator =
            ObjectAnimator.ofFloat(waveView, "amplitudeRatio", minAmplitude, maxAmplitude)
        amplitudeAnimator.repeatCount = ValueAnimator.INFINITE
        // REVERSE swings min→max→min, taking 1800 ms in each direction.
        amplitudeAnimator.repeatMode = ValueAnimator.REVERSE
        amplitudeAnimator.duration = 1800L
        amplitudeAnimator.interpolator = LinearInterpolator()
        animatorList.add(amplitudeAnimator)

        animatorSet = AnimatorSet()
        animatorSet.playTogether(animatorList)
    }

    /**
     * The cancel listener keeps the level where it stopped.
     */
    fun cancelAnimation() {
        animatorSet.cancel()
    }

    fun setLevelListener(listener: (Float) -> Unit) {
        levelListener = listener
    }

    fun animateToLevel(levelRatio: Float) {
        targetLevelRatio = levelRatio
        // Cancelling first lets onAnimationCancel store the interrupted level in the view, and
        // buildAnimatorSet then reads that level as the new start.
        animatorSet.cancel()
        buildAnimatorSet()
        animatorSet.start()
    }
}
