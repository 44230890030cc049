package com.cytanex.mywaterapp.ui.fragments.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.entity.ActivityLevel
import com.cytanex.mywaterapp.data.entity.Gender
import com.cytanex.mywaterapp.data.entity.Goal
import com.cytanex.mywaterapp.data.entity.Units
import com.cytanex.mywaterapp.data.entity.measureStringSmallResId
import com.cytanex.mywaterapp.data.entity.stringId
import com.cytanex.mywaterapp.data.entity.subtitleStringId
import com.cytanex.mywaterapp.data.entity.titleId
import com.cytanex.mywaterapp.data.entity.titleStringId
import com.cytanex.mywaterapp.onboarding.OnboardingCompleteScreen
import com.cytanex.mywaterapp.other.backstack.navigateTo
import com.cytanex.mywaterapp.other.extensions.getActivityFromContext
import com.cytanex.mywaterapp.viewmodel.OnboardingViewModel
import com.cytanex.mywaterapp.viewmodel.OnboardingViewModel.State

/**
 * One step of the onboarding setup: the answers to pick, each one stored in the view model as it
 * is picked, and on the last step the daily goal worked out from them.
 */
@Composable
fun OnboardingStepContent(
    state: State,
    results: OnboardingViewModel.ResultsState,
    viewModel: OnboardingViewModel,
) {
    val data by viewModel.dataFlow.collectAsState()
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        when (state) {
            State.GenderPicking -> {
                StepTitle(stringResource(R.string.title_gender))
                listOf(Gender.Male, Gender.Female).forEach { gender ->
                    Choice(stringResource(gender.stringId()), null, data.pickedGender == gender) { viewModel.setGender(gender) }
                }
            }

            State.WeightPicking -> {
                StepTitle(stringResource(R.string.title_weight))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    listOf(Units.Metric to R.string.kg, Units.English to R.string.lb).forEach { (units, unitName) ->
                        FilterChip(
                            selected = data.pickedUnits == units,
                            onClick = { viewModel.setUnits(units) },
                            label = { Text(stringResource(unitName)) },
                        )
                    }
                }
                // The text is kept as typed; units picked anew show the converted weight.
                var input by remember(data.pickedUnits) { mutableStateOf(data.pickedWeight.value.toInt().toString()) }
                OutlinedTextField(
                    value = input,
                    onValueChange = {
                        input = it
                        viewModel.setWeightInput(it)
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
            }

            State.ActivityLevelPicking -> {
                StepTitle(stringResource(R.string.onboarding_activity_title))
                listOf(ActivityLevel.Low, ActivityLevel.Medium, ActivityLevel.High).forEach { level ->
                    Choice(
                        stringResource(level.titleStringId()),
                        stringResource(level.subtitleStringId()),
                        data.pickedActivityLevel == level,
                    ) { viewModel.setActivityLevel(level) }
                }
            }

            State.GoalsPicking -> {
                StepTitle(stringResource(R.string.onboarding_goals_title))
                Goal.all().forEach { goal ->
                    Choice(stringResource(goal.titleId()), null, data.pickedGoals[goal] == true) { viewModel.toggleGoal(goal) }
                }
            }

            State.Results -> {
                StepTitle(stringResource(R.string.onboarding_result_title))
                if (results.fifthDone) {
                    Text(
                        text = "${results.totalGoalSmallString} ${stringResource(data.pickedUnits.measureStringSmallResId())}",
                        fontSize = 40.sp,
                        color = MaterialTheme.colorScheme.primary,
                    )
                } else {
                    CircularProgressIndicator()
                }
            }
        }
    }
}

@Composable
private fun StepTitle(text: String) {
    Text(text = text, fontSize = 24.sp, color = MaterialTheme.colorScheme.onSurface)
}

@Composable
private fun Choice(title: String, subtitle: String?, selected: Boolean, onClick: () -> Unit) {
    FilterChip(
        selected = selected,
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        label = {
            Column(modifier = Modifier.padding(vertical = 8.dp)) {
                Text(title, fontSize = 18.sp)
                if (subtitle != null) Text(subtitle, fontSize = 14.sp)
            }
        },
    )
}

/**
 * Shown once the results are confirmed: saves them as the user's settings and weight, then goes
 * on to the end of the onboarding.
 */
@Composable
fun OnboardingLoadingOverlay(
    results: OnboardingViewModel.ResultsState,
    density: Density,
    focusRequester: FocusRequester,
    viewModel: OnboardingViewModel,
) {
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.4f))
            .focusRequester(focusRequester)
            .focusable(),
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(16.dp)) {
            CircularProgressIndicator()
            Text(stringResource(R.string.onboarding_saving), color = Color.White)
        }
    }
    LaunchedEffect(results) {
        focusRequester.requestFocus()
        viewModel.saveResults(context)
        context.getActivityFromContext()?.navigateTo(OnboardingCompleteScreen)
    }
}
