/*
 * Finishes the held PopupAlcohol activity whenever the attached view is clicked.
 */
package com.cytanex.mywaterapp.ui.popup

import android.view.View

internal class FinishOnClickListener(private val activity: PopupAlcohol) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.finish()
    }
}
