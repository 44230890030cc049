/*
 * Lays out each page of the daily-goal questions as a titled column that ends with a Next button.
 * Single-answer pages go through the generic ChoicePage, which keeps the picked option locally and
 * passes it to onNextClicked only when Next is tapped. The number pages keep the typed text
 * locally and parse it on every composition: Next is enabled only while the parse succeeds, and
 * weight and height are clamped into their ranges on the way out. Answers reach the caller only
 * through onNextClicked; nothing is stored as it is typed or tapped.
 */
package com.cytanex.mywaterapp.onboarding.screens

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.compose.screens.onboarding.PrimaryButton
import com.cytanex.mywaterapp.liblists.ParcelableImmutableSet
import com.cytanex.mywaterapp.libmodels.daily_goal.ActivityLevelV2
import com.cytanex.mywaterapp.libmodels.daily_goal.Climate
import com.cytanex.mywaterapp.libmodels.daily_goal.EnergyDrink
import com.cytanex.mywaterapp.libmodels.daily_goal.Gender
import com.cytanex.mywaterapp.libmodels.daily_goal.Height
import com.cytanex.mywaterapp.libmodels.daily_goal.Motherhood
import com.cytanex.mywaterapp.libmodels.daily_goal.SugaryBeverage
import com.cytanex.mywaterapp.libmodels.daily_goal.Units
import com.cytanex.mywaterapp.libmodels.daily_goal.VegetableAndFruit
import com.cytanex.mywaterapp.libmodels.daily_goal.Weight
import com.cytanex.mywaterapp.libmodels.daily_goal.convertIfNeed
import com.cytanex.mywaterapp.onboarding.models.DailyGoalConfigV2Results
import com.cytanex.mywaterapp.onboarding.models.DailyGoalConfigV2ResultsState
import com.cytanex.mywaterapp.onboarding.screens.components.SelectableGrid
import com.cytanex.mywaterapp.other.DisplayUtils

/*
 * The pages of the daily-goal questions. Each one starts from the answer given so far and hands
 * the picked answer on with Next.
 */

@Composable
fun GenderSelectionPage(initialValue: Gender?, onNextClicked: (Gender) -> Unit) {
    // initialValue may be null, and ChoicePage then keeps Next disabled until a gender is tapped.
    ChoicePage(stringResource(R.string.title_gender), listOf(Gender.Male, Gender.Female), initialValue, onNextClicked) {
        stringResource(if (it == Gender.Male) R.string.Male else R.string.Female)
    }
}

/**
 * The weight in kilograms or pounds; switching the units converts the weight typed so far.
 */
@Composable
fun WeightPickerPage(units: Units, weight: Weight, displayWeight: String, onNextClicked: (Weight) -> Unit) {
    // The keys reset the picked units and the text whenever the caller passes new units or a new
    // shown weight.
    var pickedUnits by remember(units) { mutableStateOf(units) }
    var text by remember(displayWeight) { mutableStateOf(displayWeight) }
    // Text that is not a number, such as an empty field, gives null and disables Next.
    val value = text.toFloatOrNull()
    PageColumn(stringResource(R.string.title_weight)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The text is converted from pickedUnits before pickedUnits is set, so the conversion
            // runs from the old units to the tapped ones. Text that does not parse is kept as it
            // is while only the units switch.
            listOf(Units.Metric to R.string.kg, Units.English to R.string.lb).forEach { (option, name) ->
                FilterChip(
                    selected = pickedUnits == option,
                    onClick = {
                        if (value != null) text = DisplayUtils.formatDecimal(Weight.of(value, pickedUnits).convertIfNeed(option).value, 1)
                        pickedUnits = option
                    },
                    label = { Text(stringResource(name)) },
                )
            }
        }
        NumberField(text) { text = it }
        Spacer(modifier = Modifier.weight(1f))
        NextButton(enabled = value != null) {
            // Next runs only while enabled, that is, only when value parsed. A typed weight
            // outside Weight.MIN to the maximum for the picked units is clamped to the nearest
            // end.
            onNextClicked(Weight.of(value!!.coerceIn(Weight.MIN, Weight.max(pickedUnits).value), pickedUnits))
        }
    }
}

/**
 * The height in centimetres, or in inches when the units are English.
 */
