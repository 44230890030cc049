/*
 * Click callback that ignores the tapped view and calls the host activity's back-press handling.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.view.View

internal class BackPressClickLambda(private val instance: DrinksFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        instance.requireActivity().onBackPressed()
    }
}
