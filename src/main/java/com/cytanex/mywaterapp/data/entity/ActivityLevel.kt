/*
 * Defines three parcelable singleton activity levels with ids 0, 1 and 2. Extension functions map
 * each level to title and subtitle string resources, and, combined with a Gender, to an icon
 * drawable. Every mapping is an exhaustive when with no else branch. Adding a level therefore
 * stops compiling until each function covers it.
 */
package com.cytanex.mywaterapp.data.entity

import android.os.Parcelable

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.cytanex.mywaterapp.R

import kotlinx.parcelize.Parcelize

/**
 * The id is only stored here and is never read by the mappers below, which match on the object
 * itself.
 */
sealed class ActivityLevel(val id: Int) : Parcelable {
    @Parcelize
    object Low : ActivityLevel(0)

    @Parcelize
    object Medium : ActivityLevel(1)

    @Parcelize
    object High : ActivityLevel(2)
}

@StringRes
fun ActivityLevel.titleStringId(): Int {
    return when (this) {
        ActivityLevel.Low -> R.string.trainingLow
        ActivityLevel.Medium -> R.string.trainingMedium
        ActivityLevel.High -> R.string.trainingHight
    }
}

@StringRes
fun ActivityLevel.subtitleStringId(): Int {
    return when (this) {
        ActivityLevel.Low -> R.string.trainingLowSubtitle
        ActivityLevel.Medium -> R.string.trainingMediumSubtitle
        ActivityLevel.High -> R.string.trainingHightSubtitle
    }
}

/**
 * The icon is chosen by gender first and then by level, which gives six drawables in total. For
 * example, Male with Medium yields ic_training_medium_male.
 */
@DrawableRes
fun ActivityLevel.iconId(forGender: Gender): Int {
    return when (forGender) {
        Gender.Female -> when (this) {
            ActivityLevel.Low -> R.drawable.ic_training_low_female
            ActivityLevel.Medium -> R.drawable.ic_training_medium_female
            ActivityLevel.High -> R.drawable.ic_training_high_female
        }
        Gender.Male -> when (this) {
            ActivityLevel.Low -> R.drawable.ic_training_low_male
            ActivityLevel.Medium -> R.drawable.ic_training_medium_male
            ActivityLevel.High -> R.drawable.ic_training_high_male
        }
    }
}
