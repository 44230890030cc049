// Part of the MPAndroidChart stand-in (see charts/Chart.java): the area of the view the chart's content takes.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
    private float width;
    private float height;

    public void setChartDimens(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float contentTop() { return 0f; }
    public float contentBottom() { return height; }
    public boolean isInBoundsLeft(float x) { return x >= 0f; }
    public boolean isInBoundsRight(float x) { return x <= width; }
}
