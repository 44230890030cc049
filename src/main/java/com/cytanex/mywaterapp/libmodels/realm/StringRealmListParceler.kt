/*
 * Parcelize adapter that sends both directions through the RealmParceler extensions, so reading
 * and writing always use the same flag, size and element layout.
 */
package com.cytanex.mywaterapp.libmodels.realm

import android.os.Parcel

import io.realm.RealmList

import kotlinx.android.parcel.Parceler

object StringRealmListParceler : Parceler<RealmList<String?>?> {
    override fun create(parcel: Parcel): RealmList<String?>? {
        return parcel.readStringRealmList()
    }

    override fun RealmList<String?>?.write(parcel: Parcel, flags: Int) {
        parcel.writeStringRealmList(this)
    }
}
