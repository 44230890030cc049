/*
 * Describes what is being shared as a sealed Parcelable hierarchy so it can be passed in Bundles
 * or Intents; the objects carry no data, while the classes carry their payload.
 */
package com.cytanex.mywaterapp.other.sharing

import android.os.Parcelable

import java.io.File

import kotlinx.parcelize.Parcelize

sealed class ShareType: Parcelable {

    @Parcelize
    data object FullGoal: ShareType()

    @Parcelize
    data object App: ShareType()

    @Parcelize
    class Digest2022(val bitmapFile: File): ShareType()

    /**
     * The fully qualified name is needed because the entity has the same name as this subclass.
     */
    @Parcelize
    class Achievement(val achievement: com.cytanex.mywaterapp.data.entity.realm.Achievement): ShareType()

    @Parcelize
    class Advice(val textKey: String): ShareType()
}
