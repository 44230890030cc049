/*
 * Records one drink: the beverage, its time, raw volume, a day string, a random token, a source
 * and a changed flag. It can be built with a full Water object or with only a water id. In the
 * id-only case, the getters that read the beverage need setWater to be called first.
 * getCalculatedVolume converts the raw volume with the beverage's coefficient.
 */
package com.cytanex.mywaterapp.data.entity;

import java.io.Serializable;

public class Drinking implements Serializable {

    private long mId;
    private Water mWater;
    private long mWaterId;
    private long mTime;
    private float mVolume;
    private String mDrinkingDay;
    private String mDrinkRandomToken;
    private String mSource;
    private boolean mWasChanged;

    public Drinking(long id, Water water, long time, float volume, String drinking_day, String drinkRandomToken, String source, boolean wasChanged) {
        mId = id;
        mWater = water;
        // The id is read from the object, so passing a null water throws NullPointerException.
        mWaterId = water.getId();
        mTime = time;
        mVolume = volume;
        mDrinkingDay = drinking_day;
        mDrinkRandomToken = drinkRandomToken;
        mSource = source;
        mWasChanged = wasChanged;
    }

    public Drinking(long id, long water_id, long time, float volume, String drinking_day, String drinkRandomToken, String source, boolean wasChanged) {
        mId = id;
        // Left null here; getWaterName, getWaterCoef, getWaterDefaultVolumeId and
        // getCalculatedVolume dereference it until setWater supplies a Water.
        mWater = null;
        mWaterId = water_id;
        mTime = time;
        mVolume = volume;
        mDrinkingDay = drinking_day;
        mDrinkRandomToken = drinkRandomToken;
        mSource = source;
        mWasChanged = wasChanged;
    }

    public long getId() {
        return mId;
    }

    public Water getWater() {
        return mWater;
    }

    public long getTime() {
        return mTime;
    }

    public float getVolume() {
        return mVolume;
    }

    public String getDrinkingDay() {
        return mDrinkingDay;
    }

    public long getWaterId() {
        return mWaterId;
    }

    public String getWaterName() { return mWater.getName(); }

    public float getWaterCoef() { return mWater.getCoef(); }

    public long getWaterDefaultVolumeId() {
        return mWater.getDefaultVolumeId();
    }

    public void setChanged(boolean b) {
        mWasChanged = b;
    }

    public boolean wasChanged() {
        return mWasChanged;
    }

    public float getCalculatedVolume() {
        // Multiplies the raw volume by the coefficient and drops the sign: 250 with coefficient
        // 0.8 gives 200, and -250 also gives 200.
        return Math.abs(mVolume * getWaterCoef());
    }

    public String getRandomToken() {
        return mDrinkRandomToken;
    }

    public String getSource() {
        return mSource;
    }

    public void setWater(Water water) {
        mWater = water;
    }

    public void setRandomTokenAndSource(String randomToken, String source) {
        mDrinkRandomToken = randomToken;
        mSource = source;

    }
}
