/*
 * Turns a drinks-settings water row into a binding by looking up its hydration text, icon and
 * title in that order, failing at the first absent one.
 */
package com.cytanex.mywaterapp.adapter.holder.drinks_settings

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.R
import unnamed.Binding
import unnamed.DrinksSettingsWaterBinding
import unnamed.ViewFinder

class DrinksSettingsWaterViewBinder : (RecyclerView.ViewHolder) -> Binding {

    override fun invoke(viewHolder: RecyclerView.ViewHolder): Binding {
        val rootView = viewHolder.itemView
        // missingId always holds the ID just looked up; with hydration and icon found but title
        // absent, the exception names R.id.title in package:id/title form.
        var missingId = R.id.hydration
        val hydration = ViewFinder.findChildView(missingId, rootView) as AppCompatTextView?
        if (hydration != null) {
            missingId = R.id.icon
            val icon = ViewFinder.findChildView(missingId, rootView) as AppCompatImageView?
            if (icon != null) {
                missingId = R.id.title
                val title = ViewFinder.findChildView(missingId, rootView) as AppCompatTextView?
                if (title != null) {
                    // The item root is expected to be a LinearLayout
                    rootView as LinearLayout
                    // Reached only after the root passed the LinearLayout cast above; a root of
                    // any other class throws ClassCastException first.
                    return DrinksSettingsWaterBinding(hydration, icon, title)
                }
            }
        }
        val missingResourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(missingResourceName))
    }
}
