// Part of the MPAndroidChart stand-in (see charts/Chart.java): one slice.
package com.github.mikephil.charting.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PieEntry extends Entry {
    public PieEntry(float value) { super(0f, value); }

    public float getValue() { return getY(); }

    public static final Parcelable.Creator<PieEntry> CREATOR = new Parcelable.Creator<PieEntry>() {
        @Override public PieEntry createFromParcel(Parcel in) {
            in.readFloat();
            return new PieEntry(in.readFloat());
        }
        @Override public PieEntry[] newArray(int size) { return new PieEntry[size]; }
    };
}
