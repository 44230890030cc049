/*
 * Builds a panel of three weight cells inside a constraint layout scope: start weight, current
 * weight and weight dynamics. Each cell is wrapped by CellModifiers.clickableCell with its own
 * click callback. All cells share the three references taken from scope.e(), because each cell's
 * constraint lambda names one or two of the other cells' references. Those lambdas are kept
 * through k0()/V0() and rebuilt only when a t() check on a reference they hold comes back true.
 * The dynamics cell nests a second constraint layout whose icon comes from CellsIconContentLambda,
 * and it colors its value by the DynamicType in dynamicWeightValue.
 */
package com.cytanex.mywaterapp.compose.screens.weight

import androidx.compose.foundation.layout.a0_2
import androidx.compose.foundation.layout.h0_2
import androidx.compose.foundation.layout.t1_2
import androidx.compose.foundation.layout.w1_2
import androidx.compose.foundation.text.r1_2
import androidx.compose.material.n1_2
import androidx.compose.runtime.b2
import androidx.compose.runtime.g3_2
import androidx.compose.runtime.i0_2
import androidx.compose.runtime.l2_2
import androidx.compose.runtime.s0_2
import androidx.compose.ui.layout.n0_2
import androidx.compose.ui.layout.u_2
import androidx.constraintlayout.compose.t_2
import androidx.constraintlayout.compose.w_2
import androidx.constraintlayout.compose.x_2
import cd.p_2
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.viewmodel.weight.WeightMainDataState
import e0.r
import i0.q_2
import kotlin.jvm.internal.Lambda
import sc.v_2

/**
 * Arity-2 kotlin.jvm.internal.Lambda whose body takes a composer and a flags Int. startWeightValue
 * and currentWeightValue are each passed to r1_2.n together with " " and measureString.
 * dynamicWeightValue must hold a non-null WeightMainDataState.DynamicType as its first item and
 * the value to print as its second.
 */
