// Part of the MPAndroidChart stand-in (see charts/Chart.java): the chart's legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
