package com.cytanex.mywaterapp.ui.fragments

import android.view.View
import com.cytanex.mywaterapp.other.extensions.gone

class GoneViewFunction private constructor(): (View) -> Unit {
    override fun invoke(view: View) {
        view.gone()
    }

    companion object {
        /**
         * Holds no state, so one shared instance serves every caller.
         */
        val instance = GoneViewFunction()
    }
}
