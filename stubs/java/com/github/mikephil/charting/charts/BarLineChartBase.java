// Part of the MPAndroidChart stand-in (see charts/Chart.java): charts with x and y axes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.Transformer;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final XAxis xAxis = new XAxis();
    private final Transformer transformer = new Transformer();
    private boolean dragEnabled = true;
    private boolean doubleTapToZoomEnabled = true;

    public BarLineChartBase(Context context) { super(context); }
    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public XAxis getXAxis() { return xAxis; }
    /**
     * The argument is ignored, so both axes share one transformer, while MPAndroidChart keeps one
     * for each axis.
     */
    public Transformer getTransformer(YAxis.AxisDependency which) { return transformer; }
    public boolean isInverted(YAxis.AxisDependency axis) { return (axis == YAxis.AxisDependency.LEFT ? axisLeft : axisRight).isInverted(); }
    public boolean isDragEnabled() { return dragEnabled; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public boolean isDoubleTapToZoomEnabled() { return doubleTapToZoomEnabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoomEnabled = enabled; }
    /**
     * These five setters ignore their argument, while MPAndroidChart keeps each setting.
     */
    public void setDrawBorders(boolean enabled) {}
    public void setDrawGridBackground(boolean enabled) {}
    public void setAutoScaleMinMaxEnabled(boolean enabled) {}
    public void setScaleEnabled(boolean enabled) {}
    public void setPinchZoom(boolean enabled) {}
}
