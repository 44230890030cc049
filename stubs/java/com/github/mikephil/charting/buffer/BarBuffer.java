// Part of the MPAndroidChart stand-in (see charts/Chart.java): the corners of each bar (left, top, right, bottom), four floats a bar.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarBuffer {
    public final float[] buffer;
    private float phaseX = 1f;
    private float phaseY = 1f;
    private boolean inverted;
    private float barWidth = 1f;

    public BarBuffer(int size) { buffer = new float[size]; }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public void setInverted(boolean inverted) { this.inverted = inverted; }

    public void setBarWidth(float barWidth) { this.barWidth = barWidth; }

    /**
     * Stacked entries give one bar from their y here, while MPAndroidChart writes a rectangle for
     * each stack value.
     */
    public void feed(IBarDataSet data) {
        int bars = (int) Math.min(Math.ceil(data.getEntryCount() * phaseX), buffer.length / 4);
        for (int i = 0; i < bars; i++) {
            float x = data.getEntryForIndex(i).getX();
            float y = data.getEntryForIndex(i).getY() * phaseY;
            float top = y >= 0 ? y : 0f;
            float bottom = y <= 0 ? y : 0f;
            buffer[i * 4] = x - barWidth / 2f;
            buffer[i * 4 + 1] = inverted ? bottom : top;
            buffer[i * 4 + 2] = x + barWidth / 2f;
            buffer[i * 4 + 3] = inverted ? top : bottom;
        }
    }
}
