package com.cytanex.mywaterapp.libui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The colours the app's Compose screens draw with: the accent for what is chosen or active, the
 * texts and icons, and the backgrounds that group cells into sections.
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
    val sectionBackground: Color = Color(0xFFE8F8FF),
    val cellBackground: Color = Color(0xFFFFFFFF),
    val backgroundSecondary: Color = Color(0xFFE8F8FF),
    val sheetBackground: Color = Color(0xFFFFFFFF),
    val scrim: Color = Color(0x99000000),
    val iconTint: Color = Color(0xFF8A9BA5),
    val iconPrimary: Color = Color(0xFF8A96A3),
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

@Composable
@ReadOnlyComposable
fun appColors(): AppColors = LocalAppColors.current
