package com.cytanex.mywaterapp.liblists

import android.os.Parcel
import android.os.Parcelable

/**
 * The Parcelable.Creator of a class that reads itself back through its constructor taking the
 * Parcel.
 */
inline fun <reified T : Parcelable> getCreator(): Parcelable.Creator<T> = object : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T =
        T::class.java.getConstructor(Parcel::class.java).newInstance(source)

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> =
        java.lang.reflect.Array.newInstance(T::class.java, size) as Array<T?>
}
