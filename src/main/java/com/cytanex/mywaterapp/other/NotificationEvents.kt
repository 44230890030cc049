package com.cytanex.mywaterapp.other

import com.cytanex.libanalytics.Analytics.OnboardingEvent.NotificationStatus

/*
 * The reminder settings' analytics: user properties with the saved reminder settings (named as
 * NotificationActivity sends them) and the events of the page.
 */

/** "1" when reminders are on, else "0". */
class NotificationsEnabledParam(value: String) : UserPropertyEntry("notificationEnabled", value)

/** The interval as shown, e.g. "1 hour 30 minutes". */
class IntervalParam(value: String) : UserPropertyEntry("repeat", value)

class StartParam(value: String) : UserPropertyEntry("from", value)

class EndParam(value: String) : UserPropertyEntry("to", value)

/** The reminder settings were saved at the end of the first launch. */
object NotificationsSavedEvent : AnalyticsEvent("firstStartEnd")

/** The reminder settings confirmed in the onboarding (NotificationsFragmentV2). */
class NotificationsOnboardingEvent(
    notificationStatus: NotificationStatus,
    notificationStart: String,
    notificationEnd: String,
    notificationInterval: Int,
    notifyAfterGoalAchieved: Boolean,
    notifyAfterRecentDrink: Boolean,
) : AnalyticsEvent(
    "onboardingNotifications",
    "status" to notificationStatus.analyticsValue, "from" to notificationStart, "to" to notificationEnd,
    "repeat" to notificationInterval, "afterGoal" to notifyAfterGoalAchieved, "afterRecentDrink" to notifyAfterRecentDrink,
)

object SoundSelectedEvent : AnalyticsEvent("changeNotificationSound")

object SoundPickerOpenedEvent : AnalyticsEvent("openNotificationSoundScreen")

/**
 * The paywall shown after the onboarding: PremiumPromoActivity, or UpdatedPremiumPromoActivity
 * for the promo test's variant 1.
 */
sealed class PromoVariant

object PromoPremium : PromoVariant()

object PromoUpdated : PromoVariant()
