/*
 * Holds one achievement's progress as a Realm record that can also travel as a Parcelable.
 * incCurrCount moves curr_count toward purpose_count and reports only the step that completes it.
 * meta builds up as comma-joined values that metaArray reads back, and resource names come from
 * fixed prefixes plus the id.
 */
package com.cytanex.mywaterapp.data.entity.realm

import android.os.Parcel
import android.os.Parcelable

import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey

import kotlin.jvm.JvmField

open class Achievement() : RealmObject(), Parcelable {

    @PrimaryKey
    var id: Long = 0
    var purpose_count: Int = 0
    var curr_count: Int = 0
    var is_super: Int = 0
    var meta: String? = null

    @Ignore
    val META_DELIMITER = ","

    @Ignore
    val COLOR_PREFIX = "achiev_text_color_"

    @Ignore
    val ICON_PREFIX = "achiev_icon_"

    @Ignore
    val TITLE_PREFIX = "ach_name"

    @Ignore
    val DESC_PREFIX = "ach_descr"

    /**
     * With id 7 this gives achiev_icon_7; the title and description names have no separator,
     * giving ach_name7 and ach_descr7.
     */
    val iconName: String
        get() = ICON_PREFIX + id

    val titleName: String
        get() = TITLE_PREFIX + id

    val descName: String
        get() = DESC_PREFIX + id

    /**
     * A null or empty meta is replaced so the string never starts with a comma; otherwise adding a
     * then b gives a,b.
     */
    fun addMeta(addedMeta: String) {
        if (this.meta == null || this.meta!!.length == 0) {
            this.meta = addedMeta
        } else {
            this.meta += META_DELIMITER + addedMeta
        }
    }

    /**
     * An empty meta string yields one blank element, not an empty array.
     */
    val metaArray: Array<String>
        get() = if (meta != null) meta!!.split(META_DELIMITER).toTypedArray() else arrayOf()

    val colorName: String
        get() = COLOR_PREFIX + id

    /** Returns true only when this increment completes the achievement. */
    fun incCurrCount(): Boolean {
        // Reading the state before the increment limits true to one call: with purpose_count 3 and
        // curr_count 2 this returns true, and later calls return false.
        val wasCompleted = isCompleted
        curr_count++
        return !wasCompleted && isCompleted
    }

    val isCompleted: Boolean
        get() = purpose_count - curr_count <= 0

    val isSuper: Boolean
        get() = is_super != 0

    override fun describeContents() = 0

    /**
     * The Parcel constructor reads these values in this exact order, so both must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(purpose_count)
        dest.writeInt(curr_count)
        dest.writeInt(is_super)
        dest.writeString(meta)
    }

    constructor(`in`: Parcel) : this() {
        id = `in`.readLong()
        purpose_count = `in`.readInt()
        curr_count = `in`.readInt()
        is_super = `in`.readInt()
        meta = `in`.readString()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Achievement> = object : Parcelable.Creator<Achievement> {
            override fun createFromParcel(source: Parcel): Achievement {
                return Achievement(source)
            }

            override fun newArray(size: Int): Array<Achievement?> {
                return arrayOfNulls(size)
            }
        }
    }
}
