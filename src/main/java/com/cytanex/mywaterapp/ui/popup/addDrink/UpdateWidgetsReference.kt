/*
 * When invoked, sends one explicit broadcast to each of five widget provider classes, all with the
 * same update_all_widgets action. The intents take the application instance from
 * MWApplication.Accessors.requireInstance as their context, not the activity held here, and send
 * through it as well. The five broadcasts are sent one after another.
 */
package com.cytanex.mywaterapp.ui.popup.addDrink

import android.content.Intent
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.widget.Widget2x2Circle
import com.cytanex.mywaterapp.widget.Widget3x1
import com.cytanex.mywaterapp.widget.WidgetAddDrinkProvider
import com.cytanex.mywaterapp.widget.WidgetDropProvider
import com.cytanex.mywaterapp.widget.WidgetGridProvider

internal class UpdateWidgetsReference(private val activity: FakeDrinkDialogActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            // Naming the provider class makes the intent explicit, so only that receiver class in
            // this app gets it. The action string is what the provider sees.
            val gridIntent = Intent(MWApplication.Accessors.requireInstance(), WidgetGridProvider::class.java)
            gridIntent.action = "com.cytanex.mywaterapp.update_all_widgets"
            MWApplication.Accessors.requireInstance().sendBroadcast(gridIntent)

            val addDrinkIntent = Intent(MWApplication.Accessors.requireInstance(), WidgetAddDrinkProvider::class.java)
            addDrinkIntent.action = "com.cytanex.mywaterapp.update_all_widgets"
            MWApplication.Accessors.requireInstance().sendBroadcast(addDrinkIntent)

            val dropIntent = Intent(MWApplication.Accessors.requireInstance(), WidgetDropProvider::class.java)
            dropIntent.action = "com.cytanex.mywaterapp.update_all_widgets"
            MWApplication.Accessors.requireInstance().sendBroadcast(dropIntent)

            val widget3x1 = Intent(MWApplication.Accessors.requireInstance(), Widget3x1::class.java)
            widget3x1.action = "com.cytanex.mywaterapp.update_all_widgets"
            MWApplication.Accessors.requireInstance().sendBroadcast(widget3x1)

            val widget2x2Circle = Intent(MWApplication.Accessors.requireInstance(), Widget2x2Circle::class.java)
            widget2x2Circle.action = "com.cytanex.mywaterapp.update_all_widgets"
            // Any further widget type needs its own block like these, or it won't receive this
            // update.
            MWApplication.Accessors.requireInstance().sendBroadcast(widget2x2Circle)
        }
    }
}
