/*
 * Hides whatever view it receives; AchievementsFragment hands it to the toolbar's rightButton.
 */
package com.cytanex.mywaterapp.ui.fragments.achievements

import android.view.View
import com.cytanex.mywaterapp.other.extensions.hide

internal object GoneViewFunction : (View) -> Unit {

    override fun invoke(view: View) {
        view.hide()
    }
}
