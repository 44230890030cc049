/*
 * Stateless function object that hides whichever view it is given.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.view.View
import com.cytanex.mywaterapp.other.extensions.hide

internal object GoneViewReference : (View) -> Unit {
    override fun invoke(view: View) {
        view.hide()
    }
}
