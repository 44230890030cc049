package com.cytanex.libanalytics

/**
 * The string is exposed as value, not analyticsValue, and often differs from the name: Weight maps
 * to weight_tabbar.
 */
enum class `Analytics$PremiumEvent$Feature`(val value: String) {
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
  /**
   * Numbered strings here: PremiumPopupAfter3Drinks maps to showPremiumOffer1.
   */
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
