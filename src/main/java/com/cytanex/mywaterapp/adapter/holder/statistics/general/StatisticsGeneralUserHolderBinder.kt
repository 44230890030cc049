/*
 * Turns a RecyclerView holder's item view into a StatisticsGeneralUserBinding by looking up the
 * required child views by id in a fixed order. The first lookup that returns null ends the run
 * block, and the exception below then names that view's resource. Only a ConstraintLayout root
 * with every listed child yields a binding.
 */
package com.cytanex.mywaterapp.adapter.holder.statistics.general

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.facebook.drawee.view.SimpleDraweeView
import com.cytanex.mywaterapp.R
import unnamed.StatisticsGeneralUserBinding

class StatisticsGeneralUserHolderBinder : (RecyclerView.ViewHolder) -> ViewBinding {
    override fun invoke(viewHolder: RecyclerView.ViewHolder): ViewBinding {
        val itemView = viewHolder.itemView
        var id = R.id.bg
        // Each lookup records its id so a missing view can be reported below.
        run {
            // return@run leaves only the run block, not invoke, so control falls through to the
            // throw with id still set to this lookup's id.
            val bg = ViewBindings.findChildViewById<View>(itemView, id) ?: return@run
            id = R.id.ivAvatar
            val ivAvatar = ViewBindings.findChildViewById<SimpleDraweeView>(itemView, id) ?: return@run
            id = R.id.ivChevron
            ViewBindings.findChildViewById<AppCompatImageView>(itemView, id) ?: return@run
            id = R.id.progressBar
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(itemView, id) ?: return@run
            id = R.id.tvName
            val tvName = ViewBindings.findChildViewById<AppCompatTextView>(itemView, id) ?: return@run
            id = R.id.tvProgress
            val tvProgress = ViewBindings.findChildViewById<AppCompatTextView>(itemView, id) ?: return@run
            itemView as ConstraintLayout
            return StatisticsGeneralUserBinding(bg, ivAvatar, progressBar, tvName, tvProgress)
        }
        // Reached only when a lookup came back null; getResourceName gives the full resource name,
        // such as a package:id/tvName entry when tvName is absent.
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(id))
    }
}
