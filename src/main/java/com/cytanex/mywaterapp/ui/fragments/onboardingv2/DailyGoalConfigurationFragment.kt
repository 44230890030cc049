/*
 * Runs the multi-page questionnaire that computes a daily water goal. All of its state lives in
 * the activity-scoped `DailyGoalViewModel`'s `stateHandle` under the keys ".source",
 * ".onboarding_page", ".onboarding_state" and ".results_state", and `onCreate` seeds those keys
 * only on a fresh creation. `renderContent` collects the view model's page, answer, calculation
 * and results flows and slides between pages. Each page's next callback hands its answer to a
 * matching view model method. Back, from the system or the scaffold, steps to an earlier page,
 * skipping pages that do not apply. The results page moves on to the custom value input screen.
 */
package com.cytanex.mywaterapp.ui.fragments.onboardingv2

import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.fragment.app.activityViewModels
import com.cytanex.mywaterapp.liblists.ParcelableImmutableSet
import com.cytanex.mywaterapp.libmodels.daily_goal.ActivityLevelV2
import com.cytanex.mywaterapp.libmodels.daily_goal.Climate
import com.cytanex.mywaterapp.libmodels.daily_goal.Cm
import com.cytanex.mywaterapp.libmodels.daily_goal.EnergyDrink
import com.cytanex.mywaterapp.libmodels.daily_goal.Gender
import com.cytanex.mywaterapp.libmodels.daily_goal.SugaryBeverage
import com.cytanex.mywaterapp.libmodels.daily_goal.Units
import com.cytanex.mywaterapp.libmodels.daily_goal.VegetableAndFruit
import com.cytanex.mywaterapp.libmodels.daily_goal.Weight
import com.cytanex.mywaterapp.onboarding.models.DailyGoalConfigV2Page
import com.cytanex.mywaterapp.onboarding.models.DailyGoalConfigV2ResultsState
import com.cytanex.mywaterapp.onboarding.models.DailyGoalConfigV2State
import com.cytanex.mywaterapp.ui.base.BaseComposeFragment
import com.cytanex.mywaterapp.viewmodel.daily_goal.DailyGoalViewModel
import com.cytanex.mywaterapp.onboarding.OnboardingInputScreen
import com.cytanex.mywaterapp.onboarding.models.displayHeight
import com.cytanex.mywaterapp.onboarding.models.displayWeight
import com.cytanex.mywaterapp.onboarding.screens.ActivityLevelSelectionPage
import com.cytanex.mywaterapp.onboarding.screens.AgeSelectionPage
import com.cytanex.mywaterapp.onboarding.screens.ClimateSelectionPage
import com.cytanex.mywaterapp.onboarding.screens.DailyGoalConfigScaffold
import com.cytanex.mywaterapp.onboarding.screens.DailyGoalResultsPage
import com.cytanex.mywaterapp.onboarding.screens.EnergyDrinkSelectionPage
import com.cytanex.mywaterapp.onboarding.screens.GenderSelectionPage
import com.cytanex.mywaterapp.onboarding.screens.HeightPickerPage
import com.cytanex.mywaterapp.onboarding.screens.MotherhoodSelectioPage
import com.cytanex.mywaterapp.onboarding.screens.SugaryBeverageSelectionPage
import com.cytanex.mywaterapp.onboarding.screens.VegetableAndFruitSelectionPage
import com.cytanex.mywaterapp.onboarding.screens.WeightPickerPage
import com.cytanex.mywaterapp.other.backstack.navigateTo
import com.cytanex.mywaterapp.other.extensions.argument as FragmentArgument
import com.cytanex.mywaterapp.other.extensions.argument as fragmentArgument
import kotlinx.collections.immutable.persistentSetOf
import androidx.compose.animation.core.FastOutSlowInEasing as transitionEasing

class DailyGoalConfigurationFragment : BaseComposeFragment() {

    /**
     * Both values come from the fragment's arguments. `hasBack` falls back to true when its
     * argument is absent.
     */
    private val source: Source by fragmentArgument("source")
    private val hasBack: Boolean by FragmentArgument("hasBack", true)

    /**
     * The view model is scoped to the activity, so its state is shared with other fragments in the
     * same activity and outlives this fragment instance.
     */
    private val viewModelDelegate by activityViewModels<DailyGoalViewModel>()
    fun getViewModel(): DailyGoalViewModel {
        return viewModelDelegate
    }

