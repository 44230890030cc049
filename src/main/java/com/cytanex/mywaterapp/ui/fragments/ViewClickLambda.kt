/*
 * Refreshes the fragment's state on click, ignoring which view was clicked.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.view.View

class ViewClickLambda(private val fragment: IntegrationSettingsFragment): (View) -> Unit {
    override fun invoke(view: View) {
        fragment.refreshState()
    }
}
