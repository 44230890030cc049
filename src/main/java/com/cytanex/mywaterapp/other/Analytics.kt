/*
 * Holds the fixed strings sent with analytics, grouped in nested objects for user properties,
 * premium events and sharing sources. Each enum entry or SharingFrom object keeps its string in
 * value, and that string can differ from the Kotlin name. SharingFrom is sealed and Parcelable, so
 * a sharing source can be passed between screens in a Bundle.
 */
package com.cytanex.mywaterapp.other

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

object Analytics {
    object UserProperty {
        object UserParams {

            object Gender {
                enum class Sex(val value: String) {
                    Male("male"),
                    Female("female"),
                }
            }

            object MeasurementSystem {
                enum class Measurement(val value: String) {
                    L("l"),
                    Oz("oz"),
                }
            }
        }
    }

    object PremiumEvent {
        /**
         * Several names differ from the strings they carry. For example, Weight gives
         * "weight_tabbar" and PremiumPopupAfter3Drinks gives "showPremiumOffer1", so matching by
         * name() would not find these values.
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
        }
    }

    /**
     * Because the class is sealed, a when over SharingFrom can cover all seven sources without an
     * else branch.
     */
    sealed class SharingFrom(val value: String) : Parcelable {
        @Parcelize
        object MainScreen : SharingFrom("mainScreen")

        @Parcelize
        object Achievement : SharingFrom("award")

        @Parcelize
        object Advice : SharingFrom("tip")

        @Parcelize
        object Settings : SharingFrom("fromSettings")

        @Parcelize
        object InviteFriends_Statistics : SharingFrom("fromMainStat")

        @Parcelize
        object EmptyFriends : SharingFrom("noFriendsFound")

        @Parcelize
        object Digest2022 : SharingFrom("digest2022")
    }
}
