// Part of the MPAndroidChart stand-in (see charts/Chart.java): one bar.
package com.github.mikephil.charting.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) { super(x, y); }

    public static final Parcelable.Creator<BarEntry> CREATOR = new Parcelable.Creator<BarEntry>() {
        @Override public BarEntry createFromParcel(Parcel in) { return new BarEntry(in.readFloat(), in.readFloat()); }
        @Override public BarEntry[] newArray(int size) { return new BarEntry[size]; }
    };
}
