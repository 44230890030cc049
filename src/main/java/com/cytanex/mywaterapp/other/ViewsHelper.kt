package com.cytanex.mywaterapp.other

import androidx.annotation.ColorInt

object ViewsHelper {
    object RoundedButtonBackground {
        enum class Style(
            @ColorInt val bgColor: Int,
        ) {
            Accent(-11422229),
            White(-1),
        }
    }
}
