/*
 * Builds a StatisticsGeneralWeeklyBinding from a RecyclerView holder's item view by checking its
 * required children one by one in a fixed order. Each of the seven day views is found and then
 * passed to StatisticsWeekDayBinding.bind before the next lookup starts. The first null lookup
 * stops the run block. Because id is updated just before every lookup, the throw can name the
 * missing view. Only a ConstraintLayout root with all listed children produces a binding.
 */
package com.cytanex.mywaterapp.adapter.holder.statistics.general

import android.view.View
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.cytanex.mywaterapp.R
import unnamed.StatisticsGeneralWeeklyBinding
import unnamed.StatisticsWeekDayBinding

/**
 * Implements a function type, so an instance is called directly with a holder and returns its
 * result typed as the general ViewBinding.
 */
class StatisticsGeneralWeeklyHolderBinder : (RecyclerView.ViewHolder) -> ViewBinding {
    override fun invoke(viewHolder: RecyclerView.ViewHolder): ViewBinding {
        val itemView = viewHolder.itemView
        // Starts at the first lookup's id so that a missing btnWeeklyMore is the view reported.
        var id = R.id.btnWeeklyMore
        // Each lookup records its id so a missing view can be reported below.
        run {
            val btnWeeklyMore = ViewBindings.findChildViewById<FrameLayout>(itemView, id) ?: return@run
            id = R.id.day1
            val day1 = ViewBindings.findChildViewById<View>(itemView, id) ?: return@run
            // Any exception thrown by bind leaves invoke directly; only a null lookup reaches the
            // throw at the end.
            StatisticsWeekDayBinding.bind(day1)
            id = R.id.day2
            val day2 = ViewBindings.findChildViewById<View>(itemView, id) ?: return@run
            StatisticsWeekDayBinding.bind(day2)
            id = R.id.day3
            val day3 = ViewBindings.findChildViewById<View>(itemView, id) ?: return@run
            StatisticsWeekDayBinding.bind(day3)
            id = R.id.day4
            val day4 = ViewBindings.findChildViewById<View>(itemView, id) ?: return@run
            StatisticsWeekDayBinding.bind(day4)
            id = R.id.day5
            val day5 = ViewBindings.findChildViewById<View>(itemView, id) ?: return@run
            StatisticsWeekDayBinding.bind(day5)
            id = R.id.day6
            val day6 = ViewBindings.findChildViewById<View>(itemView, id) ?: return@run
            StatisticsWeekDayBinding.bind(day6)
            id = R.id.day7
            val day7 = ViewBindings.findChildViewById<View>(itemView, id) ?: return@run
            StatisticsWeekDayBinding.bind(day7)
            id = R.id.dayAverage
            ViewBindings.findChildViewById<AppCompatTextView>(itemView, id) ?: return@run
            id = R.id.dayAveragePercent
            val dayAveragePercent = ViewBindings.findChildViewById<AppCompatTextView>(itemView, id) ?: return@run
            id = R.id.days
            val days = ViewBindings.findChildViewById<LinearLayout>(itemView, id) ?: return@run
            id = R.id.drinksContainer
            val drinksContainer = ViewBindings.findChildViewById<LinearLayout>(itemView, id) ?: return@run
            id = R.id.watersGrid
            val watersGrid = ViewBindings.findChildViewById<GridLayout>(itemView, id) ?: return@run
            id = R.id.weekCount
            ViewBindings.findChildViewById<AppCompatTextView>(itemView, id) ?: return@run
            id = R.id.weekCountVolume
            val weekCountVolume = ViewBindings.findChildViewById<AppCompatTextView>(itemView, id) ?: return@run
            id = R.id.weekProgressContainer
            ViewBindings.findChildViewById<LinearLayout>(itemView, id) ?: return@run
            id = R.id.weeklyEmptyContainer
            val weeklyEmptyContainer = ViewBindings.findChildViewById<LinearLayout>(itemView, id) ?: return@run
            // A root of any other type fails here with ClassCastException, after all lookups have
            // already succeeded.
            itemView as ConstraintLayout
            // Arguments are positional, so their order has to match the binding's constructor;
            // seven of the found views are passed.
            return StatisticsGeneralWeeklyBinding(
                btnWeeklyMore,
                dayAveragePercent,
                days,
                drinksContainer,
                watersGrid,
                weekCountVolume,
                weeklyEmptyContainer
            )
        }
        // Example: if watersGrid is absent, id holds R.id.watersGrid and the message ends with its
        // id/watersGrid resource name.
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(id))
    }
}
