/*
 * Drink-kind tab. For each period from the view model, it adds up undeleted drinks by water kind
 * into rows with their volume and percentage share. Taps select a row through
 * DrinkSelectionListener. Two collectors read the same period flow: one rebuilds the rows, and the
 * other resets the selection, so every new period starts with nothing selected.
 */
package com.cytanex.mywaterapp.ui.fragments.statistics.tabs

import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import com.cytanex.mywaterapp.adapter.DrinkSelectionListener
import com.cytanex.mywaterapp.adapter.DrinksAdapter
import com.cytanex.mywaterapp.adapter.entries.StatisticsEntry
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.other.drink_parameters.DrinkColor
import com.cytanex.mywaterapp.other.extensions.getResourceId
import com.cytanex.mywaterapp.other.extensions.getStringByName
import kotlinx.coroutines.launch

class DrinksStatisticsFragment : BaseStatisticsTabFragment<DrinksAdapter>(), DrinkSelectionListener {

    private var drinks: List<Any?> = emptyList()

    override val adapter = DrinksAdapter()

    /**
     * Turns off child clipping so child views may draw past this container's bounds. The cast
     * requires the parent's view to be a ViewGroup.
     */
    override fun createView() = super.createView().apply {
        (this as ViewGroup).clipChildren = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the selection handler, not the base day handler.
        adapter.setListener(selectionListener(view))
        viewScope().launch { collectDrinks() }
        // Also runs on the flow's first emission, so the selection is cleared on start as well.
        viewScope().launch { collectDrinkSelection() }
    }

    /**
     * Passes -1, which is not a valid adapter position.
     */
    fun clearSelection() = adapter.setSelectedPosition(-1)

    /**
     * The period's drinks by kind, most first, each with its share of the period.
     */
    private suspend fun collectDrinks(): Unit = statisticsViewModel.getDrinksByPeriod().collect { list ->
        val drinks = (list as? List<*>).orEmpty().filterIsInstance<Drinking>().filter { !it.isDeleted && it.water != null }
        // Sum of every kept drink, used as the denominator for each kind's share. The list is
        // empty when it is zero, so no division happens then.
        val total = drinks.sumOf { it.volume.toDouble() }.toFloat()
        // Groups by water name. For example, 300 of one kind and 700 of another give 30% and 70%,
        // with the 700 row first. The shares are cut down by toInt, so they can add up to less
        // than 100. An empty period shows the single Empty entry.
        adapter.setItems(drinks.groupBy { it.water!!.name }.map { (name, group) ->
            val volume = group.sumOf { it.volume.toDouble() }.toFloat()
            // Every kind gets the same fixed DrinkColor. The icon and label are looked up by name
            // from the first drink in the group.
            StatisticsEntry.Drinks.Water(
                getResourceId(group.first().water!!.iconName, "drawable"), DrinkColor("51B5EB", "51B5EB"),
                requireContext().getStringByName(name), volume.toInt().toString(), "${(100 * volume / total).toInt()}%"
            ) to volume
        }.sortedByDescending { it.second }.map { it.first }.ifEmpty { listOf(StatisticsEntry.Drinks.Empty) })
    }

    /**
     * Another period's drinks clear the selection.
     */
    private suspend fun collectDrinkSelection(): Unit = statisticsViewModel.getDrinksByPeriod().collect { clearSelection() }

    /**
     * A tapped drink row is selected, with tap feedback on view.
     */
    private fun selectionListener(view: View): (StatisticsEntry) -> Unit = { entry ->
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        onDrinkSelected(adapter, adapter.positionOf(entry))
    }

}
