/*
 * Renders the year's digest as a grid of blocks and turns the same grid into a PNG for sharing.
 * Blocks is composed in one of two modes. Shown, it has close and share buttons. For sharing, it
 * is hidden by zero alpha while its grid's drawing is recorded into a graphics layer. After a
 * frame has passed, the layer is read as a bitmap, written to the app cache, exposed through
 * FileProvider and offered to the system share chooser. MainBlock and RegularBlock draw a main
 * entry and a regular entry.
 */
package com.cytanex.mywaterapp.compose.screens.settings

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.entity.Digest2022Entity
import com.cytanex.mywaterapp.ui.fragments.BlocksItemsContent
import com.cytanex.mywaterapp.ui.fragments.BlocksItemsContentType
import com.cytanex.mywaterapp.ui.fragments.BlocksItemsKey
import com.cytanex.mywaterapp.ui.fragments.BlocksItemsSpan
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The year's blocks in a two-column grid, the main block across both columns. The shown copy has
 * close and share; the copy for sharing is drawn out of sight into a picture that is handed to the
 * share chooser.
 */
@Composable
fun Blocks(forSharing: Boolean, digests: List<Digest2022Entity>, onClose: () -> Unit, onShare: () -> Unit) {
    val context = LocalContext.current
    // The layer survives recompositions; only the sharing copy's grid records into it, and share
    // reads it.
    val layer = rememberGraphicsLayer()
    // Zero alpha keeps the sharing copy from being seen while it still lays out and draws; the
    // shown copy instead keeps clear of the system bars.
    Column(
        modifier = Modifier.fillMaxSize().background(androidx.compose.ui.graphics.Color.White)
            .then(if (forSharing) Modifier.alpha(0f) else Modifier.systemBarsPadding())
    ) {
        if (!forSharing) {
            Row {
                IconButton(onClick = onClose) { Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.cancel)) }
                Spacer(Modifier.weight(1f))
                IconButton(onClick = onShare) { Icon(Icons.Filled.Share, contentDescription = stringResource(R.string.digest_share)) }
            }
        }
        val items: List<Any?> = digests
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.padding(8.dp).drawWithContent {
                // record captures the grid's content into the layer, and drawContent then draws it
                // as usual; the layer holds only what is recorded here.
                if (forSharing) layer.record { this@drawWithContent.drawContent() }
                drawContent()
            },
        ) {
            // Each entry's type sets both its span (spanSize of the two columns) and its content
            // type, so compositions are reused only between blocks of the same type.
            items(
                count = digests.size,
                key = BlocksItemsKey({ item -> digests.indexOf(item) }, items),
                span = BlocksItemsSpan({ _, item -> GridItemSpan((item as Digest2022Entity).type.spanSize) }, items),
                contentType = BlocksItemsContentType({ item -> (item as Digest2022Entity).type }, items),
                itemContent = BlocksItemsContent(digests, forSharing).content,
            )
        }
    }
    // An empty digest produces no picture and no share; any other list starts one share per
    // distinct list, because the effect is keyed on digests.
    if (forSharing && digests.isNotEmpty()) {
        LaunchedEffect(digests) {
            // Waits for the next frame so the draw pass, and with it the record into the layer,
            // has run before the layer is read.
            withFrameDrawn()
            val bitmap = layer.toImageBitmap().asAndroidBitmap()
            share(context, bitmap)
        }
    }
}

/**
 * Suspends until the next frame callback; the empty block ignores the frame time.
 */
private suspend fun withFrameDrawn() = androidx.compose.runtime.withFrameNanos { }

private suspend fun share(context: Context, bitmap: Bitmap) {
    // A fixed name in the cache directory, so each share overwrites the previous picture.
    val file = File(context.cacheDir, "digest2022.png")
    // Compressing and writing is disk work, so it runs on the IO dispatcher; the quality argument
    // has no effect for PNG, which is lossless.
    withContext(Dispatchers.IO) { file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    // The authority must match a FileProvider declared for this package with a path that covers
    // the cache directory, or getUriForFile throws IllegalArgumentException.
    val uri = FileProvider.getUriForFile(context, context.packageName + ".fileProvider", file)
    // The read grant lets the app the user picks open the content URI without having its own
    // access to the file.
    val send = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context.startActivity(Intent.createChooser(send, context.getString(R.string.digest_share)))
}

/**
 * The block of the year: the user's name over the year and the water drunk in it.
 */
@Composable
fun MainBlock(item: Digest2022Entity.Main) {
    // A vertical gradient needs at least two colours, so an empty backgroundColors list becomes
    // two stops of backgroundColor, which gives a flat fill.
    Box(
        modifier = Modifier.fillMaxWidth().aspectRatio(2f).padding(4.dp).clip(RoundedCornerShape(16.dp))
            .border(2.dp, item.borderColor, RoundedCornerShape(16.dp))
            .background(Brush.verticalGradient(item.backgroundColors.ifEmpty { listOf(item.backgroundColor, item.backgroundColor) }))
    ) {
        // The background picture is cropped to fill the block and drawn at 30% opacity under the
        // text.
        Image(painterResource(item.backgroundImageId), null, Modifier.fillMaxSize().alpha(0.3f), contentScale = ContentScale.Crop)
        Column(Modifier.padding(16.dp)) {
            item.name?.let { Text(it, color = androidx.compose.ui.graphics.Color.White, fontSize = 16.sp) }
            Text(item.title, color = androidx.compose.ui.graphics.Color.White, fontSize = 32.sp)
            Text(item.subtitle, color = androidx.compose.ui.graphics.Color.White, fontSize = 16.sp)
        }
    }
}

/**
 * One figure of the year with what it counts; the sharing copy shows the same.
 */
@Composable
fun RegularBlock(forSharing: Boolean, item: Digest2022Entity.Regular) {
    Box(
        modifier = Modifier.fillMaxWidth().aspectRatio(1f).padding(4.dp).clip(RoundedCornerShape(16.dp))
            .border(2.dp, item.borderColor, RoundedCornerShape(16.dp)).background(item.backgroundColor)
    ) {
        // The sharing copy draws the background picture fainter, at 20% opacity against 30% on
        // screen.
        Image(painterResource(item.backgroundImageId), null, Modifier.fillMaxSize().alpha(if (forSharing) 0.2f else 0.3f), contentScale = ContentScale.Crop)
        Column(Modifier.padding(12.dp)) {
            // bigIcon picks the smaller title size, 20sp instead of 28sp.
            Text(item.title, fontSize = if (item.bigIcon) 20.sp else 28.sp)
            Text(item.subtitle, fontSize = 14.sp)
        }
    }
}
