package com.cytanex.mywaterapp.ui.fragments.settings

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.activityViewModels
import com.cytanex.mywaterapp.libmodels.daily_goal.Units
import com.cytanex.mywaterapp.ui.base.BaseComposeFragment
import com.cytanex.mywaterapp.viewmodel.daily_goal.DailyGoalViewModel
import unnamed.DailyGoalContent
import unnamed.DailyGoalTopBar
import unnamed.current
import unnamed.unitsNameRes

class DailyGoalFragmentV2 : BaseComposeFragment() {

    /**
     * Scoped to the activity, so this view model is shared with other fragments of the same
     * activity.
     */
    private val viewModel: DailyGoalViewModel by activityViewModels()

    @Composable
    override fun renderContent() {
        val results by viewModel.resultsState.collectAsState()
        val context = LocalContext.current

        // Обработка событий view model
        LaunchedEffect(viewModel.eventFlow) {
            // Keyed on eventFlow, so collection restarts only if that flow instance changes. It is
            // cancelled when this content leaves composition.
            collectEvents()
        }

        // System back goes through exitFragment instead of the default pop.
        BackHandler { exitFragment() }
        DailyGoalTopBar(
            onBackClick = ::popThisFragment,
            isPremium = false,
        )
        // The string is rebuilt only when results change. The non-breaking space keeps the number
        // and its unit on one line.
        DailyGoalContent(
            formattedGoalVolumeWithUnits = remember(results) {
                "${results.formattedGoalSmallByUnits}\u00A0${context.getString(Units.current().unitsNameRes)}"
            },
            onDailyVolumeClick = { requestPremium(context) },
            onAutoCalculateClick = { autoCalculateGoal() },
            onSaveDailyVolumeClick = ::saveDailyVolume,
            onCloseClick = ::popThisFragment,
        )
    }
}
