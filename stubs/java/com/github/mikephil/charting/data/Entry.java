// Part of the MPAndroidChart stand-in (see charts/Chart.java): one point of data.
package com.github.mikephil.charting.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Entry implements Parcelable {
    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
    public float getY() { return y; }
    public void setY(float y) { this.y = y; }

    /** Same x and y; a null entry is never equal. */
    public boolean equalTo(Entry e) {
        return e != null && e.x == x && e.y == y;
    }

    @Override public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(x);
        dest.writeFloat(y);
    }

    public static final Parcelable.Creator<Entry> CREATOR = new Parcelable.Creator<Entry>() {
        @Override public Entry createFromParcel(Parcel in) { return new Entry(in.readFloat(), in.readFloat()); }
        @Override public Entry[] newArray(int size) { return new Entry[size]; }
    };
}
