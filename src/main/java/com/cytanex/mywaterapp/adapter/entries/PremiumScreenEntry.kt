/*
 * Describes the rows of a premium screen list as a closed set of entry types, each carrying the
 * data its row shows and the layout resource it is drawn with through the overridden layoutId.
 * Code that picks a row layout or binds data can switch over these types exhaustively.
 */
package com.cytanex.mywaterapp.adapter.entries

import androidx.annotation.DrawableRes
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.LayoutProvider as LayoutEntry

sealed class PremiumScreenEntry : LayoutEntry {

    abstract override val layoutId: Int

    class Image(@DrawableRes val resourceId: Int) : PremiumScreenEntry() {
        override val layoutId = R.layout.item_premium_screen_image
    }

    class Header(val text: String) : PremiumScreenEntry() {
        override val layoutId = R.layout.item_premium_screen_header
    }

    class Footer(val annualPriceText: String, val monthlyPriceText: String) : PremiumScreenEntry() {
        override val layoutId = R.layout.item_premium_screen_footer
    }

    class Feature(val title: String, val description: String) : PremiumScreenEntry() {
        override val layoutId = R.layout.item_premium_screen_feature
    }

    class Text(val text: String) : PremiumScreenEntry() {
        override val layoutId = R.layout.item_premium_screen_text
    }

    /**
     * A single shared instance with no data; the Review type nested inside extends
     * PremiumScreenEntry directly, so it is not a kind of Reviews and needs its own branch.
     */
    object Reviews : PremiumScreenEntry() {
        override val layoutId = R.layout.item_premium_screen_reviews

        class Review(val reviewText: String) : PremiumScreenEntry() {
            override val layoutId = R.layout.item_premium_screen_review
        }
    }

    sealed class CompareFeatures : PremiumScreenEntry() {

        abstract override val layoutId: Int

        object Header : CompareFeatures() {
            override val layoutId = R.layout.item_premium_screen_compare_feature_header
        }

        class Item(val title: String) : CompareFeatures() {
            override val layoutId = R.layout.item_premium_screen_compare_feature_item
        }
    }
}