@Composable
fun HeightPickerPage(units: Units, height: Height, displayHeight: String, onNextClicked: (Height) -> Unit) {
    // The field starts from the height's value with no decimals, and restarts whenever a new
    // height is passed in.
    var text by remember(height) { mutableStateOf(DisplayUtils.formatDecimal(height.value, 0)) }
    val value = text.toFloatOrNull()
    PageColumn(stringResource(R.string.onboarding_height_title)) {
        Text(stringResource(if (units == Units.Metric) R.string.onboarding_cm else R.string.onboarding_inch))
        NumberField(text) { text = it }
        // displayHeight comes from the caller's stored height, not from the text being typed, so
        // it changes only after a new height is passed in.
        Text(displayHeight, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Spacer(modifier = Modifier.weight(1f))
        NextButton(enabled = value != null) {
            // Both bounds depend on the units, so one number is clamped differently in centimetres
            // and in inches.
            onNextClicked(Height.of(value!!.coerceIn(Height.min(units).value, Height.max(units).value), units))
        }
    }
}

/**
 * Takes whole numbers only: "25.5" does not parse and disables Next. Any positive number is
 * accepted, with no upper limit.
 */
@Composable
fun AgeSelectionPage(age: Int, onNextClicked: (Int) -> Unit) {
    var text by remember(age) { mutableStateOf(age.toString()) }
    val value = text.toIntOrNull()
    PageColumn(stringResource(R.string.onboarding_age_title)) {
        NumberField(text) { text = it }
        Spacer(modifier = Modifier.weight(1f))
        NextButton(enabled = value != null && value > 0) { onNextClicked(value!!) }
    }
}

/**
 * Pregnancy and breastfeeding, either, both or none.
 */
@Composable
fun MotherhoodSelectioPage(motherhood: ParcelableImmutableSet<Motherhood>, onNextClicked: (Set<Motherhood>) -> Unit) {
    // Tapping an item adds it to the picked set or removes it. Next is always enabled, and an
    // empty set hands on none of the two.
    var picked by remember(motherhood) { mutableStateOf(motherhood.toSet()) }
    PageColumn(stringResource(R.string.onboarding_motherhood_title)) {
        SelectableGrid(
            items = Motherhood.all().toList(),
            selected = picked,
            onSelect = { picked = if (it in picked) picked - it else picked + it },
            modifier = Modifier.weight(1f),
        ) { item ->
            SelectableCell(
                stringResource(if (item == Motherhood.Pregnancy) R.string.onboarding_pregnancy else R.string.onboarding_breastfeeding),
                isSelected(item),
            ) { select(item) }
        }
        NextButton(enabled = true) { onNextClicked(picked) }
    }
}

/**
 * Labels come from frequencyName, matched on each entry's name.
 */
@Composable
fun ActivityLevelSelectionPage(activityLevel: ActivityLevelV2, onNextClicked: (ActivityLevelV2) -> Unit) {
    ChoicePage(stringResource(R.string.onboarding_activity_title), ActivityLevelV2.entries, activityLevel, onNextClicked) {
        stringResource(frequencyName(it.name))
    }
}

/**
 * The when lists all three climates, so it needs no else branch.
 */
@Composable
fun ClimateSelectionPage(climate: Climate, onNextClicked: (Climate) -> Unit) {
    ChoicePage(stringResource(R.string.onboarding_climate_title), Climate.entries, climate, onNextClicked) {
        stringResource(
            when (it) {
                Climate.Cold -> R.string.onboarding_climate_cold
                Climate.Normal -> R.string.onboarding_climate_normal
                Climate.Hot -> R.string.onboarding_climate_hot
            }
        )
    }
}

/**
 * Labels come from frequencyName, matched on each entry's name.
 */
@Composable
fun SugaryBeverageSelectionPage(initialValue: SugaryBeverage, onNextClicked: (SugaryBeverage) -> Unit) {
    ChoicePage(stringResource(R.string.onboarding_sugary_title), SugaryBeverage.entries, initialValue, onNextClicked) {
        stringResource(frequencyName(it.name))
    }
}

/**
 * Labels come from frequencyName, matched on each entry's name.
 */
@Composable
fun EnergyDrinkSelectionPage(initialValue: EnergyDrink, onNextClicked: (EnergyDrink) -> Unit) {
    ChoicePage(stringResource(R.string.onboarding_energy_title), EnergyDrink.entries, initialValue, onNextClicked) {
        stringResource(frequencyName(it.name))
    }
}

/**
 * Labels come from frequencyName, matched on each entry's name.
 */
@Composable
fun VegetableAndFruitSelectionPage(initialValue: VegetableAndFruit, onNextClicked: (VegetableAndFruit) -> Unit) {
    ChoicePage(stringResource(R.string.onboarding_vegetables_title), VegetableAndFruit.entries, initialValue, onNextClicked) {
        stringResource(frequencyName(it.name))
    }
}

/**
 * The goal worked out from the answers; Next is offered once it is ready.
 */
@Composable
fun DailyGoalResultsPage(
    calculation: DailyGoalConfigV2ResultsState,
    results: DailyGoalConfigV2Results,
    onNextClicked: () -> Unit,
) {
    PageColumn(stringResource(R.string.onboarding_result_title)) {
        // Until the calculation is Ready, a spinner stands in for the goal and Next stays
        // disabled. The unit label is ml for Metric and oz for any other units.
        if (calculation is DailyGoalConfigV2ResultsState.Ready) {
            Text(
                text = "${results.formattedGoalSmallByUnits} ${stringResource(if (results.units == Units.Metric) R.string.ml else R.string.oz)}",
                fontSize = 40.sp,
                color = MaterialTheme.colorScheme.primary,
            )
        } else {
            CircularProgressIndicator()
        }
        Spacer(modifier = Modifier.weight(1f))
        NextButton(enabled = calculation is DailyGoalConfigV2ResultsState.Ready, onClick = onNextClicked)
    }
}

/**
 * Matching is on the enum entry's name string, shared across several enums. Any name other than
 * the three listed, "Often" among them, gets the often label.
 */
@StringRes
private fun frequencyName(name: String): Int = when (name) {
    "AlmostNever" -> R.string.onboarding_almost_never
    "Rarely" -> R.string.onboarding_rarely
    "Regularly" -> R.string.onboarding_regularly
    else -> R.string.onboarding_often
}

/**
 * One answer of the options, picked by tapping it.
 */
@Composable
private fun <T> ChoicePage(
    title: String,
    options: List<T>,
    initialValue: T?,
    onNextClicked: (T) -> Unit,
    label: @Composable (T) -> String,
) {
    // The pick restarts from initialValue whenever that changes. The grid's selected set holds at
    // most one item, and none while picked is null.
    var picked by remember(initialValue) { mutableStateOf(initialValue) }
    PageColumn(title) {
        SelectableGrid(
            items = options,
            selected = setOfNotNull(picked),
            onSelect = { picked = it },
            modifier = Modifier.weight(1f),
        ) { option ->
            SelectableCell(label(option), isSelected(option)) { select(option) }
        }
        // The let means Next never hands on null, even if it is tapped while picked is null.
        NextButton(enabled = picked != null) { picked?.let(onNextClicked) }
    }
}

/**
 * Content runs in ColumnScope, so pages can use weight(1f) on a spacer or grid to push Next to the
 * bottom.
 */
@Composable
private fun PageColumn(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text(title, fontSize = 24.sp, color = MaterialTheme.colorScheme.onSurface)
        content()
    }
}

/**
 * A cell of the options: outlined, and filled with a strong outline while selected.
 */
@Composable
private fun SelectableCell(text: String, selected: Boolean, onClick: () -> Unit) {
    // A selected cell changes both its fill and its outline, widening the border from 1dp to 2dp.
    OutlinedCard(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.outlinedCardColors(
            containerColor = if (selected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surface,
        ),
        border = BorderStroke(
            if (selected) 2.dp else 1.dp,
            if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline,
        ),
    ) {
        Text(text, modifier = Modifier.padding(16.dp), fontSize = 18.sp)
    }
}

/**
 * Offers a decimal keyboard but passes every edit through as typed; each page parses the text
 * itself.
 */
@Composable
private fun NumberField(text: String, onChange: (String) -> Unit) {
    OutlinedTextField(
        value = text,
        onValueChange = onChange,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * The shared Next button is full width and 50dp high on every page.
 */
@Composable
private fun NextButton(enabled: Boolean, onClick: () -> Unit) {
    PrimaryButton(
        modifier = Modifier.fillMaxWidth().height(50.dp),
        text = stringResource(R.string.goNext),
        onClick = onClick,
        enabled = enabled,
    )
}
