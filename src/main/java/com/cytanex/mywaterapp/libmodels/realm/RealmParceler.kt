/*
 * Writes a nullable string RealmList to a Parcel and reads it back in the same order: a presence
 * flag, then the size, then each element.
 */
package com.cytanex.mywaterapp.libmodels.realm

import android.os.Parcel

import io.realm.RealmList

fun Parcel.readStringRealmList(): RealmList<String?>? {
    val list: RealmList<String?>? =
            if (readInt() > 0) {
                RealmList<String?>().apply {
                    repeat(readInt()) { add(readString()) }
                }
            } else
                null

    return list
}

fun Parcel.writeStringRealmList(realmList: RealmList<String?>?) {
    writeInt(if (realmList == null) 0 else 1)

    realmList?.let {
        writeInt(it.size)
        it.forEach { writeString(it) }
    }
}
