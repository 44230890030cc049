// Part of the MPAndroidChart stand-in (see charts/Chart.java): the data sets a chart shows; value styling set here goes to each of them.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T> {
    private final List<T> dataSets;

    @SafeVarargs
    public ChartData(T... dataSets) { this.dataSets = Arrays.asList(dataSets); }

    public List<T> getDataSets() { return dataSets; }

    public void setValueFormatter(ValueFormatter formatter) {
        for (T set : dataSets) ((DataSet<?>) set).setValueFormatter(formatter);
    }

    public void setValueTextSize(float size) {
        for (T set : dataSets) ((DataSet<?>) set).setValueTextSize(size);
    }

    public void setValueTextColor(int color) {
        for (T set : dataSets) ((DataSet<?>) set).setValueTextColor(color);
    }
}
