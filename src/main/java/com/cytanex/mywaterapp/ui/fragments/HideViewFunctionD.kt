/*
 * Stateless view callback that calls hide on whatever view it receives.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.view.View
import com.cytanex.mywaterapp.other.extensions.hide

internal object HideViewFunctionD : (View) -> Unit {
    override fun invoke(v: View) {
        v.hide()
    }
}
