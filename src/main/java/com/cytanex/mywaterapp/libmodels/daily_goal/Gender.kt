/*
 * Models a two-value parcelable gender that carries a numeric id. The of function turns ids back
 * into values, and the extension functions check which value is held.
 */
package com.cytanex.mywaterapp.libmodels.daily_goal

import android.os.Parcelable

import androidx.compose.runtime.Stable

import kotlinx.parcelize.Parcelize

@Stable
sealed class Gender(val id: Int): Parcelable {

    @Parcelize
    data object Male: Gender(id = 0)
    @Parcelize
    data object Female: Gender(id = 1)

    companion object {

        /**
         * Only ids 0 and 1 are accepted; any other id, such as 2, throws IllegalStateException
         * through error.
         */
        fun of(id: Int): Gender {
            fun Int.wrongGenderId(): Nothing = error("Wrong gender id")
            return when (id) {
                0 -> Male
                1 -> Female
                else -> id.wrongGenderId()
            }
        }
    }
}

fun Gender.isMale() = this is Gender.Male
fun Gender.isFemale() = this is Gender.Female
