/*
 * Shows a bottom sheet in which the user sets a custom daily goal, backed by the activity-scoped
 * DailyGoalViewModel. The sheet opens once, and a weight-based or unit-based form edits a local
 * counter that is seeded from the view model's results state. Every exit goes through closeSheet,
 * which hides the keyboard and the sheet first. On confirm, it then saves the counter and either
 * moves to the completion screen or dismisses, depending on source. Back and taps on the sheet
 * cancel and dismiss without saving.
 */
package com.cytanex.mywaterapp.ui.fragments.onboardingv2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import com.cytanex.mywaterapp.onboarding.OnboardingCompleteScreen
import com.cytanex.mywaterapp.onboarding.models.valuePerDayMl
import com.cytanex.mywaterapp.onboarding.screens.CustomUnitValueInputForm
import com.cytanex.mywaterapp.onboarding.screens.CustomWeightValueInputForm
import com.cytanex.mywaterapp.onboarding.screens.Dimensions
import com.cytanex.mywaterapp.onboarding.screens.cameInWeight
import com.cytanex.mywaterapp.other.backstack.navigateTo
import com.cytanex.mywaterapp.other.extensions.argument
import com.cytanex.mywaterapp.ui.base.BaseComposeFragment
import com.cytanex.mywaterapp.viewmodel.daily_goal.DailyGoalViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OnboardingCustomValueInputFragment : BaseComposeFragment() {

    /**
     * activityViewModels shares one instance with every fragment of the same activity, so the goal
     * set here is seen by the fragment that opened the sheet.
     */
    private val viewModel: DailyGoalViewModel by activityViewModels()

    /**
     * Read from the fragment argument "source"; it only decides where a confirmed close leads.
     */
    private val source: Source by argument("source")

    enum class Source {
        Onboarding,
        Settings
    }

    @OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
    @Composable
    override fun renderContent() {

        val state = viewModel.resultsState.collectAsState()

        // skipHalfExpanded makes show() go straight to fully expanded.
        val modalBottomSheetState = rememberModalBottomSheetState(
            ModalBottomSheetValue.Hidden,
            skipHalfExpanded = true
        )

        val scope = rememberCoroutineScope()
        val focusRequester = remember { FocusRequester() }
        val focusManager = LocalFocusManager.current
        val keyboardController = LocalSoftwareKeyboardController.current

        // Keyed on state.value, so every new state from the view model re-seeds the counter and
        // drops unsaved edits. For example, if the counter was edited from 2000 to 2500 and a new
        // state arrives with 2000, the counter shows 2000 again.
        val counter = remember(state.value) { mutableStateOf(state.value.valuePerDayMl) }

        // hide() suspends until the sheet animation ends, so saving and navigation only happen
        // after the sheet is gone. The keyboard and focus are released before that.
        fun closeSheet(confirmed: Boolean) {
            scope.launch {
                keyboardController?.hide()
                focusManager.clearFocus()
                modalBottomSheetState.hide()
                if (confirmed) {
                    // Reads the counter after the animation, so it holds the last value the form
                    // wrote.
                    viewModel.changeValuePerDay(counter.value)
                    when (source) {
                        Source.Onboarding -> requireActivity().navigateTo(OnboardingCompleteScreen)
                        Source.Settings -> dismiss()
                    }
                } else {
                    dismiss()
                }
            }
        }

        // Routes system back through the cancel path, so the sheet is hidden before dismissal and
        // nothing is saved.
        BackHandler {
            closeSheet(false)
        }

        // Opens the sheet only once; the flag survives recreation.
        val showSheet: suspend CoroutineScope.() -> Unit = {
            modalBottomSheetState.show()
        }
        val sheetShown = rememberSaveable { mutableStateOf(false) }
        if (!sheetShown.value) {
            // Once the flag is true, the if stops emitting this effect, so a recomposition or
            // restored state does not call show() again.
            LaunchedEffect(Unit) {
                showSheet()
                sheetShown.value = true
            }
        }

        // snapshotFlow emits on each change of isVisible. When the sheet becomes hidden, focus is
        // taken off the fragment's view. view is null-checked because the view may already be
        // gone.
        LaunchedEffect(modalBottomSheetState) {
            snapshotFlow { modalBottomSheetState.isVisible }.collect { visible ->
                if (!visible) view?.clearFocus()
            }
        }

        // With sheet gestures off, the sheet cannot be dragged closed; it only closes through
        // closeSheet. The scrim is transparent and the main content is empty.
        ModalBottomSheetLayout(
            sheetGesturesEnabled = false,
            sheetBackgroundColor = MaterialTheme.colors.surface,
            sheetContentColor = Color.Transparent,
            sheetState = modalBottomSheetState,
            sheetShape = RoundedCornerShape(
                topStart = 34.dp,
                topEnd = 34.dp,
            ),
            sheetElevation = 0.dp,
            scrimColor = Color.Transparent,

            sheetContent = {
                Column(
                    modifier = Modifier
                        .pointerInput(Unit) {
                            // A tap that reaches the column cancels exactly as back does.
                            detectTapGestures { closeSheet(false) }
                        }
                        .fillMaxHeight(0.6f)
                        .padding(
                            bottom = Dimensions.Padding.extraLarge_42,
                        )
                        .padding(
                            start = Dimensions.Padding.large_24,
                            end = Dimensions.Padding.large_24
                        )
                        .fillMaxWidth()
                        .background(Color.Transparent)
                        .focusRequester(focusRequester),
                    verticalArrangement = Arrangement.Bottom,
                ) {
                    // cameInWeight(state.value) picks the form. Both forms get the same callbacks,
                    // so a confirm or change behaves the same whichever is shown.
                    when (cameInWeight(state.value)) {
                        // onChangeValuePerDay writes straight to the view model. If that yields a
                        // new state value, the counter is re-seeded from it through the key on
                        // counter.
                        true -> CustomWeightValueInputForm(
                            state = state,
                            valueToCompare = { value, valueToHide ->
                                value != valueToHide
                            },
                            onNext = {
                                closeSheet(true)
                            },
                            counter = counter,
                            onChangeValuePerDay = { value ->
                                viewModel.changeValuePerDay(value.toInt())
                            },
                            onChangeValuePerDayManually = { manuallySet ->
                                viewModel.changeIsValuePerDayManuallySet()
                            }
                        )

                        // Same wiring as the weight form: onNext confirms, and value changes are
                        // converted to Int before they reach the view model.
                        false -> CustomUnitValueInputForm(
                            state = state,
                            valueToCompare = { value, valueToHide ->
                                value != valueToHide
                            },
                            onNext = {
                                closeSheet(true)
                            },
                            counter = counter,
                            onChangeValuePerDay = { value ->
                                viewModel.changeValuePerDay(value.toInt())
                            },
                            onChangeValuePerDayManually = { manuallySet ->
                                viewModel.changeIsValuePerDayManuallySet()
                            }
                        )
                    }
                }
            }, content = {})

    }


}
