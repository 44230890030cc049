/*
 * Wraps an immutable list of Parcelable elements so it can be passed through a Parcel. The only
 * constructor rebuilds the list from a Parcel, and writeToParcel writes the same layout: a count,
 * then each element.
 */
package com.cytanex.mywaterapp.liblists

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Stable
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

@Stable
class ParcelableImmutableList<T : Parcelable>(
    parcel: Parcel,
) : Parcelable {

    val list: ImmutableList<T>

    init {
        val builder = persistentListOf<T>().builder()
        val size = parcel.readInt()
        for (i in 0 until size) {
            // A null element read from the parcel fails the !! assertion and throws a
            // NullPointerException.
            builder.add(parcel.readParcelable(ParcelableImmutableList::class.java.classLoader)!!)
        }
        list = builder.build()
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(list.size)
        for (i in list) {
            writeParcelable(i, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = getCreator<ParcelableImmutableList<*>>()
    }
}
