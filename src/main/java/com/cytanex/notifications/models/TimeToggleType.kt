/*
 * Names the two ends of a time range. During composition, it resolves each end's accent,
 * background and text colors from the theme's timeToggle palette, plus the end's own icon.
 */
package com.cytanex.notifications.models

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

import com.cytanex.mywaterapp.libui.R

public enum class TimeToggleType {
    Start,
    End;

    /**
     * Every getter here is composable, so it can only be called from composable code.
     */
    @Composable
    internal fun accentColor(): Color = when(this){
        Start -> Theme.colors.timeToggle.startAccent
        End -> Theme.colors.timeToggle.endAccent
    }

    @Composable
    internal fun backgroundColor(): Color = when(this){
        Start -> Theme.colors.timeToggle.startBackground
        End -> Theme.colors.timeToggle.endBackground
    }

    @Composable
    internal fun textColor(): Color = when(this){
        Start -> Theme.colors.timeToggle.startText
        End -> Theme.colors.timeToggle.endText
    }

    /**
     * painterResource loads the matching drawable inside the current composition.
     */
    @Composable
    internal fun iconPainter(): Painter = when(this){
        Start -> painterResource(R.drawable.ic_time_toggle_start)
        End -> painterResource(R.drawable.ic_time_toggle_end)
    }
}
