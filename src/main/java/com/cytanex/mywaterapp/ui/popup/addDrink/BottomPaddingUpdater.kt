/*
 * Sets the bottom padding of the controller's dialog content frame to 28 dp when the flag is true
 * and to 0 when it is false, and animates the change.
 */
package com.cytanex.mywaterapp.ui.popup.addDrink

import android.view.ViewGroup
import androidx.transition.TransitionManager
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx

internal class BottomPaddingUpdater(private val dialog: AddDrinkController) : (Boolean) -> Unit {
    override fun invoke(isVisible: Boolean) {
        val padddingBottom = if (isVisible) dpToPx(28) else 0
        // The transition starts on the parent before the padding changes, so the parent animates
        // the new layout instead of jumping to it.
        TransitionManager.beginDelayedTransition(dialog.dialog.contentFrame.parent as ViewGroup)
        dialog.dialog.contentFrame.setPadding(
            dialog.dialog.contentFrame.paddingLeft,
            dialog.dialog.contentFrame.paddingTop,
            dialog.dialog.contentFrame.paddingRight,
            padddingBottom
        )
    }
}
