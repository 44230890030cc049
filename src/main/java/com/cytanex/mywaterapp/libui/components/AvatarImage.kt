package com.cytanex.mywaterapp.libui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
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
    NetworkImage(url, modifier, null, placeholder, placeholder, null, error, ContentScale.Crop)
}

/**
 * An image loaded from its address, e.g. an avatar; placeholder shows while it loads, fallback
 * when there is no address, error when it can't be loaded.
 */
@Composable
fun NetworkImage(
    model: Any?,
    modifier: Modifier,
    contentDescription: String?,
    placeholder: Painter?,
    fallback: Painter?,
    colorFilter: ColorFilter?,
    error: Painter?,
    contentScale: ContentScale
) {
    AsyncImage(
        model = model,
        contentDescription = contentDescription,
        modifier = modifier,
        placeholder = placeholder,
        error = error,
        fallback = fallback,
        contentScale = contentScale,
        colorFilter = colorFilter
    )
}
