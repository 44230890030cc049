/*
 * Groups the fixed strings that analytics events and user properties carry, one enum or sealed
 * class per parameter. Each constant keeps its logged string in a property, so a constant's name
 * and the string it sends can differ.
 */
package com.cytanex.libanalytics

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Analytics keys: events, their parameters and user properties.
 */
object Analytics {

/**
 * Parcelable so a share source can be put in a Bundle or Intent; each case is an object, so
 * equality is by identity and what is sent is its string, e.g. Advice sends "tip".
 */
sealed class SharingFrom(val value: String) : Parcelable {
  @Parcelize
  data object Settings : SharingFrom("fromSettings")
  @Parcelize
  data object InviteFriendsStatistics : SharingFrom("fromMainStat")
  @Parcelize
  data object Advice : SharingFrom("tip")
  @Parcelize
  data object Achievement : SharingFrom("award")
  @Parcelize
  data object EmptyFriends : SharingFrom("noFriendsFound")
  @Parcelize
  data object MainScreen : SharingFrom("mainScreen")
  @Parcelize
  data object Digest2022 : SharingFrom("digest2022")
}

object IntegrationsEvent {

enum class Integration(val analyticsValue: String) {
  Fitbit("fitbit")
}

}

object OnboardingEvent {

enum class ActivityLevel(val analyticsValue: String) {
  Low("low"), Moderate("moderate"), High("high")
}

/**
 * AlmostNever is sent in camel case as "almostNever", matching SugaryBeveragesConsumptionLevel;
 * FruitsVegetablesConsumptionLevel has no such level.
 */
enum class CaffeineConsumptionLevel(val analyticsValue: String) {
  AlmostNever("almostNever"), Rarely("rarely"), Regularly("regularly"), Often("often")
}

enum class FruitsVegetablesConsumptionLevel(val analyticsValue: String) {
  Rarely("rarely"), Regularly("regularly"), Often("often")
}

enum class Gender(val analyticsValue: String) { Male("male"), Female("female") }

enum class GoalSource(val analyticsValue: String) { Settings("settings"), Onboarding("onboarding") }

/**
 * The empty companion gives extensions a receiver on the type itself, as with
 * Units.Companion.current.
 */
enum class HeightMeasurementSystem(val analyticsValue: String) {
  Cm("cm"), Ft("ft");

  companion object
}

enum class MeasurementSystem(val analyticsValue: String) { L("l"), Oz("oz") }

enum class NotificationStatus(val analyticsValue: String) {
  Enabled("enabled"), Disabled("disabled"), Denied("denied")
}

enum class SugaryBeveragesConsumptionLevel(val analyticsValue: String) {
  AlmostNever("almostNever"), Rarely("rarely"), Regularly("regularly"), Often("often")
}

enum class WeatherType(val analyticsValue: String) {
  Cold("cold"), Normal("normal"), Hot("hot")
}

enum class WeightMeasurementSystem(val analyticsValue: String) {
  Lb("lb"), StLb("stLb"), Kg("kg");

  companion object
}

}

object PremiumEvent {

/**
 * The value, not the name, is what is logged: PremiumPopupAfter3Drinks sends "showPremiumOffer1",
 * Weight sends "weight_tabbar".
 */
enum class Feature(val value: String) {
  AllDrinks("allDrinks"),
  NotificationSound("notificationSound"),
  Settings("settings"),
  DefaultVolumes("changeDefaultVolumes"),
  CreateOwnDrink("createOwnDrink"),
  DetailedStats("detailedStats"),
  DrinkTimeFromAddScreen("drinkTimeFromAddScreen"),
  Weight("weight_tabbar"),
  WeightHistory("weightHistory_tabbar"),
  Tutorial("tutorial"),
  PremiumPopupAfter3Drinks("showPremiumOffer1"),
  PremiumPopupAfter8Drinks("showPremiumOffer2"),
  SpecialOfferBanner("specialOfferBanner"),
  SpecialOfferPopup("specialOffer"),
  NewYear2022Banner("newYear2023Banner"),
  NewYear2022Popup("newYear2023PopUp"),
  NewYearSale2023Deep("NewYearSale2023Deep"),
  AddForPastDay("addForPastDay"),
  AllCharacters("allCharacters"),
  BannerMainScreen("bannerMainScreen"),
  ;
}

}

object ShareEvent {

/**
 * Short codes: Instagram is sent as "inst", Facebook as "fb".
 */
enum class Network(val analyticsValue: String) {
  Instagram("inst"), Facebook("fb"), WhatsApp("whatsapp"), Other("other")
}

}

object UserProperty {

object UserParams {

/**
 * Same strings as OnboardingEvent.Gender but a separate type, so an event value can't be passed
 * where this property's value is expected.
 */
object Gender {

enum class Sex(val value: String) { Male("male"), Female("female") }

}

object MeasurementSystem {

/**
 * Mirrors OnboardingEvent.MeasurementSystem under the same rule.
 */
enum class Measurement(val value: String) { L("l"), Oz("oz") }

}

}

}

}