    /**
     * A fresh creation overwrites the shared state, so the flow starts on the first page with
     * default answers; a recreation keeps the existing state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the fragment is being recreated. Returning here keeps the
        // answers and page already held in the handle.
        if (savedInstanceState != null) return
        val stateHandle = getViewModel().stateHandle
        stateHandle.set(".source", source)
        stateHandle.set(".onboarding_page", DailyGoalConfigV2Page.GenderSelector)
        // Fresh configuration with default answers
        val emptySet = persistentSetOf<Nothing>()
        // Default answers are female, metric units, 55 kg, 165 cm and age 25. The activity,
        // climate and drink fields start at their lowest listed choices, and both sets start
        // empty.
        stateHandle.set(
            ".onboarding_state",
            DailyGoalConfigV2State(
                Gender.Female,
                Units.Metric,
                Weight.Kg(55.0f),
                Cm(165.0f),
                25,
                "",
                ActivityLevelV2.Rarely,
                Climate.Normal,
                SugaryBeverage.AlmostNever,
                EnergyDrink.AlmostNever,
                VegetableAndFruit.Rarely,
                ParcelableImmutableSet(emptySet),
                ParcelableImmutableSet(emptySet),
            )
        )
        // Results begin in `Calculating` with 0.0f, which keeps back disabled on the results page
        // until the calculation leaves that state.
        stateHandle.set(".results_state", DailyGoalConfigV2ResultsState.Calculating(0.0f))
    }

    /**
     * `advancePage` reads this through the view model. With `Settings`, stepping back skips
     * `GoalPicker`.
     */
    enum class Source {
        Onboarding,
        Settings,
    }


