package com.cytanex.mywaterapp.onboarding.screens

import androidx.compose.ui.unit.dp

/**
 * The spacings of the onboarding sheets, named by their size.
 */
object Dimensions {
    object Padding {
        val large_24 = 24.dp
        val extraLarge_42 = 42.dp
    }
}
