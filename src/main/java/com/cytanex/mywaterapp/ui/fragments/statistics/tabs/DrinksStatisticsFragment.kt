package com.cytanex.mywaterapp.ui.fragments.statistics.tabs

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import statisticsadapters.DrinksAdapter
import listeners.DrinkSelectionListener
import kotlinx.coroutines.launch

class DrinksStatisticsFragment : BaseStatisticsTabFragment<DrinksAdapter>(), DrinkSelectionListener {

    private var drinks: List<Any?> = emptyList()

    override val adapter = DrinksAdapter()

    /**
     * Turning off clipChildren on the root lets child views draw outside their own bounds.
     */
    override fun createView() = super.createView().apply {
        (this as ViewGroup).clipChildren = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.setListener(selectionListener(view))
        viewScope().launch { collectDrinks() }
        // Each collector gets its own coroutine, so one suspending does not hold back the other.
        viewScope().launch { collectDrinkSelection() }
    }

    /**
     * Position -1 stands for no selected item.
     */
    fun clearSelection() = adapter.setSelectedPosition(-1)

}
