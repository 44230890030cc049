/*
 * Wraps an ImmutableSet of Parcelable elements so it can be used as that set and passed through a
 * Parcel. Every set query goes to the wrapped set. writeToParcel writes the count, then a type tag
 * and a value for each element, and the Parcel constructor hands readSet's result to the primary
 * constructor.
 */
package com.cytanex.mywaterapp.liblists

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Stable
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.collections.immutable.persistentSetOf

@Stable
class ParcelableImmutableSet<V : Parcelable>(
    private val set: ImmutableSet<V>,
) : ImmutableSet<V>, Parcelable {

    /**
     * Reads the layout writeToParcel produces.
     */
    constructor(parcel: Parcel) : this(readSet(parcel))

    override val size: Int
        get() = set.size

    override fun contains(element: V): Boolean {
        return set.contains(element)
    }

    override fun containsAll(elements: Collection<V>): Boolean {
        return set.containsAll(elements)
    }

    override fun isEmpty(): Boolean {
        return set.isEmpty()
    }

    /**
     * The iterator comes straight from the wrapped immutable set, so iterating cannot change it.
     */
    override fun iterator(): Iterator<V> {
        return set.iterator()
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(set.size)
        set.forEach {
            // Because V is bounded by Parcelable, elements from typed code take the tag-1 branch;
            // the other branches use the same encoding as the map.
            when (it) {
                is Parcelable -> {
                    writeInt(1)
                    writeParcelable(it, 0)
                }
                is String -> {
                    writeInt(2)
                    writeString(it)
                }
                is Int -> {
                    writeInt(3)
                    writeInt(it)
                }
                is Long -> {
                    writeInt(4)
                    writeLong(it)
                }
                is Boolean -> {
                    writeInt(5)
                    writeInt(if (it) 1 else 0)
                }
                else -> throw IllegalArgumentException("Unsupported type")
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = getCreator<ParcelableImmutableSet<*>>()

        /**
         * Returns a wrapper around an empty persistent set, for callers that need a starting
         * value.
         */
        fun <V : Parcelable> create(): ParcelableImmutableSet<V> = ParcelableImmutableSet(persistentSetOf())

        @Suppress("UNCHECKED_CAST")
        private fun <V : Parcelable> readSet(parcel: Parcel): ImmutableSet<V> {
            val builder = persistentSetOf<V>().builder()
            // The first int is the element count. Each element is then a tag (1 Parcelable, 2
            // String, 3 Int, 4 Long, 5 Boolean as 0 or 1) followed by its value, matching
            // writeToParcel. An unknown tag throws IllegalArgumentException.
            repeat(parcel.readInt()) {
                val value: Any = when (parcel.readInt()) {
                    1 -> parcel.readParcelable<Parcelable>(ParcelableImmutableSet::class.java.classLoader)!!
                    2 -> parcel.readString()!!
                    3 -> parcel.readInt()
                    4 -> parcel.readLong()
                    5 -> parcel.readInt() == 1
                    else -> throw IllegalArgumentException("Unsupported type")
                }
                // The set builder ignores an element equal to one already added.
                builder.add(value as V)
            }
            return builder.build()
        }
    }
}
