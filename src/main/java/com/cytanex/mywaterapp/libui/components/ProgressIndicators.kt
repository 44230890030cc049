/*
 * Draws progress as a ring on a canvas or as a bar made of nested boxes. Both clamp progress to
 * 0..1 before drawing, so 1.3 shows as full and -0.2 as empty.
 */
package com.cytanex.mywaterapp.libui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

/**
 * A ring filled clockwise from the top by progress (0..1) over its track.
 */
@Composable
fun AppCircularProgress(
    progress: Float,
    modifier: Modifier = Modifier,
    color: Color,
    trackColor: Color,
    strokeWidth: Dp
) {
    Canvas(modifier) {
        val stroke = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round)
        // A stroke is centred on its path, so the arc is pulled in by half the stroke on every
        // side to keep the outer edge inside the canvas. For example, a 100px canvas with a 10px
        // stroke gets a 90x90 arc at (5,5), and its outer edge reaches 0 and 100.
        val inset = stroke.width / 2
        val arcSize = size.copy(width = size.width - stroke.width, height = size.height - stroke.width)
        val topLeft = androidx.compose.ui.geometry.Offset(inset, inset)
        // The track is a full circle drawn first, so the progress arc paints over it.
        drawArc(trackColor, 0f, 360f, false, topLeft, arcSize, style = stroke)
        // Angles run clockwise from 3 o'clock, so -90 starts at the top; progress 0.25 sweeps 90
        // degrees and ends at 3 o'clock.
        drawArc(color, -90f, 360f * progress.coerceIn(0f, 1f), false, topLeft, arcSize, style = stroke)
    }
}

/**
 * A rounded bar filled from the start by progress (0..1) with the brush, over the background.
 */
@Composable
fun GradientProgressBar(
    progress: Float,
    modifier: Modifier = Modifier,
    brush: Brush,
    backgroundColor: Color
) {
    // The outer box is clipped to a pill shape and painted as the empty track; its own size, from
    // the modifier, sets the bar's length and thickness.
    Box(modifier.clip(CircleShape).background(backgroundColor)) {
        // The fill takes the clamped fraction of the outer width and is clipped again, so its
        // leading end is rounded too; progress 0.6 fills 60% of the width.
        Box(
            Modifier
                .fillMaxHeight()
                .fillMaxWidth(progress.coerceIn(0f, 1f))
                .clip(CircleShape)
                .background(brush)
        )
    }
}
