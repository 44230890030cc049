/*
 * Click handler that forwards a toolbar tap to the hosting activity's back handling.
 */
package com.cytanex.mywaterapp.ui.fragments.achievements

import android.view.View

internal class BackClickListener(private val fragment: AchievementsFragment) : (View) -> Unit {

    override fun invoke(p1: View) {
        fragment.requireActivity().onBackPressed()
    }
}
