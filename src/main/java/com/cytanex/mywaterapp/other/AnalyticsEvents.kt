package com.cytanex.mywaterapp.other

import com.cytanex.libanalytics.Analytics.UserProperty.UserParams.Gender.Sex
import com.cytanex.libanalytics.Analytics.UserProperty.UserParams.MeasurementSystem.Measurement

/**
 * An analytics event: its name and parameters, sent with AnalyticsTracker.logEvent.
 */
open class AnalyticsEvent(val name: String, vararg val params: Pair<String, Any>) {
    companion object {
        /** The home screen character picker was opened. */
        val HOME_SCREEN_CHARACTER = AnalyticsEvent("openHomeScreenCharacter")
    }
}

/**
 * A user property, set with AnalyticsTracker.setUserProperties; its name is also an event
 * parameter where the event repeats it.
 */
open class UserPropertyEntry(val name: String, val value: Any)

class MeasurementEntry(value: Measurement) : UserPropertyEntry("measurementSystem", value.value)

class GenderEntry(value: Sex) : UserPropertyEntry("gender", value.value)

class WeightEntry(value: Float) : UserPropertyEntry("weight", value)

/**
 * 1 when the user trains, else 0.
 */
class ActivityEntry(value: Int) : UserPropertyEntry("training", value)

class GoalEvent(goal: Float) : UserPropertyEntry("goal", goal)

/**
 * The goals picked in the onboarding, each as active or not.
 */
class WaterGoalEntry(active: Boolean) : UserPropertyEntry("drinkMoreWater", active)

class WeightGoalEntry(active: Boolean) : UserPropertyEntry("decreseWeight", active)

class SkinGoalEntry(active: Boolean) : UserPropertyEntry("healthySkin", active)

class HealthyLifestyleGoalEntry(active: Boolean) : UserPropertyEntry("healthyLifestyle", active)

class DigestionGoalEntry(active: Boolean) : UserPropertyEntry("didgestion", active)

class UserPropertiesEvent(params: Array<Pair<String, Any>>) : AnalyticsEvent("userProperties", *params)

/**
 * The daily-goal settings as saved, as SettingsActivity sends them.
 */
class SaveSettingsEvent(params: Array<Pair<String, Any>>) : AnalyticsEvent("saveDailyNorm", *params)

class DailyGoalEvent(goal: Float, type: String) : AnalyticsEvent("dailyGoal", "goal" to goal, "type" to type)
