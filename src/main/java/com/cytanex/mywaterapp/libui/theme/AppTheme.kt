package com.cytanex.mywaterapp.libui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The app's colours for Compose content: texts, icons and the backgrounds that group cells into
 * sections.
 */
@Immutable
data class AppColors(
    val textPrimary: Color = Color(0xFF1F2A36),
    val textSecondary: Color = Color(0xFF8A96A3),
    val iconTint: Color = Color(0xFFB4BEC8),
    val iconPrimary: Color = Color(0xFF8A96A3),
    val groupBackground: Color = Color(0xFFE8F8FF),
    val sectionBackground: Color = Color(0xFFE8F8FF),
    val cellBackground: Color = Color(0xFFE8F8FF),
    val backgroundSecondary: Color = Color(0xFFE8F8FF)
)

val LocalAppColors = staticCompositionLocalOf { AppColors() }

object AppTheme {
    val colors: AppColors
        @Composable
        @ReadOnlyComposable
        get() = LocalAppColors.current
}

@Composable
@ReadOnlyComposable
fun appColors(): AppColors = LocalAppColors.current
