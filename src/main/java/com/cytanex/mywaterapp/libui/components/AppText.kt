package com.cytanex.mywaterapp.libui.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * A text in the app's font sizes and colours.
 */
@Composable
fun AppText(
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 14.sp,
    color: Color = Color.Unspecified,
    text: String
) {
    Text(text = text, modifier = modifier, fontSize = fontSize, color = color)
}
