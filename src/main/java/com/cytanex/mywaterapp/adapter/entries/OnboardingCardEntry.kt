/*
 * Describes one onboarding card by its icon, title and description resource ids, always shown with
 * the onboarding card layout.
 */
package com.cytanex.mywaterapp.adapter.entries

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.LayoutProvider as LayoutEntry

class OnboardingCardEntry(
    @DrawableRes val iconId: Int,
    @StringRes val titleId: Int,
    @StringRes val descriptionId: Int
) : LayoutEntry {
    override val layoutId: Int = R.layout.item_onboarding_card
}
