// Part of the CAS ad SDK stand-in (see ../MediationManager.kt): a banner view that stays empty,
// whatever size, manager or loading it is given.
package com.cleversolutions.ads.android

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.MediationManager

class CASBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun setSize(size: AdSize) {}

    fun setAutoloadEnabled(enabled: Boolean) {}

    fun setManager(manager: MediationManager) {}
}
