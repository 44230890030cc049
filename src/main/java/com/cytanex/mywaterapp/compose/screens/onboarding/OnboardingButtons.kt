/*
 * Three onboarding button styles, each a thin wrapper over a material3 button that shows one text
 * and rounds its corners to cornerRadius, which is 16dp unless given.
 */
package com.cytanex.mywaterapp.compose.screens.onboarding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The main action of an onboarding screen: filled in the primary colour.
 */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
    cornerRadius: Dp = 16.dp,
    enabled: Boolean = true,
) {
    // With enabled false the button is drawn disabled and ignores taps; the fill is material3's
    // default for Button.
    Button(onClick = onClick, modifier = modifier, enabled = enabled, shape = RoundedCornerShape(cornerRadius)) {
        Text(text = text)
    }
}

/**
 * A second action beside the main one: outlined in the primary colour.
 */
@Composable
fun SecondaryButton(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 16.dp,
    text: String,
    onClick: () -> Unit,
) {
    // The 1dp border takes the theme's primary colour, so it follows the colour scheme.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(cornerRadius),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary),
    ) {
        Text(text = text)
    }
}

/**
 * A text-only action on a flat background of the given colour.
 */
@Composable
fun FlatButton(
    modifier: Modifier = Modifier,
    color: Color,
    text: String,
    onClick: () -> Unit,
    cornerRadius: Dp = 16.dp,
) {
    // Only the container colour is set; the text keeps the default content colour from
    // textButtonColors.
    TextButton(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(cornerRadius),
        colors = ButtonDefaults.textButtonColors(containerColor = color),
    ) {
        Text(text = text)
    }
}
