/*
 * Shows the daily water goal settings page as a Compose fragment backed by a `DailyGoalViewModel`
 * scoped to the activity. When the view model holds no goal yet, `onCreate` seeds it from the
 * stored preference. The content shows the formatted goal and lets the user set it by hand,
 * recalculate it through the questions or save it. Back, close, save and every event from
 * `eventFlow` dismiss the page.
 */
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
import com.cytanex.mywaterapp.compose.screens.settings.DailyGoalContent
import com.cytanex.mywaterapp.compose.screens.settings.DailyGoalTopBar
import com.cytanex.mywaterapp.libmodels.daily_goal.current
import com.cytanex.mywaterapp.libmodels.daily_goal.unitsNameRes
import android.content.Context
import android.os.Bundle
import com.cytanex.libanalytics.Analytics.PremiumEvent.Feature
import com.cytanex.mywaterapp.libmodels.daily_goal.isMetric
import com.cytanex.mywaterapp.onboarding.OnboardingInputScreen
import com.cytanex.mywaterapp.onboarding.OnboardingStepScreen
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.other.backstack.Screen
import com.cytanex.mywaterapp.other.backstack.navigateTo
import com.cytanex.mywaterapp.other.extensions.getActivityFromContext
import com.cytanex.mywaterapp.ui.fragments.onboardingv2.DailyGoalConfigurationFragment
import com.cytanex.mywaterapp.ui.fragments.onboardingv2.OnboardingCustomValueInputFragment

class DailyGoalFragmentV2 : BaseComposeFragment() {

    /**
     * Scoped to the activity, so any fragment in the same activity that asks for this view model
     * gets the same instance and the same results.
     */
    private val viewModel: DailyGoalViewModel by activityViewModels()

    @Composable
    override fun renderContent() {
        // Each new `resultsState` value recomposes the page and refreshes the goal label.
        val results by viewModel.resultsState.collectAsState()
        val context = LocalContext.current

        // Обработка событий view model
        LaunchedEffect(viewModel.eventFlow) {
            collectEvents()
        }

        // The system back press dismisses the fragment instead of using the default back handling.
        BackHandler { exitFragment() }
        DailyGoalTopBar(
            onBackClick = ::popThisFragment,
            isPremium = false,
        )
        // The label is rebuilt only when `results` changes. The no-break space keeps the number
        // and the unit name on one line.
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

    /**
     * The page opens on the goal the user has now, unless the questions have just worked out
     * another.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A `goalMl` of zero means nothing has been computed yet. Any other value is kept as it
        // is.
        if (viewModel.resultsState.value.goalMl == 0f) {
            val units = Units.current()
            val goal = AppPreferences.getWaterPrefs().waterNeed
            // A non-metric stored goal is multiplied by 29.57353f, so 64 becomes about 1892.7. A
            // metric goal is passed unchanged.
            viewModel.updateResults(if (units.isMetric()) goal else goal * 29.57353f, units, keepBigGoal = false, save = true)
        }
    }

    /**
     * A goal saved from the questions or the hand-set sheet closes this page.
     */
    private suspend fun collectEvents() {
        // Each emitted value dismisses the page, whatever it contains.
        viewModel.eventFlow.collect { exitFragment() }
    }

    private fun exitFragment() = dismiss()

    private fun popThisFragment() = dismiss()

    /**
     * Setting the goal by hand is a premium feature: a free user is shown the premium screen instead.
     */
    private fun requestPremium(context: Context) {
        // If the context resolves to no activity, the click does nothing.
        val activity = context.getActivityFromContext() ?: return
        if (PremiumManager.isPremium()) {
            activity.navigateTo(OnboardingInputScreen(OnboardingCustomValueInputFragment.Source.Settings))
        } else {
            activity.navigateTo(Screen.PremiumScreen(Feature.Settings))
        }
    }

    /**
     * The goal is worked out again from the daily-goal questions.
     */
    private fun autoCalculateGoal() {
        requireActivity().navigateTo(OnboardingStepScreen(DailyGoalConfigurationFragment.Source.Settings))
    }

    /**
     * The goal shown becomes the user's daily goal.
     */
    private fun saveDailyVolume() {
        val results = viewModel.resultsState.value
        // Both the small-unit and big-unit goals are written before the page closes.
        AppPreferences.getWaterPrefs().setWaterNeed(results.goalSmallByUnits)
        AppPreferences.getWaterPrefs().setTotalGoalBig(results.goalBigByUnits)
        exitFragment()
    }
}
