// Stand-in for MPAndroidChart, which no registry serves: plain chart views that keep the data,
// axes, legend, renderer and formatters they are given, and draw nothing more. Only the members the
// app calls are here.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<?>> extends View {
    private T data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final ChartAnimator animator = new ChartAnimator();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    /**
     * Null until setRenderer is called, while in MPAndroidChart each chart type makes its own
     * renderer when created.
     */
    private DataRenderer renderer;
    private boolean touchEnabled = true;

    public Chart(Context context) { super(context); }
    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }
    public Chart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewPortHandler.setChartDimens(w, h);
    }

    public T getData() { return data; }
    /**
     * Only stores the data, while MPAndroidChart also recalculates and redraws.
     */
    public void setData(T data) { this.data = data; }
    public Description getDescription() { return description; }
    public void setDescription(Description description) { this.description = description; }
    public Legend getLegend() { return legend; }
    public ChartAnimator getAnimator() { return animator; }
    public ViewPortHandler getViewPortHandler() { return viewPortHandler; }
    public DataRenderer getRenderer() { return renderer; }
    public void setRenderer(DataRenderer renderer) { this.renderer = renderer; }
    public boolean isTouchEnabled() { return touchEnabled; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    /**
     * These three setters ignore their argument, while MPAndroidChart keeps each setting.
     */
    public void setDragDecelerationEnabled(boolean enabled) {}
    public void setHardwareAccelerationEnabled(boolean enabled) {}
    public void setDrawMarkers(boolean enabled) {}
}
