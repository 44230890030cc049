// Part of the MPAndroidChart stand-in (see charts/Chart.java): the bars of a bar chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    public BarDataSet(List<BarEntry> values, String label) { super(values, label); }

    /**
     * Fixed values with no setters; MPAndroidChart starts from these defaults but lets them be
     * changed.
     */
    @Override public int getBarBorderColor() { return 0xFF000000; }
    @Override public float getBarBorderWidth() { return 0f; }
    @Override public int getBarShadowColor() { return 0xFFD7D7D7; }
    @Override public GradientColor getGradientColor() { return null; }
    @Override public List<GradientColor> getGradientColors() { return null; }
    @Override public GradientColor getGradientColor(int index) { return null; }
}
