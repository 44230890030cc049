/*
 * Holds one achievement's progress: a target count, a current count, a super flag and a
 * comma-separated meta string kept alongside its split array. Resource names for title,
 * description, color and icon are built by appending the id to fixed prefixes, so id 7 gives
 * "ach_name7". Completion is derived from the two counts, and the count setters report only the
 * moment an achievement turns complete.
 */
package com.cytanex.mywaterapp.data.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class Achievement implements Serializable {
    public static final String META_DELIMITER = ",";

    public static final String TITLE_PREFIX = "ach_name";
    public static final String DESC_PREFIX = "ach_descr";
    public static final String COLOR_PREFIX = "achiev_text_color_";
    public static final String ICON_PREFIX = "achiev_icon_";

    private long mId;
    private int mPurposeCount;
    private int mCurrCount;
    private int mIsSuper;
    private String mMeta;
    /**
     * Kept in step with mMeta: the constructor and every meta setter rebuild one from the other.
     */
    private String mMetaArray[];

    public Achievement(long id, int purposeCount, int currCount, int isSuper, String meta) {
        mId = id;
        mPurposeCount = purposeCount;
        mCurrCount = currCount;
        mIsSuper = isSuper;
        mMeta = meta;
        mMetaArray = meta.split(META_DELIMITER);
    }

    public long getId() {
        return mId;
    }

    public String getTitleName() {
        return TITLE_PREFIX + mId;
    }

    public String getDescName() {
        return DESC_PREFIX + mId;
    }

    public String getColorName() {
        return COLOR_PREFIX + mId;
    }

    public String getIconName() {
        return ICON_PREFIX + mId;
    }

    public int getPurposeCount() {
        return mPurposeCount;
    }

    public int getCurrCount() {
        return mCurrCount;
    }

    public int getIsSuper() {
        return mIsSuper;
    }

    public String getMeta() {
        return mMeta;
    }

    public String[] getMetaArray() {
        return mMetaArray;
    }

    public boolean isSuper() {
        return mIsSuper != 0;
    }

    public boolean isCompleted() {
        // Completed once the current count reaches or passes the target: target 10 with current 10
        // or 12 gives true, while current 9 gives false.
        return mPurposeCount - mCurrCount <= 0;
    }

    public void setMeta(String meta) {
        mMeta = meta;
        mMetaArray = meta.split(META_DELIMITER);
    }

    public void addMeta(String value) {
        // The length check keeps a leading delimiter off the first value, so adding "5" to an
        // empty meta gives "5" rather than ",5".
        if (mMeta.length() > 0 ) {
            mMeta += META_DELIMITER + value;
        } else {
            mMeta = value;
        }
        mMetaArray = mMeta.split(META_DELIMITER);
    }

    public void setMetaArray(String metaArray[]) {
        mMetaArray = metaArray;
        mMeta = TextUtils.join(META_DELIMITER, metaArray);
    }

    /**
     * @return true if the achievement has just become completed
     */
    public boolean setCurrCount(int currCount) {
        // Captures the state before the update so the result is true only on the change from
        // incomplete to complete, not on later updates.
        boolean preResult = isCompleted();
        mCurrCount = currCount;
        return (!preResult && isCompleted());
    }

    /**
     * @return true if the achievement has just become completed
     */
    public boolean addCurrCount(int value) {
        // Same rule as setCurrCount, but the value is added to the current count, so a negative
        // value lowers it.
        boolean preResult = isCompleted();
        mCurrCount += value;
        return (!preResult && isCompleted());
    }
}
