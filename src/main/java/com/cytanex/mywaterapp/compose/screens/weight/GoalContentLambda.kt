/*
 * Builds the goal row inside a constraint layout scope: a label of R.string.goal followed by a
 * colon, the goal text at o1.d.q(38), and a pencil icon at its own reference. The goal text and
 * the icon both receive the same onEditGoalClicked callback. The row uses the fixed
 * FixedConstraintsLambda.goalRow constraints. The icon's ConstrainClickLambda names goalRowRef, so
 * it is kept through k0()/V0() and rebuilt when t(goalRowRef) is true.
 */
package com.cytanex.mywaterapp.compose.screens.weight

import androidx.compose.foundation.layout.t1_2
import androidx.compose.foundation.layout.w1_2
import androidx.compose.foundation.text.r1_2
import androidx.compose.material.n1_2
import androidx.compose.runtime.g3_2
import androidx.compose.runtime.i0_2
import androidx.compose.runtime.l2_2
import androidx.compose.runtime.s0_2
import androidx.compose.ui.layout.n0_2
import androidx.compose.ui.layout.u_2
import androidx.constraintlayout.compose.w_2
import androidx.constraintlayout.compose.x_2
import cd.p_2
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.libui.extensions.ModifierExtensions
import e0.r
import i0.q_2
import kotlin.jvm.internal.Lambda
import sc.v_2
import x9.a0_2

/**
 * Arity-2 Lambda. goalText is shown exactly as given, with no unit string appended.
 */
class GoalContentLambda(
    private val scope: x_2,
    private val changed: Int,
    private val onHelpersChanged: cd.a_2,
    private val onEditGoalClicked: cd.a_2,
    private val goalText: String
) : Lambda<Any?>(2), p_2 {

    override fun invoke(o2: Any?, o3: Any?): Any? {
        invoke(o2 as androidx.compose.runtime.n_2?, (o3 as Number).toInt())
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
        val refs: w_2 = scope.e()
        val goalRowRef: androidx.constraintlayout.compose.k_2 = refs.a()
        val editRef: androidx.constraintlayout.compose.k_2 = refs.b()
        val modifier: e0.o_2 = r.b
        // The row is placed with the fixed FixedConstraintsLambda.goalRow value, while editRef's
        // constraints further down are built from goalRowRef.
        val rowModifier: r = x_2.c(modifier, goalRowRef, FixedConstraintsLambda.goalRow)
        val spacing = 8f
        // The value 8 is both the row spacing given to o_2.n with e0.a_2.f() and the fourth value
        // passed to c_2.B for the label.
        val arrangement: androidx.compose.foundation.layout.j_2 = androidx.compose.foundation.layout.o_2.n(spacing, e0.a_2.f())
        val alignment: e0.f_2 = e0.a_2.a()
        val composerImpl = composer as i0_2
        composerImpl.J0(693286680)
        val rowPolicy: n0_2 = t1_2.a(arrangement, alignment, composerImpl)
        composerImpl.J0(-1323940314)
        val rowHash = s0_2.H(composerImpl)
        val rowLocals: l2_2 = composerImpl.b0()
        val rowFactory: cd.a_2 = s0.l_2.a()
        val rowContent: a0.g_2 = u_2.s(rowModifier)
        if (composerImpl.V() !is androidx.compose.runtime.e_2) {
            s0_2.K()
            throw NullPointerException()
        }
        composerImpl.M0()
        if (composerImpl.f0()) {
            composerImpl.D(rowFactory)
        } else {
            composerImpl.X0()
        }
        val rowSetHash: p_2 = ae.f_2.k(composerImpl, rowPolicy, composerImpl, rowLocals)
        if (composerImpl.f0() || composerImpl.k0() != rowHash) {
            ae.f_2.B(rowHash, composerImpl, rowHash, rowSetHash)
        }
        ae.f_2.A(0, rowContent, g3_2.a(composerImpl), composerImpl, 2058660585)
        val labelModifier: r = androidx.compose.foundation.layout.c_2.B(modifier, 0.0f, 0.0f, 0.0f, spacing, 7)
        val labelFontSize = o1.d.q(15)
        val labelColor = q.a_2.z(composerImpl).d()
        composerImpl.J0(1362738824)
        // The colon is appended in code, so the label is whatever R.string.goal resolves to,
        // followed by ":".
        val label = k3.f_2.P2(R.string.goal, composerImpl) + ":"
        composerImpl.Q()
        a0_2.i(labelModifier, labelFontSize, labelColor, null, 0, label, null, composerImpl, 54, 88)
        // The goal value goes through ModifierExtensions.clickable with true and
        // onEditGoalClicked, the same callback the pencil icon receives below.
        a0_2.a(ModifierExtensions.clickable(modifier, true, onEditGoalClicked), o1.d.q(38),
                q.a_2.z(composerImpl).l(), null, 0, goalText, null, composerImpl, 48, 88)
        r1_2.y(composerImpl)
        val editModifier: r = w1_2.l(modifier, 20f)
        composerImpl.J0(1999382442)
        // Only t(goalRowRef) or the m_2.a() marker from k0() causes a new ConstrainClickLambda,
        // built with goalRowRef and 1, to replace the stored one.
        val editChanged = composerImpl.t(goalRowRef)
        var editConstraints = composerImpl.k0()
        if (editChanged || editConstraints === androidx.compose.runtime.m_2.a()) {
            editConstraints = ConstrainClickLambda(goalRowRef, 1)
            composerImpl.V0(editConstraints)
        }
        val editConstrain = editConstraints as cd.l_2
        composerImpl.Q()
        // The modifier is built in this order: size 20f, then x_2.c with editRef and its
        // constraints, then clickable. The pencil's color is theme color d() passed through q_2.i
        // with 0.5f.
        val editClickable: r = ModifierExtensions.clickable(x_2.c(editModifier, editRef, editConstrain), true, onEditGoalClicked)
        n1_2.a(k3.f_2.p2(R.drawable.ic_pencil_20, composerImpl), null, editClickable, q_2.i(q.a_2.z(composerImpl).d(), 0.5f), composerImpl, 56, 0)
    }
}
