/*
 * Composables for a switch row and its styling. AppSwitch lays out its On or Off label, a spacer
 * and a Material 3 Switch in a vertically centred row. switchColors and switchTextStyle build the
 * colours and text style that callers can pass in.
 */
package com.cytanex.mywaterapp.libui.components

import android.graphics.Typeface
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import com.cytanex.mywaterapp.R

/**
 * A switch with its state written beside it (On or Off).
 */
@Composable
fun AppSwitch(
    modifier: Modifier = Modifier,
    checked: Boolean,
    colors: SwitchColors = SwitchDefaults.colors(),
    textStyle: TextStyle = TextStyle.Default,
    spacing: Dp,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // The label follows checked, so it changes only when the caller updates checked after
        // onCheckedChange. weight(1f) lets the text fill the free width and pushes the switch to
        // the end.
        Text(stringResource(if (checked) R.string.On else R.string.Off), style = textStyle, modifier = Modifier.weight(1f))
        Spacer(Modifier.width(spacing))
        // The callback is passed through unchanged, so this switch keeps no state of its own.
        Switch(checked = checked, onCheckedChange = onCheckedChange, colors = colors)
    }
}

/**
 * The switch in the accent colour when on and the inactive colour when off, over the track colour.
 */
@Composable
fun switchColors(accent: Color, inactive: Color, track: Color): SwitchColors = SwitchDefaults.colors(
    checkedThumbColor = accent,
    checkedTrackColor = track,
    uncheckedThumbColor = inactive,
    uncheckedTrackColor = track,
)

/**
 * A null typeface gives a null fontFamily, which leaves the style on its default font.
 */
fun switchTextStyle(fontSize: TextUnit, typeface: Typeface?): TextStyle =
    TextStyle(fontSize = fontSize, fontFamily = typeface?.let { FontFamily(it) })
