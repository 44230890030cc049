package com.cytanex.mywaterapp.data.entity

import android.os.Parcelable
import androidx.annotation.StringRes
import com.cytanex.mywaterapp.R
import kotlinx.parcelize.Parcelize

/**
 * The private constructor limits instances to Kg and Lbs; value always equals count.
 */
sealed class Weight private constructor(val value: Float) : Parcelable {
    companion object {
        @StringRes
        fun kgStringId() = R.string.kg

        @StringRes
        fun lbStringId() = R.string.lb

        /**
         * The number is kept as given, with no unit conversion.
         */
        fun of(weight: Float, units: Units): Weight {
            return when (units) {
                Units.English -> Lbs(weight)
                Units.Metric -> Kg(weight)
            }
        }
    }

    @Parcelize
    data class Kg(val count: Float) : Weight(count)
    @Parcelize
    data class Lbs(val count: Float) : Weight(count)
}
