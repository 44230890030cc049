package com.cytanex.mywaterapp.other.backstack

import android.os.Bundle
import androidx.core.os.bundleOf
import com.cytanex.libanalytics.Analytics.PremiumEvent.Feature
import com.cytanex.mywaterapp.data.entity.realm.Achievement
import com.cytanex.mywaterapp.data.entity.realm.Water
import com.cytanex.mywaterapp.ui.base.BaseFragment
import com.cytanex.mywaterapp.ui.fragments.AdviceCardsFragment
import com.cytanex.mywaterapp.ui.fragments.AppStyleSettingsFragment
import com.cytanex.mywaterapp.ui.fragments.DrinkInfoDetailsFragment
import com.cytanex.mywaterapp.ui.fragments.DrinkOrderFragment
import com.cytanex.mywaterapp.ui.fragments.DrinksFragment
import com.cytanex.mywaterapp.ui.fragments.IntegrationSettingsFragment
import com.cytanex.mywaterapp.ui.fragments.MainFeedFragment
import com.cytanex.mywaterapp.ui.fragments.MainPageFragment
import com.cytanex.mywaterapp.ui.fragments.SettingsFragment
import com.cytanex.mywaterapp.ui.fragments.WeightFragment
import com.cytanex.mywaterapp.ui.fragments.WeightListFragment
import com.cytanex.mywaterapp.ui.fragments.achievements.AchievementPagerFragment
import com.cytanex.mywaterapp.ui.fragments.achievements.AchievementsDetailsFragment
import com.cytanex.mywaterapp.ui.fragments.achievements.AchievementsFragment
import com.cytanex.mywaterapp.ui.fragments.premium.PremiumFragment
import com.cytanex.mywaterapp.ui.popup.addDrink.AddDrinkDialogFragment
import com.cytanex.mywaterapp.ui.popup.dialog.NewYearDiscountPopupFragment
import com.cytanex.mywaterapp.ui.popup.premium_promo.PremiumPromoPopupFragment
import com.cytanex.mywaterapp.ui.popup.share.SharePopup

/**
 * Each screen names the fragment class that the navigator instantiates and finds by simple name.
 * Two screens sharing one class would share a lookup tag. A screen's data travels in arguments,
 * which replaceKey hands to the new fragment.
 */
abstract class Screen<F : BaseFragment>(val clazz: Class<F>, val arguments: Bundle? = null) {

    /**
     * The set of screens that TabNavigator switches between; it lists all four explicitly.
     */
    sealed class Tab<F : BaseFragment>(clazz: Class<F>) : Screen<F>(clazz) {
        object MainPageTab : Tab<MainPageFragment>(MainPageFragment::class.java)
        object FeedTab : Tab<MainFeedFragment>(MainFeedFragment::class.java)
        object WeightTab : Tab<WeightFragment>(WeightFragment::class.java)
        object SettingsTab : Tab<SettingsFragment>(SettingsFragment::class.java)
    }


    /**
     * BackStackMarker makes replaceKey apply the slide-in and slide-out animations.
     */
    object AdviceCardsScreen : Screen<AdviceCardsFragment>(AdviceCardsFragment::class.java), BackStackMarker
    object AchievementsScreen : Screen<AchievementsFragment>(AchievementsFragment::class.java)

    /**
     * The fields reach the fragment as arguments under the keys the fragments read.
     */
    class AchievementsListScreen(val completedIds: IntArray) :
        Screen<AchievementPagerFragment>(AchievementPagerFragment::class.java, bundleOf(".achievements_ids" to completedIds))

    class AchievementDetailsScreen(val achievement: Achievement) :
        Screen<AchievementsDetailsFragment>(AchievementsDetailsFragment::class.java, bundleOf(".achievement" to achievement))

    class DrinkInfoScreen(val drink: Water) :
        Screen<DrinkInfoDetailsFragment>(DrinkInfoDetailsFragment::class.java, bundleOf(".drink" to drink))

    object DrinksScreen : Screen<DrinksFragment>(DrinksFragment::class.java)
    object IntegrationsScreen : Screen<IntegrationSettingsFragment>(IntegrationSettingsFragment::class.java)
    object DrinkOrderScreen : Screen<DrinkOrderFragment>(DrinkOrderFragment::class.java)
    /**
     * showInstagram offers Instagram in the network chooser.
     */
    class SharePopupScreen(val showInstagram: Boolean) : Screen<SharePopup>(SharePopup::class.java, bundleOf(".show_instagram" to showInstagram))
    object WeightListScreen : Screen<WeightListFragment>(WeightListFragment::class.java)

    /**
     * The premium offer after the 3rd and the 8th drink; drinksCount picks the offer.
     */
    class PremiumPopupScreen(val drinksCount: Int) :
        Screen<PremiumPromoPopupFragment>(PremiumPromoPopupFragment::class.java, bundleOf(".drinks_count" to drinksCount))

    class SaleScreen(val fromDeepLink: Boolean) :
        Screen<NewYearDiscountPopupFragment>(NewYearDiscountPopupFragment::class.java, bundleOf(".from_deep_link" to fromDeepLink))
    object AppStyleScreen : Screen<AppStyleSettingsFragment>(AppStyleSettingsFragment::class.java)

    /**
     * The premium screen; from names the feature that led there.
     */
    class PremiumScreen(val from: Feature) : Screen<PremiumFragment>(PremiumFragment::class.java, bundleOf(".from" to from))

    /**
     * The add-drink sheet over the current screen.
     */
    class AddDrinkScreen : Screen<AddDrinkDialogFragment>(AddDrinkDialogFragment::class.java)
}
