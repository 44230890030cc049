package com.cytanex.mywaterapp.ui.fragments

import android.view.View

/**
 * Ignores the clicked view and calls dismiss on the given fragment.
 */
internal class AppStyleToggleAction(private val fragment: AppStyleSettingsFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.dismiss()
    }
}
