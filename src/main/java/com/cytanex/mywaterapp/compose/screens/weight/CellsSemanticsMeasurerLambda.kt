/*
 * Same body as CellsIconSemanticsLambda: its one argument is cast to w0.y_2 and handed with the
 * stored measurer to r0_2.a.
 */
package com.cytanex.mywaterapp.compose.screens.weight

import androidx.constraintlayout.compose.n0_2
import androidx.constraintlayout.compose.r0_2
import kotlin.jvm.internal.Lambda
import sc.v_2
import w0.y_2

class CellsSemanticsMeasurerLambda(private val measurer: n0_2) : Lambda<Any?>(1), cd.l_2 {

    override fun invoke(o: Any?): Any? {
        invoke(o as y_2)
        return v_2.a
    }

    fun invoke(semantics: y_2) {
        r0_2.a(semantics, measurer)
    }
}
