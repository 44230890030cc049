/*
 * Describes one drink type as a Realm record that can also travel as a Parcelable. It holds the
 * drink's coefficient, ordering, default volume indexes and caffeine, plus a custom name, icon and
 * colours for drinks the user made. The extension helpers at the end tell custom drinks from
 * built-in ones by tag and pick the display name to match.
 */
package com.cytanex.mywaterapp.data.entity.realm

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey

import com.cytanex.mywaterapp.other.extensions.getStringByName

import java.util.Locale

import kotlin.jvm.JvmField

open class Water() : RealmObject(), Parcelable {

    @PrimaryKey
    var id: Long = 0
    var name: String = ""
    /**
     * Drinking.calculatedAbsVolume multiplies the logged volume by this.
     */
    var coef: Float = 0.toFloat()
    var sort: Int = 0
    var default_sort: Int = 0
    var drink_tag: Int = 0
    var default_volume_index_ml: Int = 0
    var default_volume_index_oz: Int = 0
    var isHidden: Boolean = false
    var caffeine: Int = 0
    /** A custom drink's own name, its icon name and its bottom and top colours (no leading '#'). */
    var customName: String = ""
    var icon: String = ""
    var colors: RealmList<String> = RealmList()

    @Ignore
    private val PREV_ICON_MAME = "ic_"

    /**
     * Lowercasing with Locale.US keeps the result independent of the device language, so Coffee
     * maps to ic_coffee everywhere.
     */
    val iconName: String
        get() = PREV_ICON_MAME + name.lowercase(Locale.US)

    override fun describeContents() = 0

    /**
     * This order must match the Parcel constructor; isHidden travels as an int, 1 for true.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeFloat(coef)
        dest.writeInt(sort)
        dest.writeInt(default_sort)
        dest.writeInt(drink_tag)
        dest.writeInt(default_volume_index_ml)
        dest.writeInt(default_volume_index_oz)
        dest.writeInt(if (isHidden) 1 else 0)
        dest.writeInt(caffeine)
        dest.writeString(customName)
        dest.writeString(icon)
        dest.writeStringList(colors)
    }

    constructor(`in`: Parcel) : this() {
        id = `in`.readLong()
        // The !! calls rely on non-null strings, which writeToParcel supplies because these fields
        // are non-null.
        name = `in`.readString()!!
        coef = `in`.readFloat()
        sort = `in`.readInt()
        default_sort = `in`.readInt()
        drink_tag = `in`.readInt()
        default_volume_index_ml = `in`.readInt()
        default_volume_index_oz = `in`.readInt()
        isHidden = `in`.readInt() == 1
        caffeine = `in`.readInt()
        customName = `in`.readString()!!
        icon = `in`.readString()!!
        // Fills the existing colors list instead of assigning a new one.
        `in`.readStringList(colors)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Water> = object : Parcelable.Creator<Water> {
            override fun createFromParcel(source: Parcel): Water {
                return Water(source)
            }

            override fun newArray(size: Int): Array<Water?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/**
 * Drinks the user made carry tags from 1 000 000 up.
 */
val Water.isCustom get() = drink_tag >= 1_000_000

/**
 * The name to show: a custom drink's own name, else the string resource its name gives.
 */
fun Water.localizedName(context: Context) = if (isCustom) customName else context.getStringByName(name)
