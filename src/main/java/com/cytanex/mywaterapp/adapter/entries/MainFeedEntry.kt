/*
 * Defines the row types of a feed list, each tied to one layout resource. Each variant passes its
 * layout to the base constructor, which exposes it as LayoutProvider's layoutId, so an adapter can
 * choose a view from the entry alone. Variants with fields carry the data their row shows, and
 * objects carry none. Several are Parcelable through Parcelize.
 */
package com.cytanex.mywaterapp.adapter.entries

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.text.SpannedString

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.LayoutProvider
import com.cytanex.mywaterapp.other.FeedDrinkingsGraphicDelegate

import kotlinx.parcelize.Parcelize

/**
 * The layoutId is fixed by each subclass's constructor call and never varies per instance.
 */
sealed class MainFeedEntry(
    @LayoutRes override val layoutId: Int
) : LayoutProvider {

    class PremiumPromo(val trialWasUsed: Boolean) : MainFeedEntry(R.layout.list_item_premium_promo)

    @Parcelize
    class Header(
        val textId: Int,
        val buttonConfig: ButtonConfig?
    ) : MainFeedEntry(R.layout.list_item_header), Parcelable {
        /**
         * The button's label is a string resource, and action is called with a Context.
         */
        @Parcelize
        class ButtonConfig(
            @StringRes val textId: Int,
            val action: (context: Context) -> Unit
        ) : Parcelable
    }

    /**
     * A single shared instance, because this row holds no data.
     */
    object Notifications : MainFeedEntry(R.layout.list_item_notification)

    @Parcelize
    data class TodayDrinks(val drinks: List<Drink>) : MainFeedEntry(R.layout.list_item_today_drinks), Parcelable {

        /**
         * Data-class equality compares all five fields, so two drinks that differ only in
         * randomToken are unequal.
         */
        @Parcelize
        data class Drink constructor(
            val iconName: String,
            val title: String,
            val volume: String,
            val time: String,
            val randomToken: String
        ) : Parcelable

        companion object {
            /**
             * A shared instance with no drinks that equals any TodayDrinks built from an empty
             * list.
             */
            val empty: TodayDrinks = TodayDrinks(emptyList())
        }
    }

    @Parcelize
    data class CurrentProgress(
        val titleText: String,
        val percent: Int,
        val drunkText: String
    ) : MainFeedEntry(R.layout.list_item_current_progress), Parcelable

    @Parcelize
    data class WeeklyStatistics(
        val chartConfig: FeedDrinkingsGraphicDelegate.ChartConfig
    ) : MainFeedEntry(R.layout.list_item_statistics), Parcelable

    /**
     * This is not a data class, so two Advice entries are equal only when they are the same
     * instance.
     */
    class Advice(
        val adviceId: Long,
        val icon: Drawable,
        val text: String
    ) : MainFeedEntry(R.layout.list_item_advice)

    object Weight : MainFeedEntry(R.layout.list_item_track_weight)

    /**
     * Equality relies on SpannedString's own equals.
     */
    data class UsersCount(val text: SpannedString) : MainFeedEntry(R.layout.list_item_users_count)
}
