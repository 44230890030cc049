package com.cytanex.mywaterapp.ui.fragments.statistics

import com.cytanex.mywaterapp.data.container.DrinkingContainer
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.other.DrinkTextFormatter

/**
 * What the one-day screen shows for date: nothing yet, no drinks, or the drinks with the share of
 * the goal (percent as text, fill clamped to 0..100).
 */
sealed class OneDayStatisticsState(val date: String) {
    class Loading(date: String) : OneDayStatisticsState(date)
    class Empty(date: String) : OneDayStatisticsState(date)
    class Data(val percent: String, val drinkings: List<Drinking>, date: String, val fill: Int) : OneDayStatisticsState(date)
}

/**
 * The share of the day's goal these drinks give, as DrinkTextFormatter counts it, with the drinks.
 */
internal fun List<Drinking>.computePercent(): Pair<Int, List<Drinking>> =
    DrinkTextFormatter.getPositivePercent(DrinkingContainer.getDrunkVolumes(this)) to this
