package com.cytanex.mywaterapp.compose.screens.social

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cytanex.mywaterapp.libui.extensions.addPadding

/**
 * The four extras go to addPadding in start, top, end, bottom order. Swapping them moves
 * padding to the wrong side.
 */
class FindFriendsNavigationBarsPadding(private val additionalStart: Float, private val additionalTop: Float, private val additionalEnd: Float, private val additionalBottom: Float) : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        // Navigation bar insets grown by the additional paddings, applied as padding.
        val padded = modifier.padding(
            WindowInsets.navigationBars.addPadding(additionalStart.dp, additionalTop.dp, additionalEnd.dp, additionalBottom.dp).asPaddingValues()
        )
        return padded
    }
}
