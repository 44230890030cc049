/*
 * Shared function object that builds a SelectableTabView from a Context, with null attributes and
 * zero style.
 */
package com.cytanex.mywaterapp.view

import android.content.Context

internal class SelectableTabViewFactory : Function1<Context, SelectableTabView> {

    override fun invoke(context: Context) = SelectableTabView(context, null, 0)

    companion object {

        val instance = SelectableTabViewFactory()
    }
}