    @Composable
    override fun renderContent() {
        // Each `collectAsState` recomposes this content whenever its flow emits, so a change to
        // the handle-backed state redraws the current page.
        val pageState = getViewModel().pageState.collectAsState()
        val onboardingState = getViewModel().onboardingState.collectAsState()
        val calculationState = getViewModel().calculationState.collectAsState()
        val resultsState = getViewModel().resultsState.collectAsState()

        // Always enabled, so system back runs `advancePage` instead of the default pop.
        BackHandler(enabled = true) {
            advancePage(this)
        }

        // The third argument is false only on the results page while the calculation is not
        // `Ready`. For example, results plus `Calculating` gives false, and every other page gives
        // true. The fourth argument sends the scaffold's back action through `advancePage`. The
        // fifth argument forwards to the view model's own `advancePage`, remembered so the lambda
        // instance stays stable.
        DailyGoalConfigScaffold(
            pageState.value,
            hasBack,
            pageState.value != DailyGoalConfigV2Page.DailyGoalResults || calculationState.value is DailyGoalConfigV2ResultsState.Ready,
            {
                advancePage(this)
            },
            remember<() -> Unit>(this) { { getViewModel().advancePage() } },
        ) {
            // The content lambda receives `targetPage` from the animation rather than
            // `pageState.value`, so the outgoing page keeps drawing its own screen while it slides
            // away. Pages without a branch here, such as `GoalPicker`, render nothing.
            showPage(pageState.value) { page ->
                when (page) {
                    // Unlike the other pages, gender receives `initialValue` null rather than the
                    // stored answer, so no choice is preselected.
                    DailyGoalConfigV2Page.GenderSelector -> GenderSelectionPage(
                        initialValue = null,
                        onNextClicked = { getViewModel().addGender(it) }
                    )

                    DailyGoalConfigV2Page.WeightSelector -> {
                        WeightPickerPage(
                            onboardingState.value.units,
                            onboardingState.value.weight,
                            onboardingState.value.displayWeight,
                            onNextClicked = { getViewModel().addWeight(it) }
                        )
                    }

                    DailyGoalConfigV2Page.HeightPicker -> {
                        HeightPickerPage(
                            onboardingState.value.units,
                            onboardingState.value.height,
                            onboardingState.value.displayHeight,
                            onNextClicked = { getViewModel().addHeight(it) }
                        )
                    }

                    DailyGoalConfigV2Page.MotherhoodPicker -> {
                        MotherhoodSelectioPage(
                            onboardingState.value.motherhood,
                            onNextClicked = { getViewModel().addMotherhood(it) }
                        )
                    }

                    DailyGoalConfigV2Page.AgePicker -> {
                        AgeSelectionPage(
                            onboardingState.value.age,
                            onNextClicked = { getViewModel().addAge(it) }
                        )
                    }

                    DailyGoalConfigV2Page.ActivityLevelPicker -> {
                        ActivityLevelSelectionPage(
                            onboardingState.value.activityLevel,
                            onNextClicked = { getViewModel().addActivityLevel(it) }
                        )
                    }

                    DailyGoalConfigV2Page.ClimatePicker -> {
                        ClimateSelectionPage(
                            onboardingState.value.climate,
                            onNextClicked = { getViewModel().addClimate(it) }
                        )
                    }

                    DailyGoalConfigV2Page.SugaryBeveragesPicker -> {
                        SugaryBeverageSelectionPage(
                            initialValue = onboardingState.value.sugaryBeverage,
                            onNextClicked = { getViewModel().addSugaryBeverage(it) }
                        )
                    }

                    DailyGoalConfigV2Page.EnergyDrinksPicker -> {
                        EnergyDrinkSelectionPage(
                            initialValue = onboardingState.value.energyDrink,
                            onNextClicked = { getViewModel().addEnergyDrink(it) }
                        )
                    }

                    DailyGoalConfigV2Page.VegetablesAndFruitsPicker -> {
                        VegetableAndFruitSelectionPage(
                            initialValue = onboardingState.value.vegetableAndFruit,
                            onNextClicked = { getViewModel().addVegetableAndFruit(it) }
                        )
                    }

                    // This always opens the input screen with the Onboarding source, even when
                    // this fragment was opened with `Source.Settings`.
                    DailyGoalConfigV2Page.DailyGoalResults -> {
                        DailyGoalResultsPage(
                            calculationState.value,
                            resultsState.value,
                            onNextClicked = {
                                requireActivity().navigateTo(
                                    OnboardingInputScreen(
                                        OnboardingCustomValueInputFragment.Source.Onboarding,
                                    ),
                                )
                            },
                        )
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * `AnimatedContent` is keyed on the page. A new page enters from the right while the old page
     * leaves to the left, and this direction is the same whether the page moves forward or back.
     */
    @Composable
    fun showPage(
        page: DailyGoalConfigV2Page,
        content: @Composable (DailyGoalConfigV2Page) -> Unit
    ) {
        AnimatedContent(
            targetState = page,
            modifier = Modifier.fillMaxSize(),
            transitionSpec = { slideInHorizontally(enterSpec, enterTransform) togetherWith slideOutHorizontally(exitSpec, exitTransform) },
            label = "StateAnimation",
        ) { targetPage ->
            content(targetPage)
        }
    }

    // Steps back to the previous page, skipping pages that don't apply; on the first page leaves the screen.
    private fun advancePage(frag: DailyGoalConfigurationFragment) {
        val viewModel = frag.getViewModel()
        val currentPage = viewModel.pageState.value
        // Ordinal 0 is the first enum entry. From there, with `hasBack` true the fragment calls
        // `dismiss()`, and with `hasBack` false it finishes the activity.
        if (currentPage.ordinal == 0) {
            if (frag.hasBack) {
                frag.dismiss()
            } else {
                frag.activity?.finish()
            }
            return
        }
        // Back is ignored while the results are still being calculated.
        if (currentPage == DailyGoalConfigV2Page.DailyGoalResults
            && viewModel.calculationState.value is DailyGoalConfigV2ResultsState.Calculating
        ) {
            return
        }

        val onboardingState = viewModel.onboardingState.value
        // The target is the entry just before the current one. For example, if the previous entry
        // is `MotherhoodPicker` and the stored gender is `Male`, the check below moves one more
        // entry back.
        var thisPage = DailyGoalConfigV2Page.entries[currentPage.ordinal - 1]
        if (onboardingState.gender == Gender.Male && thisPage == DailyGoalConfigV2Page.MotherhoodPicker
            || viewModel.getSource() == Source.Settings && thisPage == DailyGoalConfigV2Page.GoalPicker
        ) {
            // Only one page is skipped. The entry landed on here is not checked again.
            thisPage = DailyGoalConfigV2Page.entries[thisPage.ordinal - 1]
        }
        // Writing the same key that `onCreate` seeds is the only step that changes the page. No
        // other state is altered when going back.
        viewModel.stateHandle.set(".onboarding_page", thisPage)
    }

    companion object {
        /**
         * Enter and exit both last 300 ms with the same easing, so the two pages move in step.
         */
        val enterSpec = tween<IntOffset>(
            durationMillis = 300,
            easing = transitionEasing,
        )
        val exitSpec = tween<IntOffset>(
            durationMillis = 300,
            easing = transitionEasing,
        )
        /**
         * Offsets are in pixels of the container width. An entering page starts one full width to
         * the right, and an exiting page ends one full width to the left.
         */
        val enterTransform: (Int) -> Int = { fullWidth -> fullWidth }
        val exitTransform: (Int) -> Int = { fullWidth -> -fullWidth }
    }
}
