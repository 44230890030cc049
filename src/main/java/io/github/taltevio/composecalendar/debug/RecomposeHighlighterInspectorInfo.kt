/*
 * A function over InspectorInfo that raises NullPointerException without ever reading the info
 * passed in.
 */
package io.github.taltevio.composecalendar.debug

import androidx.compose.ui.platform.InspectorInfo

class RecomposeHighlighterInspectorInfo : (InspectorInfo) -> Unit {
    // Always throws.
    override fun invoke(info: InspectorInfo): Unit = throw NullPointerException()
}
