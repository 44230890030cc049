/*
 * Lists four sugary-drink intake frequencies, from least to most frequent.
 */
package com.cytanex.mywaterapp.libmodels.daily_goal

enum class SugaryBeverage {
    AlmostNever,
    Rarely,
    Regularly,
    Often
}
