/*
 * Lets the user pick a drink, then its volume and day, and submit it, all through
 * AddDrinksViewModel. AddDrinkContent switches between the drink grid and VolumePage using a local
 * flag together with the view model's selection. A permitted drink click saves the drink, selects
 * the default volume and flips the flag. VolumePage reads the input, preset volumes, time and
 * saving flag from the view model's state flows and sends edits back through its methods.
 * AddDrinkDatePicker changes only the day of the view model's time, converting through UTC millis
 * both ways.
 */
package com.cytanex.mywaterapp.compose.screens.add_drink

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.compose.screens.add_drink.drink_picker.DrinkPicker
import com.cytanex.mywaterapp.compose.screens.add_drink.drink_picker.isFree
import com.cytanex.mywaterapp.compose.screens.add_drink.volume_picker.VolumesGrid
import com.cytanex.mywaterapp.libui.extensions.navigationBarsWithImePadding
import com.cytanex.mywaterapp.other.AnalyticsTracker.track
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.other.extensions.startActivityWithParams
import com.cytanex.mywaterapp.ui.setting.FullVersionActivity
import com.cytanex.mywaterapp.viewmodel.AddDrinksViewModel
import com.cytanex.mywaterapp.viewmodel.DrinkOption
import com.cytanex.mywaterapp.viewmodel.DrinkSelection
import com.cytanex.mywaterapp.viewmodel.SelectedDrink
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.collections.immutable.ImmutableList

/**
 * Fixed colour of the volume page's back icon and drink name.
 */
private val textColor = Color(0xFF263238)

/**
 * The add-drink sheet: the drinks first, then the picked drink's volume, time and the button that
 * adds it. Without premium only the first three drinks can be picked; the others lead to the full
 * version.
 */
@Composable
fun AddDrinkContent(
    uiState: DrinkSelection,
    drinks: ImmutableList<DrinkOption>,
    bottomPadding: Dp,
    viewModel: AddDrinksViewModel,
    onDateClick: () -> Unit,
) {
    val context = LocalContext.current
    // Held with remember, so it starts again on the drink grid whenever this composable enters the
    // composition anew.
    var volumePage by remember { mutableStateOf(false) }
    // Null unless the view model's state is a SelectedDrink. The drink shown on the volume page
    // comes from here, not from the clicked drink.
    val selected = uiState as? SelectedDrink
    Column(
        Modifier
            .fillMaxWidth()
            .padding(bottom = bottomPadding)
            .navigationBarsWithImePadding()
    ) {
        // Both conditions are needed: with the flag set but no selection yet, the grid is still
        // shown.
        if (volumePage && selected != null) {
            VolumePage(selected.drink, viewModel, onBack = { volumePage = false }, onDateClick)
        } else {
            // A drink is allowed if premium is on or isFree holds (ids 1 to 3). For example, id 4
            // without premium opens FullVersionActivity and logs the attempt instead of selecting
            // the drink.
            DrinkPicker(drinks) { drink ->
                if (PremiumManager.isPremium() || drink.isFree()) {
                    viewModel.saveDrinkForDate(drink, null)
                    viewModel.selectDefaultVolume()
                    volumePage = true
                } else {
                    context.startActivityWithParams<FullVersionActivity>()
                    track("wantToUsePremiumFeature", "feature" to "allDrinks")
                }
            }
        }
    }
}

@Composable
private fun VolumePage(
    drink: DrinkOption,
    viewModel: AddDrinksViewModel,
    onBack: () -> Unit,
    onDateClick: () -> Unit,
) {
    // Each flow is collected as Compose state, so a new value from the view model redraws this
    // page.
    val input by viewModel.volumeInputFlow.collectAsState()
    val volumes by viewModel.drinkListFlow.collectAsState()
    val time by viewModel.dateFlow.collectAsState()
    val saving by viewModel.boolFlow.collectAsState()
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(painterResource(R.drawable.ic_back), stringResource(R.string.back), tint = textColor)
            }
            Text(drink.name, color = textColor, fontSize = 20.sp)
        }
        // Shows the today label when time falls on the device's current date, and otherwise the
        // date in the locale's medium format. A tap hands control to onDateClick.
        TextButton(onClick = onDateClick, modifier = Modifier.padding(horizontal = 8.dp)) {
            Text(
                if (time.toLocalDate() == LocalDate.now()) stringResource(R.string.today)
                else time.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
            )
        }
        // Every keystroke goes to updateInput and the field shows input.text back, so the view
        // model decides what text stays. The placeholder, the unit suffix and the decimal keyboard
        // also come from input.
        OutlinedTextField(
            value = input.text,
            onValueChange = viewModel::updateInput,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            placeholder = { Text(input.hint) },
            suffix = { Text(stringResource(input.unitResId)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true,
        )
        // The grid gets what the button leaves.
        VolumesGrid(volumes, viewModel::selectVolume, Modifier.weight(1f, fill = false))
        // Disabled while boolFlow holds true, so taps during that time do nothing.
        Button(
            onClick = viewModel::submitVolume,
            enabled = !saving,
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
        ) {
            Text(stringResource(R.string.addDrink))
        }
    }
}

/**
 * Picks the day the drink is logged on; the time of day is the current one.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddDrinkDatePicker(viewModel: AddDrinksViewModel, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // The initial selection is the date of time at UTC midnight; for example, the day after the
    // epoch gives 86 400 000 ms.
    val time by viewModel.dateFlow.collectAsState()
    // The picker counts days in UTC milliseconds.
    val state = rememberDatePickerState(
        initialSelectedDateMillis = time.toLocalDate().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
    )
    // Confirm with no day selected only calls onConfirm, and dismiss leaves time unchanged.
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                state.selectedDateMillis?.let { millis ->
                    val date = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate()
                    // The millis are read back in UTC as well. Reading UTC midnight in a zone five
                    // hours behind would give the previous day.
                    viewModel.setTime(date.atTime(LocalTime.now()))
                }
                onConfirm()
            }) { Text(stringResource(R.string.ok)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) }
        },
    ) {
        // The picker uses the state remembered above, so its selection survives recomposition.
        DatePicker(state)
    }
}
