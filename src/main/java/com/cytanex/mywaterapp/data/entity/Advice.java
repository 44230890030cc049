/*
 * Represents a tip that is either locked or opened, stored as an int flag where any nonzero value
 * counts as opened; unlock and lock write 1 and 0. Its icon and text resource names append the id
 * to the "tip_" and "tip" prefixes.
 */
package com.cytanex.mywaterapp.data.entity;

import java.io.Serializable;

public class Advice implements Serializable {
    public static final String ICON_PREFIX = "tip_";
    public static final String TEXT_PREFIX = "tip";

    private int mIsOpened;
    private long mId;

    public Advice(long id, int isOpened) {
        mId = id;
        mIsOpened = isOpened;
    }

    public long getId() {
        return mId;
    }

    public int getIsOpened() {
        return mIsOpened;
    }

    public boolean isOpened() {
        return mIsOpened != 0;
    }

    public void unlock() {
        mIsOpened = 1;
    }

    public void lock() {
        mIsOpened = 0;
    }

    public String getIconName() {
        return ICON_PREFIX + mId;
    }

    public String getTextName() {
        return TEXT_PREFIX + mId;
    }
}
