/*
 * Tracks whether one tip is unlocked, stored as 0 or 1 in is_opened and changed only through
 * unlock and lock.
 */
package com.cytanex.mywaterapp.data.entity.realm

import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey

open class Advice : RealmObject() {

    @PrimaryKey
    var id: Long = 0
    private var is_opened: Int = 0
    @Ignore
    private val ICON_PREFIX = "tip_"
    @Ignore
    private val TEXT_PREFIX = "tip"

    val isOpened: Boolean
        get() = is_opened == 1

    /**
     * With id 5 this gives tip_5, while textName gives tip5.
     */
    val iconName: String
        get() = ICON_PREFIX + id

    val textName: String
        get() = TEXT_PREFIX + id

    fun unlock() {
        is_opened = 1
    }

    fun lock() {
        is_opened = 0
    }
}
