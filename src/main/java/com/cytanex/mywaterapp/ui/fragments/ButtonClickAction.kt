/*
 * Click handler that ignores the clicked view and dismisses the given DrinkOrderFragment.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.view.View

internal class ButtonClickAction(private val fragment: DrinkOrderFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        fragment.dismiss()
    }
}
