package com.cytanex.mywaterapp.other

/**
 * A day's drinks were opened from the statistics; daysAgo counts back from today.
 */
class OneDayViewedEvent(daysAgo: Int) : AnalyticsEvent("openStatsDay", "daysAgo" to daysAgo)

/**
 * A drink was deleted from a day's statistics.
 */
class DrinkDeletedEvent(daysAgo: Int) : AnalyticsEvent("deleteDrinkFromStats", "daysAgo" to daysAgo)
