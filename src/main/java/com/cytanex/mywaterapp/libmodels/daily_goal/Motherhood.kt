/*
 * Models the two motherhood states as parcelable singleton objects with fixed integer ids. all()
 * returns both in an immutable set that keeps the order Pregnancy, then Breastfeeding.
 */
package com.cytanex.mywaterapp.libmodels.daily_goal

import androidx.compose.runtime.Stable

import kotlinx.parcelize.Parcelize

import android.os.Parcelable

import kotlinx.collections.immutable.ImmutableSet
import kotlinx.collections.immutable.persistentSetOf

@Stable
sealed class Motherhood(val id: Int): Parcelable {

    @Parcelize
    data object Breastfeeding : Motherhood(1)

    @Parcelize
    data object Pregnancy : Motherhood(0)

    companion object {
        fun all(): ImmutableSet<Motherhood> =
            persistentSetOf(Pregnancy, Breastfeeding)
    }
}
