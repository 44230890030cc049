/*
 * A closed set of two parcelable genders, each carrying a numeric id.
 */
package com.cytanex.mywaterapp.data.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class Gender(val id: Int) : Parcelable {
    @Parcelize
    object Male : Gender(0)

    @Parcelize
    object Female : Gender(1)
}
