/*
 * Maps an age in years to a group, and each group carries a float ratio.
 */
package com.cytanex.mywaterapp.libmodels.daily_goal

enum class AgeGroup(val ratio: Float) {

    Child(1.05f),
    AdultYounger35(1f),
    AdultOlder35(0.97f),
    Senior(0.95f),
    ;

    companion object {
        /**
         * Under 18 gives Child, 18 to 35 gives AdultYounger35 and 36 to 50 gives AdultOlder35;
         * negative ages count as Child, and 51 and above give Senior.
         */
        fun forAge(age: Int): AgeGroup =
            when {
                age < 18 -> Child
                age in 18..35 -> AdultYounger35
                age in 36..50 -> AdultOlder35
                else -> Senior
            }
    }
}
