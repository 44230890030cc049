package com.cytanex.mywaterapp.other

import com.cytanex.libanalytics.Analytics

/**
 * A day's drinks were opened from the statistics; daysAgo counts back from today.
 */
class OneDayViewedEvent(daysAgo: Int) : AnalyticsEvent("openStatsDay", "daysAgo" to daysAgo)

/**
 * A drink was deleted from a day's statistics.
 */
class DrinkDeletedEvent(daysAgo: Int) : AnalyticsEvent("deleteDrinkFromStats", "daysAgo" to daysAgo)

/**
 * The statistics screen was shown.
 */
object StatisticsShown : AnalyticsEvent("openStatsScreen")

/**
 * A premium feature was opened, as StatisticsActivity tracks its detailed pages.
 */
class PremiumFeatureOpened(feature: Analytics.PremiumEvent.Feature) :
    AnalyticsEvent("wantToUsePremiumFeature", "feature" to feature.value)
