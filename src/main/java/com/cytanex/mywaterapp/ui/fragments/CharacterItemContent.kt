/*
 * Renders one character item. The four-argument invoke unboxes its arguments and hands them to the
 * typed invoke, which looks up items[index] and emits a clickable card box. The box holds a column
 * with the character's icon and title, plus a lock badge box when the item is locked. The item's
 * selected flag picks both the card background and the title color. The click action is stored in
 * the composer and rebuilt only when onCharacterClicked or the item reports a change.
 */
package com.cytanex.mywaterapp.ui.fragments

import androidx.compose.foundation.layout.b
import androidx.compose.foundation.layout.c
import com.cytanex.mywaterapp.data.entity.ScreenCharacter
import com.cytanex.mywaterapp.libui.R
import unnamed.CharacterClickAction
import unnamed.bh1
import unnamed.c92
import unnamed.cg1
import unnamed.du7
import unnamed.ed5
import unnamed.er0
import unnamed.f2b
import unnamed.fr4
import unnamed.jl1
import unnamed.k25
import unnamed.kl1
import unnamed.l30
import unnamed.mq4
import unnamed.n4b
import unnamed.n96
import unnamed.oq4
import unnamed.qs9
import unnamed.rl1
import unnamed.rr0
import unnamed.sr7
import unnamed.sw1
import unnamed.t47
import unnamed.v40
import unnamed.w49
import unnamed.wf1
import unnamed.xf1
import unnamed.yk1
import unnamed.zq7

/**
 * items is indexed directly by the index argument, so it must cover every index the caller passes,
 * and onCharacterClicked is captured into each item's click action.
 */
