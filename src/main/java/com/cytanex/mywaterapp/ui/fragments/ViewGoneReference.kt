/*
 * Gives a single object that hides whatever View it is invoked with.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.view.View
import com.cytanex.mywaterapp.other.extensions.hide

object ViewGoneReference: (View) -> Unit {
    override fun invoke(view: View) { view.hide() }
}
