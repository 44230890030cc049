/*
 * Holds an immutable map with Parcelable keys and values of a few supported kinds. The constructor
 * rebuilds the map from a Parcel, and writeToParcel writes it back in the same layout: the entry
 * count, then for each entry the key, an int type tag and the value encoded for that tag.
 */
package com.cytanex.mywaterapp.liblists

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Stable
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentMapOf

@Stable
class ParcelableImmutableMap<K : Parcelable, V>(
    parcel: Parcel,
) : Parcelable {

    val map: ImmutableMap<K, V>

    init {
        val builder = persistentMapOf<K, V>().builder()
        val size = parcel.readInt()
        for (i in 0 until size) {
            val key = parcel.readParcelable<Parcelable>(ParcelableImmutableMap::class.java.classLoader)!!
            val type = parcel.readInt()
            // The tags must match writeToParcel: 1 Parcelable, 2 String, 3 Int, 4 Long, 5 Boolean
            // stored as an int, where only 1 reads as true. Any other tag throws
            // IllegalArgumentException.
            val value = when (type) {
                1 -> parcel.readParcelable<Parcelable>(ParcelableImmutableMap::class.java.classLoader)!!
                2 -> parcel.readString()!!
                3 -> parcel.readInt()
                4 -> parcel.readLong()
                5 -> parcel.readInt() == 1
                else -> {
                    throw IllegalArgumentException("Unsupported type")
                }
            }
            // These casts are unchecked, so a value that does not fit V only fails later, where it
            // is used.
            builder.put(key as K, value as V)
        }
        map = builder.build()
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(map.size)
        for ((k, v) in map) {
            writeParcelable(k, flags)
            when (v) {
                is Parcelable -> {
                    writeInt(1)
                    // A nested Parcelable value is written with flags 0, not the caller's flags.
                    writeParcelable(v, 0)
                }
                is String -> {
                    writeInt(2)
                    writeString(v)
                }
                is Int -> {
                    writeInt(3)
                    writeInt(v)
                }
                is Long -> {
                    writeInt(4)
                    writeLong(v)
                }
                is Boolean -> {
                    writeInt(5)
                    writeInt(if (v) 1 else 0)
                }
                else -> throw IllegalArgumentException("Unsupported type")
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = getCreator<ParcelableImmutableMap<*, *>>()
    }
}