class CellsContentLambda(
    private val scope: x_2,
    private val changed: Int,
    private val onHelpersChanged: cd.a_2,
    private val onStartWeightClicked: cd.a_2,
    private val dirty: Int,
    private val onCurrentWeightClicked: cd.a_2,
    private val onDynamicWeightClicked: cd.a_2,
    private val startWeightValue: String,
    private val measureString: String,
    private val currentWeightValue: String,
    private val dynamicWeightValue: Pair<*, *>
) : Lambda<Any?>(2), p_2 {

    /**
     * Untyped entry point. It casts the first argument to n_2? and the second to Number before
     * delegating, so a second argument that is null or not a Number throws before any cell is
     * built. It returns v_2.a once the typed invoke finishes.
     */
    override fun invoke(o2: Any?, o3: Any?): Any? {
        invoke(o2 as androidx.compose.runtime.n_2?, (o3 as Number).toInt())
        return v_2.a
    }

    /**
     * Builds the cells in a fixed order: start, current, then dynamics. The order matters because
     * the start cell's constraints already name the references of the two later cells.
     */
    fun invoke(composer: androidx.compose.runtime.n_2?, changedFlags: Int) {
        // Skips the content when the composer reports nothing to recompose
        if (((changedFlags and 0xb) xor 2) == 0) {
            // Reached only when changedFlags masked with 0xb equals 2. Flags 2 and 6 both mask to
            // 2 and xor to 0. Flag 3 masks to 3, xors to 1 and never enters this block. Even here
            // the body is skipped only when g0() is true, and a composer that is not an i0_2 makes
            // this cast throw.
            val skippingComposer = composer as i0_2
            if (skippingComposer.g0()) {
                skippingComposer.B0()
                return
            }
        }
        // Each of the three content lambdas in this package calls scope.b() before it takes any
        // reference from the scope.
        scope.b()
        // All three references are fetched up front because the start cell, built first, is
        // constrained against dynamicRef and currentRef before those cells exist in the layout.
        val refs: w_2 = scope.e()
        val startRef: androidx.constraintlayout.compose.k_2 = refs.a()
        val currentRef: androidx.constraintlayout.compose.k_2 = refs.b()
        val dynamicRef: androidx.constraintlayout.compose.k_2 = refs.c()
        val modifier: e0.o_2 = r.b
        val composerImpl = composer as i0_2

        // Start weight cell
        composerImpl.J0(-1336363252)
        // The stored lambda is reused unless t() is true for either reference, or k0() returns the
        // m_2.a() marker; in that case a new ConstrainHelperLambda is built and stored with V0.
        // The non-short-circuit or runs both t() calls every time, even when the first is already
        // true.
        val startChanged = composerImpl.t(dynamicRef) or composerImpl.t(currentRef)
        var startConstraints = composerImpl.k0()
        if (startChanged || startConstraints === androidx.compose.runtime.m_2.a()) {
            startConstraints = ConstrainHelperLambda(dynamicRef, currentRef, 0)
            composerImpl.V0(startConstraints)
        }
        val startConstrain = startConstraints as cd.l_2
        composerImpl.Q()
        // x_2.c attaches startRef and its constraint lambda to the base modifier first. The result
        // is what CellModifiers.clickableCell receives along with onStartWeightClicked.
        val startCell: r = CellModifiers.clickableCell(x_2.c(modifier, startRef, startConstrain), onStartWeightClicked, composerImpl)
        // The value 8 is also used as the fourth value passed to c_2.B for the progress column in
        // the dynamics cell.
        val cellPadding = 8f
        val startCellModifier: r = androidx.compose.foundation.layout.c_2.x(startCell, cellPadding)
        val startBoxPolicy: n0_2 = r1_2.C(composerImpl, 733328855, false, composerImpl, -1323940314)
        val startBoxHash = s0_2.H(composerImpl)
        val startBoxLocals: l2_2 = composerImpl.b0()
        val startBoxFactory: cd.a_2 = s0.l_2.a()
        val startBoxContent: a0.g_2 = u_2.s(startCellModifier)
        // If V() is not an e_2, s0_2.K() runs and a NullPointerException is thrown, so nothing
        // from here on is built. The same guard precedes every D/X0 block below.
        if (composerImpl.V() !is androidx.compose.runtime.e_2) {
            s0_2.K()
            throw NullPointerException()
        }
        composerImpl.M0()
        // f0() chooses between D(startBoxFactory) and X0(); the same split repeats for each box,
        // column and row that follows.
        if (composerImpl.f0()) {
            composerImpl.D(startBoxFactory)
        } else {
            composerImpl.X0()
        }
        val startBoxSetHash: p_2 = ae.f_2.k(composerImpl, startBoxPolicy, composerImpl, startBoxLocals)
        // startBoxHash was read by s0_2.H before the D/X0 step. B is called only when f0() is true
        // or k0() no longer equals that value.
        if (composerImpl.f0() || composerImpl.k0() != startBoxHash) {
            ae.f_2.B(startBoxHash, composerImpl, startBoxHash, startBoxSetHash)
        }
        ae.f_2.A(0, startBoxContent, g3_2.a(composerImpl), composerImpl, 2058660585)
        val boxScope: a0_2 = a0_2.a
        // The pencil is sized with 16f and placed through the box scope's e() with e0.a_2.m(). Its
        // color is theme color d() passed through q_2.i with 0.5f, the same as the goal row's
        // pencil.
        val pencilModifier: r = boxScope.e(w1_2.l(modifier, 16f), e0.a_2.m())
        n1_2.a(k3.f_2.p2(R.drawable.ic_pencil_20, composerImpl), null, pencilModifier, q_2.i(q.a_2.z(composerImpl).d(), 0.5f), composerImpl, 56, 0)
        // The value 4 serves both as the c_2.z value and as the o_2.m spacing here. It is reused
        // as the spacing of the current cell's column.
        val smallSpacing = 4f
        val startColumnModifier: r = boxScope.e(androidx.compose.foundation.layout.c_2.z(modifier, smallSpacing, 0.0f, 2), e0.a_2.g())
        val startArrangement: androidx.compose.foundation.layout.j_2 = androidx.compose.foundation.layout.o_2.m(smallSpacing)
        composerImpl.J0(-483455358)
        val startColumnPolicy: n0_2 = h0_2.a(startArrangement, e0.a_2.j(), composerImpl)
        composerImpl.J0(-1323940314)
        val startColumnHash = s0_2.H(composerImpl)
        val startColumnLocals: l2_2 = composerImpl.b0()
        val startColumnFactory: cd.a_2 = s0.l_2.a()
        val startColumnContent: a0.g_2 = u_2.s(startColumnModifier)
        if (composerImpl.V() !is androidx.compose.runtime.e_2) {
            s0_2.K()
            throw NullPointerException()
        }
        composerImpl.M0()
        if (composerImpl.f0()) {
            composerImpl.D(startColumnFactory)
        } else {
            composerImpl.X0()
        }
        val startColumnSetHash: p_2 = ae.f_2.k(composerImpl, startColumnPolicy, composerImpl, startColumnLocals)
        if (composerImpl.f0() || composerImpl.k0() != startColumnHash) {
            ae.f_2.B(startColumnHash, composerImpl, startColumnHash, startColumnSetHash)
        }
        startColumnContent.invoke(g3_2.a(composerImpl), composerImpl, 0)
        composerImpl.J0(2058660585)
        // The label uses o1.d.q(12) in theme color d(), and the value below uses o1.d.q(20) in
        // theme color q(). All labels in this panel share these sizes.
        x9.a0_2.i(null, o1.d.q(12), q.a_2.z(composerImpl).d(), null, 0, k3.f_2.P2(R.string.initialWeight, composerImpl), null, composerImpl, 48,
                89)
        x9.a0_2.a(null, o1.d.q(20), q.a_2.z(composerImpl).q(), null, 0,
                r1_2.n(startWeightValue, " ", measureString), null, composerImpl, 48, 89)
        // Each of the three cells ends with this same eight-call run (Q, O, Q, Q, Q, O, Q, Q),
        // after one J0 before the constraint lambda and the J0 calls around the box and column.
        composerImpl.Q()
        composerImpl.O()
        composerImpl.Q()
        composerImpl.Q()
        composerImpl.Q()
        composerImpl.O()
        composerImpl.Q()
        composerImpl.Q()

        // Current weight cell
        composerImpl.J0(-1336361688)
        // Unlike the start cell, this cell's constraints depend only on startRef. So only
        // t(startRef) decides whether a new ConstrainClickLambda built with 0 replaces the stored
        // one.
        val currentChanged = composerImpl.t(startRef)
        var currentConstraints = composerImpl.k0()
        if (currentChanged || currentConstraints === androidx.compose.runtime.m_2.a()) {
            currentConstraints = ConstrainClickLambda(startRef, 0)
            composerImpl.V0(currentConstraints)
        }
        val currentConstrain = currentConstraints as cd.l_2
        composerImpl.Q()
        val currentCell: r = CellModifiers.clickableCell(x_2.c(modifier, currentRef, currentConstrain), onCurrentWeightClicked, composerImpl)
        // The value 12 goes to c_2.z here, and it is also the first and third value passed to
        // c_2.B for the progress column.
        val horizontalPadding = 12f
        val currentCellModifier: r = androidx.compose.foundation.layout.c_2.z(currentCell, horizontalPadding, 0.0f, 2)
        val currentBoxPolicy: n0_2 = r1_2.C(composerImpl, 733328855, false, composerImpl, -1323940314)
        val currentBoxHash = s0_2.H(composerImpl)
        val currentBoxLocals: l2_2 = composerImpl.b0()
        val currentBoxFactory: cd.a_2 = s0.l_2.a()
        val currentBoxContent: a0.g_2 = u_2.s(currentCellModifier)
        if (composerImpl.V() !is androidx.compose.runtime.e_2) {
            s0_2.K()
            throw NullPointerException()
        }
        composerImpl.M0()
        if (composerImpl.f0()) {
            composerImpl.D(currentBoxFactory)
        } else {
            composerImpl.X0()
        }
        val currentBoxSetHash: p_2 = ae.f_2.k(composerImpl, currentBoxPolicy, composerImpl, currentBoxLocals)
        if (composerImpl.f0() || composerImpl.k0() != currentBoxHash) {
            ae.f_2.B(currentBoxHash, composerImpl, currentBoxHash, currentBoxSetHash)
        }
        currentBoxContent.invoke(g3_2.a(composerImpl), composerImpl, 0)
        composerImpl.J0(2058660585)
        // This column gets no padding of its own, only the box scope's e() with e0.a_2.g(). The 12
        // was already applied to the cell modifier.
        val currentColumnModifier: r = boxScope.e(modifier, e0.a_2.g())
        val currentArrangement: androidx.compose.foundation.layout.j_2 = androidx.compose.foundation.layout.o_2.m(smallSpacing)
        composerImpl.J0(-483455358)
        val currentColumnPolicy: n0_2 = h0_2.a(currentArrangement, e0.a_2.j(), composerImpl)
        composerImpl.J0(-1323940314)
        val currentColumnHash = s0_2.H(composerImpl)
        val currentColumnLocals: l2_2 = composerImpl.b0()
        val currentColumnFactory: cd.a_2 = s0.l_2.a()
        val currentColumnContent: a0.g_2 = u_2.s(currentColumnModifier)
        if (composerImpl.V() !is androidx.compose.runtime.e_2) {
            s0_2.K()
            throw NullPointerException()
        }
        composerImpl.M0()
        if (composerImpl.f0()) {
            composerImpl.D(currentColumnFactory)
        } else {
            composerImpl.X0()
        }
        val currentColumnSetHash: p_2 = ae.f_2.k(composerImpl, currentColumnPolicy, composerImpl, currentColumnLocals)
        if (composerImpl.f0() || composerImpl.k0() != currentColumnHash) {
            ae.f_2.B(currentColumnHash, composerImpl, currentColumnHash, currentColumnSetHash)
        }
        currentColumnContent.invoke(g3_2.a(composerImpl), composerImpl, 0)
        composerImpl.J0(2058660585)
        x9.a0_2.i(null, o1.d.q(12), q.a_2.z(composerImpl).d(), null, 0, k3.f_2.P2(R.string.currentWeight, composerImpl), null, composerImpl, 48,
                89)
        // The sizes match the start cell, but this value uses theme color l() instead of q().
        x9.a0_2.a(null, o1.d.q(20), q.a_2.z(composerImpl).l(), null, 0,
                r1_2.n(currentWeightValue, " ", measureString), null, composerImpl, 48, 89)
        composerImpl.Q()
        composerImpl.O()
        composerImpl.Q()
        composerImpl.Q()
        composerImpl.Q()
        composerImpl.O()
        composerImpl.Q()
        composerImpl.Q()

        // Weight dynamic cell
        composerImpl.J0(-1336360613)
        // The dynamics cell is constrained against both other cells. As with the start cell, or
        // evaluates both t() checks.
        val dynamicChanged = composerImpl.t(startRef) or composerImpl.t(currentRef)
        var dynamicConstraints = composerImpl.k0()
        if (dynamicChanged || dynamicConstraints === androidx.compose.runtime.m_2.a()) {
            // This is the same ConstrainHelperLambda type as the start cell's, with startRef and
            // currentRef and 1 instead of 0 as the third argument.
            dynamicConstraints = ConstrainHelperLambda(startRef, currentRef, 1)
            composerImpl.V0(dynamicConstraints)
        }
        val dynamicConstrain = dynamicConstraints as cd.l_2
        composerImpl.Q()
        val dynamicCell: r = CellModifiers.clickableCell(x_2.c(modifier, dynamicRef, dynamicConstrain), onDynamicWeightClicked, composerImpl)
        val dynamicBoxPolicy: n0_2 = r1_2.C(composerImpl, 733328855, false, composerImpl, -1323940314)
        val dynamicBoxHash = s0_2.H(composerImpl)
        val dynamicBoxLocals: l2_2 = composerImpl.b0()
        val dynamicBoxFactory: cd.a_2 = s0.l_2.a()
        // Unlike the other two cells, the clickable cell modifier reaches the box without padding.
        // Inner spacing comes from the 12, 0, 12, 8 given to the progress column.
        val dynamicBoxContent: a0.g_2 = u_2.s(dynamicCell)
        if (composerImpl.V() !is androidx.compose.runtime.e_2) {
            s0_2.K()
            throw NullPointerException()
        }
        composerImpl.M0()
        if (composerImpl.f0()) {
            composerImpl.D(dynamicBoxFactory)
        } else {
            composerImpl.X0()
        }
        val dynamicBoxSetHash: p_2 = ae.f_2.k(composerImpl, dynamicBoxPolicy, composerImpl, dynamicBoxLocals)
        if (composerImpl.f0() || composerImpl.k0() != dynamicBoxHash) {
            ae.f_2.B(dynamicBoxHash, composerImpl, dynamicBoxHash, dynamicBoxSetHash)
        }
        dynamicBoxContent.invoke(g3_2.a(composerImpl), composerImpl, 0)
        composerImpl.J0(2058660585)

        // Nested constraint layout holding the dynamic icon
        val iconLayoutModifier: r = w1_2.d(modifier)
        // A second constraint layout is built inside the dynamics box for the icon. It uses its
        // own remembered scope and does not use the scope field.
        composerImpl.J0(-270267587)
        composerImpl.J0(-3687241)
        // The measurer, the x_2 scope and the s0_2.P(false) value are each created only when k0()
        // returns the m_2.a() marker, then stored with V0. Later passes therefore reuse the same
        // instances that t_2.d and the icon content receive.
        var rememberedMeasurer = composerImpl.k0()
        if (rememberedMeasurer === androidx.compose.runtime.m_2.a()) {
            rememberedMeasurer = androidx.constraintlayout.compose.n0_2()
            composerImpl.V0(rememberedMeasurer)
        }
        composerImpl.Q()
        val iconMeasurer = rememberedMeasurer as androidx.constraintlayout.compose.n0_2
        composerImpl.J0(-3687241)
        var rememberedScope = composerImpl.k0()
        if (rememberedScope === androidx.compose.runtime.m_2.a()) {
            rememberedScope = x_2()
            composerImpl.V0(rememberedScope)
        }
        composerImpl.Q()
        val iconScope = rememberedScope as x_2
        composerImpl.J0(-3687241)
        var rememberedRemeasure = composerImpl.k0()
        if (rememberedRemeasure === androidx.compose.runtime.m_2.a()) {
            rememberedRemeasure = s0_2.P(java.lang.Boolean.FALSE)
            composerImpl.V0(rememberedRemeasure)
        }
        composerImpl.Q()
        // t_2.d combines the remembered scope, the b2 value and the measurer into a Pair. Its
        // first item, cast to n0_2, becomes the policy for u_2.a. Its second, a cd.a_2, is handed
        // to CellsIconContentLambda.
        val measurePolicyPair: Pair<*, *> = t_2.d(iconScope, rememberedRemeasure as b2, iconMeasurer, composerImpl)
        val iconMeasurePolicy = measurePolicyPair.component1() as n0_2
        val iconHelpersChanged = measurePolicyPair.component2() as cd.a_2
        // The semantics lambda gets the same iconMeasurer that t_2.d used. The content is
        // CellsIconContentLambda with iconScope and 6 as its changed value, wrapped by k3.f_2.y0
        // with -819894182.
        u_2.a(w0.n_2.b(iconLayoutModifier, false, CellsIconSemanticsLambda(iconMeasurer)),
                k3.f_2.y0(composerImpl, -819894182,
                CellsIconContentLambda(iconScope, 6, iconHelpersChanged)), iconMeasurePolicy, composerImpl,
                48, 0)
        composerImpl.Q()

        // The progress column takes w1_2.b with 0.5f, then c_2.B with 12, 0, 12 and 8 from the
        // shared constants. It is placed through the box scope's e() with e0.a_2.n().
        val progressColumnModifier: r = boxScope.e(androidx.compose.foundation.layout.c_2.B(w1_2.b(modifier, 0.5f), horizontalPadding, 0.0f, horizontalPadding, cellPadding, 2), e0.a_2.n())
        val progressArrangement: androidx.compose.foundation.layout.g_2 = androidx.compose.foundation.layout.o_2.b()
        composerImpl.J0(-483455358)
        val progressColumnPolicy: n0_2 = h0_2.a(progressArrangement, e0.a_2.j(), composerImpl)
        composerImpl.J0(-1323940314)
        val progressColumnHash = s0_2.H(composerImpl)
        val progressColumnLocals: l2_2 = composerImpl.b0()
        val progressColumnFactory: cd.a_2 = s0.l_2.a()
        val progressColumnContent: a0.g_2 = u_2.s(progressColumnModifier)
        if (composerImpl.V() !is androidx.compose.runtime.e_2) {
            s0_2.K()
            throw NullPointerException()
        }
        composerImpl.M0()
        if (composerImpl.f0()) {
            composerImpl.D(progressColumnFactory)
        } else {
            composerImpl.X0()
        }
        val progressColumnSetHash: p_2 = ae.f_2.k(composerImpl, progressColumnPolicy, composerImpl, progressColumnLocals)
        if (composerImpl.f0() || composerImpl.k0() != progressColumnHash) {
            ae.f_2.B(progressColumnHash, composerImpl, progressColumnHash, progressColumnSetHash)
        }
        progressColumnContent.invoke(g3_2.a(composerImpl), composerImpl, 0)
        composerImpl.J0(2058660585)
        // The row inside the progress column holds the weightProgress label at o1.d.q(12) and a
        // chevron sized 24f. The chevron's color is theme color q() passed through q_2.i with
        // 0.8f.
        val rowAlignment: e0.f_2 = e0.a_2.h()
        composerImpl.J0(693286680)
        val progressRowPolicy: n0_2 = t1_2.a(androidx.compose.foundation.layout.o_2.e(), rowAlignment, composerImpl)
        composerImpl.J0(-1323940314)
        val progressRowHash = s0_2.H(composerImpl)
        val progressRowLocals: l2_2 = composerImpl.b0()
        val progressRowFactory: cd.a_2 = s0.l_2.a()
        val progressRowContent: a0.g_2 = u_2.s(modifier)
        if (composerImpl.V() !is androidx.compose.runtime.e_2) {
            s0_2.K()
            throw NullPointerException()
        }
        composerImpl.M0()
        if (composerImpl.f0()) {
            composerImpl.D(progressRowFactory)
        } else {
            composerImpl.X0()
        }
        val progressRowSetHash: p_2 = ae.f_2.k(composerImpl, progressRowPolicy, composerImpl, progressRowLocals)
        if (composerImpl.f0() || composerImpl.k0() != progressRowHash) {
            ae.f_2.B(progressRowHash, composerImpl, progressRowHash, progressRowSetHash)
        }
        progressRowContent.invoke(g3_2.a(composerImpl), composerImpl, 0)
        composerImpl.J0(2058660585)
        x9.a0_2.i(null, o1.d.q(12), q.a_2.z(composerImpl).d(), null, 0, k3.f_2.P2(R.string.weightProgress, composerImpl), null, composerImpl, 48,
                89)
        val chevronModifier: r = w1_2.l(modifier, 24f)
        n1_2.a(k3.f_2.p2(R.drawable.ic_chevron_right_24_small, composerImpl), null, chevronModifier, q_2.i(q.a_2.z(composerImpl).q(), 0.8f), composerImpl, 440,
                0)
        // The row closes with a shorter run of the same pattern (Q, O, Q, Q) before the dynamics
        // value is added to the column.
        composerImpl.Q()
        composerImpl.O()
        composerImpl.Q()
        composerImpl.Q()
        val dynamicFontSize = o1.d.q(20)
        // The first item must be a non-null DynamicType; any other value, including null, makes
        // this cast throw.
        val dynamicType = dynamicWeightValue.first as WeightMainDataState.DynamicType
        composerImpl.J0(624349398)
        // Negative dynamics and everything else use different theme colors
        val dynamicColor: Long
        // Negative uses colors.g(), and every other DynamicType uses colors.q(). Each branch reads
        // w9.a_2 through composerImpl.B(w9.f_2.e()) between its own J0 key, -1935227498 or
        // -1935227424, and Q.
        when (dynamicType) {
            WeightMainDataState.DynamicType.Negative -> {
                composerImpl.J0(-1935227498)
                composerImpl.J0(1283644549)
                val colors = composerImpl.B(w9.f_2.e()) as w9.a_2
                composerImpl.Q()
                dynamicColor = colors.g()
                composerImpl.Q()
            }
            else -> {
                composerImpl.J0(-1935227424)
                composerImpl.J0(1283644549)
                val colors = composerImpl.B(w9.f_2.e()) as w9.a_2
                composerImpl.Q()
                dynamicColor = colors.q()
                composerImpl.Q()
            }
        }
        composerImpl.Q()
        // The text comes from a string template. A second item of -1.5 gives "-1.5", a space, then
        // measureString, and a null second item prints "null".
        val second = dynamicWeightValue.second
        val measure = measureString
        x9.a0_2.a(null, dynamicFontSize, dynamicColor, null, 0, "$second $measure", null, composerImpl, 48, 89)
        // This is the same closing run as the other two cells, after the progress column's own
        // content.
        composerImpl.Q()
        composerImpl.O()
        composerImpl.Q()
        composerImpl.Q()
        composerImpl.Q()
        composerImpl.O()
        composerImpl.Q()
        composerImpl.Q()
    }
}