class CharacterItemContent(
    val items: List<ScreenCharacter>,
    val onCharacterClicked: oq4
) : fr4 {

    /**
     * p1 is cast to n96 and p3 to kl1?, while p2 and p4 may be any Number and are truncated to
     * Int; a wrong argument type fails with ClassCastException, and n4b.a is returned after the
     * typed call.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        invoke(p1 as n96, (p2 as Number).toInt(), p3 as kl1?, (p4 as Number).toInt())
        return n4b.a
    }

    fun invoke(scope: n96, index: Int, composer: kl1?, changed: Int) {
        val composerImpl = composer as rl1
        var dirty = changed
        // Bits are filled in only when the caller left them at zero: the scope adds 4 if f reports
        // true, else 2, and the index adds 32 if d reports true, else 16.
        if ((changed and 6) == 0) {
            dirty = dirty or (if (composerImpl.f(scope)) 4 else 2)
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.d(index)) 32 else 16)
        }

        // Skip when neither the scope nor the index changed
        if ((dirty and 0x93) == 146 && composerImpl.A()) {
            composerImpl.N()
            return
        }

        // An index outside items throws here, before any group is opened.
        val item = items[index]
        // Within this method each T call is closed by r(false) and each X call by r(true), in
        // reverse order of opening, so adding or removing an element must keep these pairs
        // balanced.
        composerImpl.T(-953867133)
        val modifier = t47.b
        val sizedModifier = androidx.compose.foundation.layout.a_2.c(c.c(modifier, 1.0f), 1.35f)

        val background: Long
        // The selected flag chooses field a or field p of the l30.a result, and the title color
        // below uses the same flag with fields a and q.
        if (item.selected) {
            composerImpl.T(-953693937)
            background = l30.a(composerImpl).a
            composerImpl.r(false)
        } else {
            composerImpl.T(-953577501)
            background = l30.a(composerImpl).p
            composerImpl.r(false)
        }

        val paddedModifier = androidx.compose.foundation.layout.a_2.i(
            androidx.compose.foundation.a_2.b(sizedModifier, background, w49.a(18f)),
            4f
        )
        val cornerRadius = 14f
        val cardModifier = androidx.compose.foundation.a_2.b(
            bh1.q(paddedModifier, w49.a(cornerRadius)),
            (composerImpl.k(xf1.a) as wf1).a(),
            w49.a(cornerRadius)
        )

        composerImpl.T(-446381728)
        // Kotlin's Boolean or does not short-circuit, so both f calls run every time; the action
        // is rebuilt when either reports true or J returns jl1.a, otherwise the stored instance is
        // reused.
        val clickInputsChanged = composerImpl.f(onCharacterClicked) or composerImpl.f(item)
        var rememberedClick = composerImpl.J()
        if (clickInputsChanged || rememberedClick == jl1.a) {
            rememberedClick = CharacterClickAction(onCharacterClicked, item, false, 7)
            composerImpl.d0(rememberedClick)
        }
        val clickAction = rememberedClick as mq4
        composerImpl.r(false)
        val clickableModifier = c92.c(cardModifier, false, clickAction)

        // Card box
        val boxAlignment = k25.c
        // Each emitted node keeps one order: X, then l with nodeConstructor when O is true or g0
        // otherwise, then measure policy, locals, hash and modifier; the column and the lock box
        // repeat it.
        val boxPolicy = rr0.e(boxAlignment, false)
        val boxHash = composerImpl.P
        val boxLocals = composerImpl.m()
        val boxModifier = er0.M(composerImpl, clickableModifier)
        val nodeConstructor = yk1.b
        composerImpl.X()
        if (composerImpl.O) {
            composerImpl.l(nodeConstructor)
        } else {
            composerImpl.g0()
        }
        val setMeasurePolicy = yk1.g
        qs9.x(composerImpl, setMeasurePolicy, boxPolicy)
        val setLocals = yk1.f
        qs9.x(composerImpl, setLocals, boxLocals)
        val setCompositeKeyHash = yk1.j
        // The hash setter runs only when O is true or J returns a value other than the P captured
        // before X.
        if (composerImpl.O || composerImpl.J() != boxHash) {
            sw1.v(boxHash, composerImpl, boxHash, setCompositeKeyHash)
        }
        val setModifier = yk1.d
        qs9.x(composerImpl, setModifier, boxModifier)
        val boxScope = b.a

        // Column with the character icon and title
        val fillMaxSize = c.c
        val columnPolicy = cg1.a(v40.i(10f, k25.n), k25.q, composerImpl, 54)
        val columnHash = composerImpl.P
        val columnLocals = composerImpl.m()
        val columnModifier = er0.M(composerImpl, fillMaxSize)
        composerImpl.X()
        if (composerImpl.O) {
            composerImpl.l(nodeConstructor)
        } else {
            composerImpl.g0()
        }
        qs9.x(composerImpl, setMeasurePolicy, columnPolicy)
        qs9.x(composerImpl, setLocals, columnLocals)
        if (composerImpl.O || composerImpl.J() != columnHash) {
            sw1.v(columnHash, composerImpl, columnHash, setCompositeKeyHash)
        }
        qs9.x(composerImpl, setModifier, columnModifier)

        val iconModifier = c.g(modifier, 75f)
        f2b.f(sr7.u(item.iconId, composerImpl, 0), null, iconModifier, null, null, 0.0f, null, composerImpl, 432, 120)

        val titleSize = zq7.i(13)
        val titleColor: Long
        if (item.selected) {
            composerImpl.T(1684628009)
            titleColor = l30.a(composerImpl).a
            composerImpl.r(false)
        } else {
            composerImpl.T(1684752133)
            titleColor = l30.a(composerImpl).q
            composerImpl.r(false)
        }
        sr7.e(null, titleSize, titleColor, null, 0, du7.A(composerImpl, item.titleId), null, composerImpl, 48, 89)
        // Closing the column here makes the lock badge a sibling of the column inside the card
        // box, not a child of the column.
        composerImpl.r(true)

        composerImpl.T(1878033105)
        // boxScope.a with k25.f places the badge inside the card box, with 8f given as the second
        // and third of the four padding values.
        if (item.locked) {
            // Lock badge for locked characters
            val lockPadding = 8f
            val lockModifier = boxScope.a(
                androidx.compose.foundation.layout.a_2.m(modifier, 0.0f, lockPadding, lockPadding, 0.0f, 9),
                k25.f
            )
            val lockPolicy = rr0.e(boxAlignment, false)
            val lockHash = composerImpl.P
            val lockLocals = composerImpl.m()
            val lockBoxModifier = er0.M(composerImpl, lockModifier)
            composerImpl.X()
            if (composerImpl.O) {
                composerImpl.l(nodeConstructor)
            } else {
                composerImpl.g0()
            }
            qs9.x(composerImpl, setMeasurePolicy, lockPolicy)
            qs9.x(composerImpl, setLocals, lockLocals)
            if (composerImpl.O || composerImpl.J() != lockHash) {
                sw1.v(lockHash, composerImpl, lockHash, setCompositeKeyHash)
            }
            qs9.x(composerImpl, setModifier, lockBoxModifier)
            val lockIconModifier = c.g(modifier, 16f)
            ed5.a(
                sr7.u(R.drawable.ic_lock_16, composerImpl, 0),
                null,
                lockIconModifier,
                l30.a(composerImpl).q,
                composerImpl,
                432,
                0
            )
            composerImpl.r(true)
        }
        // Closes, in order, the group opened before the locked check, the card box and the group
        // opened at the start of the body.
        composerImpl.r(false)
        composerImpl.r(true)
        composerImpl.r(false)
    }
}
