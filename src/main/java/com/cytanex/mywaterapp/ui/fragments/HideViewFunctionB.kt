/*
 * Stateless view callback that hides the view it receives; WeightListFragment passes it to
 * configureRightButton.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.view.View
import com.cytanex.mywaterapp.other.extensions.hide

internal object HideViewFunctionB : (View) -> Unit {
    override fun invoke(v: View) {
        v.hide()
    }
}
