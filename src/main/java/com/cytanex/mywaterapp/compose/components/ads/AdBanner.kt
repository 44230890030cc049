package com.cytanex.mywaterapp.compose.components.ads

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.android.CASBannerView
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.ui.AdsProvider

/**
 * The banner's height in pixels, which content below it leaves free.
 */
val adBannerHeight: Int
    get() = dpToPx(AdSize.BANNER.height)

/**
 * Holds the banner at the bottom, as wide as the screen and as high as the banner.
 */
fun Modifier.bannerContainer(): Modifier = fillMaxWidth().wrapContentHeight(Alignment.Bottom)

/**
 * The app's banner, loaded by its one ad manager as on the main screen.
 */
@Composable
fun AdBanner() {
    AndroidView(
        factory = { context ->
            CASBannerView(context).apply {
                setSize(AdSize.BANNER)
                setAutoloadEnabled(true)
                setManager(AdsProvider.manager())
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(AdSize.BANNER.height.dp),
    )
}
