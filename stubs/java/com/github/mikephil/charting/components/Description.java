// Part of the MPAndroidChart stand-in (see charts/Chart.java): the chart's description text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
