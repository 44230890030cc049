/*
 * Describes one beverage: its name, a conversion coefficient, a default volume id, default volume
 * indexes for millilitres and ounces, a tag, and two sort values. Only the current sort can change
 * after construction, through setSort; the default sort stays as given.
 */
package com.cytanex.mywaterapp.data.entity;

import java.io.Serializable;

public class Water implements Serializable {

    private final String PREV_ICON_MAME = "ic_";     // Префикс имени иконки
    private long mId;
    private String mName;
    private float mCoef;                            // Коэфициэнт для конвертации в воду
    private long mDefaultVolumeId;                  // Id дефолтного размера
    private int mSort;
    /**
     * Fixed at construction, unlike mSort, so the original order stays available after setSort
     * changes the current one.
     */
    private int defSort;
    private int drinkTag;
    private int defVolIndexMl;                      // Индекс дефолтного объема, мл
    private int defVolIndexOz;                      // Индекс дефолтного объема, oz


    public Water(long id, String name, float coef, long defaultVolumeId, int sort, int defaultSort, int drinkTag, int defVolIndexMl, int defVolIndexOz) {
        mId = id;
        mName = name;
        mCoef = coef;
        mDefaultVolumeId = defaultVolumeId;
        mSort = sort;
        defSort = defaultSort;
        this.drinkTag = drinkTag;
        this.defVolIndexMl = defVolIndexMl;
        this.defVolIndexOz = defVolIndexOz;
    }

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public float getCoef() {
        return mCoef;
    }

    public long getDefaultVolumeId() {
        return mDefaultVolumeId;
    }

    public int getSort() {
        return mSort;
    }

    public int getDefSort() {
        return defSort;
    }

    public int getDrinkTag() {
        return drinkTag;
    }

    public int getDefVolIndexMl() {
        return defVolIndexMl;
    }

    public int getDefVolIndexOz() {
        return defVolIndexOz;
    }

    /**
     * Returns the same value as getName.
     */
    public String getStringName() {
        return mName;
    }

    /* Возвращает имя иконки: префикс + имя строчными буквами */
    public String getIconName() {
        // Lowercases with the default locale, so the name "Coffee" gives "ic_coffee"; a null name
        // throws NullPointerException.
        return PREV_ICON_MAME + mName.toLowerCase();
    }

    public void setSort(int sort){
        mSort = sort;
    }
}
