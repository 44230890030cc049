/*
 * Hides a view through hide(), using one shared instance because the constructor is private.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.view.View
import com.cytanex.mywaterapp.other.extensions.hide

class GoneViewFunction private constructor(): (View) -> Unit {
    override fun invoke(view: View) {
        view.hide()
    }

    companion object {
        val instance = GoneViewFunction()
    }
}
