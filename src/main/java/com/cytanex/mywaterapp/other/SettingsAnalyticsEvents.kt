package com.cytanex.mywaterapp.other

import com.cytanex.libanalytics.Analytics.PremiumEvent.Feature

/*
 * The analytics events of the settings, premium and digest screens, sent with
 * AnalyticsTracker.logEvent.
 */

/** The premium screen was opened, from the feature that led there. */
class PremiumOpenedEvent(from: Feature) : AnalyticsEvent("openSubscribeScreen", "source" to from.value)

/** The premium screen was shown, whether or not the user already has premium. */
class PremiumScreenEvent(from: Feature) : AnalyticsEvent("premiumScreenShown", "source" to from.value)

/** The Digest 2022 was opened. */
object Digest2022ScreenShown : AnalyticsEvent("openDigest2022")

/** The tip cards were opened. */
object AdvicesScreenShown : AnalyticsEvent("openDrinksTips")

/** The drinks settings were left with a drink added or removed. */
object DrinkSettingsChanged : AnalyticsEvent("drinkSettingsChanged")
