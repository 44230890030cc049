/*
 * Lets the user type the daily goal by hand, in ounces or in millilitres. The two public forms
 * differ only in the unit label and in the pair of conversions they give the shared private form.
 * The count shared with the caller, counter, is always kept in millilitres; only the text in the
 * field is in the shown unit. Each keystroke rewrites counter and reports a manual change. The
 * keyboard's done key stores the value, and Next is enabled only while counter is above 0.
 */
package com.cytanex.mywaterapp.onboarding.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.compose.screens.onboarding.PrimaryButton
import com.cytanex.mywaterapp.libmodels.daily_goal.Units
import com.cytanex.mywaterapp.onboarding.models.DailyGoalConfigV2Results
import kotlin.math.roundToInt

/**
 * Fluid ounces in a millilitre's place: 1 l holds 33.814022 oz.
 */
private const val ML_IN_OZ = 1000f / 33.814022f

/**
 * Whether the goal is in ounces, so the sheet takes it in ounces rather than in millilitres.
 */
fun cameInWeight(results: DailyGoalConfigV2Results): Boolean = results.units == Units.English

/**
 * The daily goal typed in ounces; counter keeps it in millilitres.
 */
@Composable
fun CustomWeightValueInputForm(
    state: State<DailyGoalConfigV2Results>,
    valueToCompare: (Int, Int) -> Boolean,
    onNext: () -> Unit,
    counter: MutableState<Int>,
    onChangeValuePerDay: (Float) -> Unit,
    onChangeValuePerDayManually: (Boolean) -> Unit,
) {
    // Ounces are worked out from millilitres and back, each rounded to a whole number, so a round
    // trip can move the count. For example, 2000 ml shows as 68 oz, and typing 68 stores 2011 ml.
    ValueInputForm(
        unitName = stringResource(R.string.oz),
        toShown = { ml -> (ml / ML_IN_OZ).roundToInt() },
        toMl = { oz -> (oz * ML_IN_OZ).roundToInt() },
        valueToCompare, onNext, counter, onChangeValuePerDay, onChangeValuePerDayManually,
    )
}

/**
 * The daily goal typed in millilitres.
 */
@Composable
fun CustomUnitValueInputForm(
    state: State<DailyGoalConfigV2Results>,
    valueToCompare: (Int, Int) -> Boolean,
    onNext: () -> Unit,
    counter: MutableState<Int>,
    onChangeValuePerDay: (Float) -> Unit,
    onChangeValuePerDayManually: (Boolean) -> Unit,
) {
    // Millilitres are shown and stored as they are, so both conversions return their input.
    ValueInputForm(
        unitName = stringResource(R.string.ml),
        toShown = { ml -> ml },
        toMl = { ml -> ml },
        valueToCompare, onNext, counter, onChangeValuePerDay, onChangeValuePerDayManually,
    )
}

/**
 * The field shows the goal, or nothing for 0; typing changes counter, and the keyboard's done
 * stores the value without leaving.
 */
@Composable
private fun ValueInputForm(
    unitName: String,
    toShown: (Int) -> Int,
    toMl: (Int) -> Int,
    valueToCompare: (Int, Int) -> Boolean,
    onNext: () -> Unit,
    counter: MutableState<Int>,
    onChangeValuePerDay: (Float) -> Unit,
    onChangeValuePerDayManually: (Boolean) -> Unit,
) {
    // This is worked out on each composition, but only the first one seeds the field's text.
    val shown = toShown(counter.value)
    // remember has no key, so a later change to counter from outside does not rewrite the text.
    // The field starts with the number only when valueToCompare(shown, 0) holds; otherwise it
    // starts empty.
    var text by remember { mutableStateOf(if (valueToCompare(shown, 0)) shown.toString() else "") }
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text(stringResource(R.string.dailyNorm), fontSize = 24.sp, color = MaterialTheme.colorScheme.onSurface)
        // Non-digits are dropped, so "1,5a0" becomes "150". An empty field, or digits too long for
        // an Int, stores 0 ml, which disables Next.
        OutlinedTextField(
            value = text,
            onValueChange = { input ->
                text = input.filter(Char::isDigit)
                counter.value = toMl(text.toIntOrNull() ?: 0)
                onChangeValuePerDayManually(true)
            },
            suffix = { Text(unitName) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onChangeValuePerDay(counter.value.toFloat()) }),
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // Next only navigates. The typed value has already been written to counter as it was
        // typed.
        PrimaryButton(
            modifier = Modifier.fillMaxWidth().height(50.dp),
            text = stringResource(R.string.goNext),
            onClick = onNext,
            enabled = counter.value > 0,
        )
    }
}
