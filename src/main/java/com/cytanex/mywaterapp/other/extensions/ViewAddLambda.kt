/*
 * A no-op action on a View; invoking it does nothing.
 */
package com.cytanex.mywaterapp.other.extensions

import android.view.View

internal object ViewAddLambda : (View) -> Unit {
    override fun invoke(view: View) = Unit
}
