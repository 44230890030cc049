package com.cytanex.mywaterapp.libui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/**
 * A user's avatar loaded from its address; placeholder shows while it loads, error when it can't.
 */
@Composable
fun AvatarImage(
    url: String,
    modifier: Modifier = Modifier,
    placeholder: Painter,
    error: Painter
) {
    AsyncImage(
        model = url,
        contentDescription = null,
        modifier = modifier,
        placeholder = placeholder,
        error = error,
        contentScale = ContentScale.Crop
    )
}
