/*
 * Navigates to the advice cards screen from any Context that resolves to an activity, as a single
 * shared function object.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.content.Context
import com.cytanex.mywaterapp.other.backstack.Screen
import com.cytanex.mywaterapp.other.backstack.navigateTo
import com.cytanex.mywaterapp.other.extensions.getActivityFromContext

object ContextActivityLambda: (Context) -> Unit {
    override fun invoke(ctx: Context) {
        // When no activity can be found from the context, the call does nothing.
        ctx.getActivityFromContext()?.let { safeActivity ->
            safeActivity.navigateTo(Screen.AdviceCardsScreen)
        }
    }

}
