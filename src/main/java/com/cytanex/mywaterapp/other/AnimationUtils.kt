package com.cytanex.mywaterapp.other

import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator

object AnimationUtils {

    /**
     * The platform's default: animations start and end slowly.
     */
    fun defaultInterpolator(): Interpolator = AccelerateDecelerateInterpolator()
}
