package com.cytanex.mywaterapp.libui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The colours the app's Compose screens draw with: the accent for what is chosen or active, and the
 * greys, backgrounds and tints around it.
 */
@Immutable
data class AppColors(
    val accent: Color = Color(0xFF51B5EB),
    val textPrimary: Color = Color(0xFF24526B),
    val textSecondary: Color = Color(0xFF8A9BA5),
    val border: Color = Color(0xFFDCDCDC),
    val background: Color = Color(0xFFF5FEFF),
    val surfaceSecondary: Color = Color(0xFFEAF6FC),
    val groupBackground: Color = Color(0xFFFFFFFF),
    val cellBackground: Color = Color(0xFFFFFFFF),
    val sheetBackground: Color = Color(0xFFFFFFFF),
    val scrim: Color = Color(0x99000000),
    val iconTint: Color = Color(0xFF8A9BA5),
    val inactive: Color = Color(0xFFB8C4CA),
    val track: Color = Color(0xFFD6EEFA),
)

val LocalAppColors = staticCompositionLocalOf { AppColors() }

object AppTheme {
    val colors: AppColors
        @Composable
        @ReadOnlyComposable
        get() = LocalAppColors.current
}
