/*
 * Builds the icon inside the dynamics cell's nested constraint layout. A box is placed at a single
 * reference from scope.d() using FixedConstraintsLambda.dynamicIcon, and it holds the
 * ic_weight_dynamic_icon image.
 */
package com.cytanex.mywaterapp.compose.screens.weight

import androidx.compose.foundation.layout.w1_2
import androidx.compose.foundation.layout.y_2
import androidx.compose.foundation.text.r1_2
import androidx.compose.runtime.g3_2
import androidx.compose.runtime.i0_2
import androidx.compose.runtime.l2_2
import androidx.compose.runtime.s0_2
import androidx.compose.ui.layout.n0_2
import androidx.compose.ui.layout.u_2
import androidx.constraintlayout.compose.x_2
import cd.p_2
import com.cytanex.mywaterapp.R
import e0.r
import kotlin.jvm.internal.Lambda
import sc.v_2

class CellsIconContentLambda(
    private val scope: x_2,
    private val changed: Int,
    private val onHelpersChanged: cd.a_2
) : Lambda<Any?>(2), p_2 {

    override fun invoke(o1: Any?, o2: Any?): Any? {
        invoke(o1 as androidx.compose.runtime.n_2?, (o2 as Number).toInt())
        return v_2.a
    }

    /**
     * The skip rule matches the weight cells: the body is skipped only when changedFlags masked
     * with 0xb equals 2 and g0() is true.
     */
    fun invoke(composer: androidx.compose.runtime.n_2?, changedFlags: Int) {
        // Skips the content when the composer reports nothing to recompose
        if (((changedFlags and 0xb) xor 2) == 0) {
            val skippingComposer = composer as i0_2
            if (skippingComposer.g0()) {
                skippingComposer.B0()
                return
            }
        }
        scope.b()
        val iconRef: androidx.constraintlayout.compose.k_2 = scope.d()
        val modifier: e0.o_2 = r.b
        // The constraints are the fixed FixedConstraintsLambda.dynamicIcon value, with no
        // k0()/V0() caching, unlike the cells' reference-based constraint lambdas.
        val iconModifier: r = x_2.c(modifier, iconRef, FixedConstraintsLambda.dynamicIcon)
        val alignment: e0.g_2 = e0.a_2.c()
        val composerImpl = composer as i0_2
        composerImpl.J0(733328855)
        val boxPolicy: n0_2 = y_2.d(alignment, false, composerImpl)
        composerImpl.J0(-1323940314)
        val boxHash = s0_2.H(composerImpl)
        val boxLocals: l2_2 = composerImpl.b0()
        val boxFactory: cd.a_2 = s0.l_2.a()
        val boxContent: a0.g_2 = u_2.s(iconModifier)
        if (composerImpl.V() !is androidx.compose.runtime.e_2) {
            s0_2.K()
            throw NullPointerException()
        }
        composerImpl.M0()
        if (composerImpl.f0()) {
            composerImpl.D(boxFactory)
        } else {
            composerImpl.X0()
        }
        val boxSetHash: p_2 = ae.f_2.k(composerImpl, boxPolicy, composerImpl, boxLocals)
        if (composerImpl.f0() || composerImpl.k0() != boxHash) {
            ae.f_2.B(boxHash, composerImpl, boxHash, boxSetHash)
        }
        ae.f_2.A(0, boxContent, g3_2.a(composerImpl), composerImpl, 2058660585)
        // The image modifier is w1_2.b with 1.0f wrapped by w1_2.s. It is drawn with k_2.e() and
        // no content description.
        val imageModifier: r = w1_2.s(w1_2.b(modifier, 1.0f))
        androidx.compose.foundation.p_2.c(k3.f_2.p2(R.drawable.ic_weight_dynamic_icon, composerImpl), null, imageModifier, null,
                androidx.compose.ui.layout.k_2.e(), 0.0f, null, composerImpl, 25016, 104)
        // The method ends with r1_2.y(composerImpl), just as GoalContentLambda does after its row.
        r1_2.y(composerImpl)
    }
}
