/*
 * Receives the Google Mobile Ads initialization callback and only logs its status under the tag
 * Ads; a null status is logged as the text null.
 */
package com.cytanex.mywaterapp.ui

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.cytanex.mywaterapp.other.extensions.logDebug

class MobileAdsListener(private val activity: MainActivity) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus?) = activity.logDebug(
        tag = "Ads",
        message = "Initialization status: $status"
    )
}
