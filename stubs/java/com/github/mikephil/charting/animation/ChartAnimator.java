// Part of the MPAndroidChart stand-in (see charts/Chart.java): the animation phases; nothing animates here, so both stay at 1.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    public float getPhaseX() { return 1f; }
    public float getPhaseY() { return 1f; }
}
