/*
 * Gives each widget collection request a new DrinkListFactory that uses this service as its
 * context.
 */
package com.cytanex.mywaterapp.widget

import android.content.Intent
import android.widget.RemoteViewsService

class WidgetService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return DrinkListFactory(this)
    }
}
