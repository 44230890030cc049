/*
 * Hosts a Compose screen showing the drinks logged on one date, given as a ".date" argument. The
 * screen's view-model gets that date through a custom factory and reads it lazily. onViewCreated
 * works out how many days before today the date is, and logs it. Deletes go through the view-model
 * with that offset. Reloads and adds rebuild the fragment's view.
 */
package com.cytanex.mywaterapp.ui.fragments.statistics

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.cytanex.mywaterapp.compose.screens.statistis.OneDayStatisticsScreen
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.OneDayViewedEvent
import com.cytanex.mywaterapp.other.extensions.argument
import com.cytanex.mywaterapp.other.extensions.lazyNone
import com.cytanex.mywaterapp.ui.base.BaseComposeFragment
import com.cytanex.mywaterapp.viewmodel.AddDrinksViewModel
import java.time.LocalDate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class OneDayStatisticsFragment : BaseComposeFragment() {

    @Composable
    override fun renderContent() {
        // onDelete passes the dayOffset set in onViewCreated. onReload and onAdd both rebuild the
        // view rather than changing state directly.
        OneDayStatisticsScreen(
            viewModel = viewModel,
            onReload = { reload() },
            onDelete = { viewModel.deleteDrink(dayOffset, it) },
            onAdd = { reload() }
        )
    }

    private val _dateArgument by argument<String>(".date", null)
    /**
     * The argument is read only when the view-model first asks for the date, not when the factory
     * is built.
     */
    private val lazyDate = lazyNone { _dateArgument }
    /**
     * A custom factory is needed because the view-model takes a constructor parameter. Only
     * OneDayStatisticsViewModel is requested here, so the cast matches modelClass.
     */
    private val viewModel by viewModels<OneDayStatisticsViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                OneDayStatisticsViewModel(lazyDate) as T
        }
    }
    /**
     * Scoped to the activity, so it is the same instance other fragments of that activity use.
     */
    private val addDrinksViewModel by activityViewModels<AddDrinksViewModel>()
    /**
     * The value stays 0 until onViewCreated computes the real offset.
     */
    private var dayOffset: Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val today = LocalDate.now()
        val selectedDate = LocalDate.parse(_dateArgument, DateFormats.DATE)
        // For example, today at epoch day 19000 and a selected day of 18997 gives 3. A future date
        // gives a negative offset.
        dayOffset = (today.toEpochDay() - selectedDate.toEpochDay()).toInt()
        AnalyticsTracker.logEvent(OneDayViewedEvent(dayOffset))

        // Collection runs in lifecycleScope, only while the lifecycle is at least CREATED.
        addDrinksViewModel.errorFlow
            .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .onEach { }
            .launchIn(lifecycleScope)
    }

    /**
     * Builds the view again, so the screen starts over from the stored drinks.
     */
    private fun reload() {
        // Detaching and reattaching in one transaction destroys and recreates the view, while the
        // fragment, and so its view-model, stays.
        parentFragmentManager.beginTransaction().detach(this).attach(this).commit()
    }

    companion object
}
