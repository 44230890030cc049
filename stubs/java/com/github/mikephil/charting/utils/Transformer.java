// Part of the MPAndroidChart stand-in (see charts/Chart.java): turns values into pixels; a chart that draws nothing keeps them as they are.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {
    public void rectValueToPixel(RectF rect) {}
    public void pointValuesToPixel(float[] points) {}
}
