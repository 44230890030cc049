/*
 * Lists the share targets, each with a string resource for its title, a short key string, and the
 * matching analytics network value.
 */
package com.cytanex.mywaterapp.other.sharing

import androidx.annotation.StringRes

import com.cytanex.libanalytics.Analytics.ShareEvent.Network as AnalyticsNetwork
import com.cytanex.mywaterapp.R

enum class Network(@StringRes val titleId: Int, val key: String, val analyticsClass: AnalyticsNetwork) {
    Instagram(R.string.Inst, "inst", AnalyticsNetwork.Instagram),
    Facebook(R.string.FB, "fb", AnalyticsNetwork.Facebook),
    WhatsApp(R.string.whatsapp, "whatsapp", AnalyticsNetwork.WhatsApp),
    /**
     * Other takes its title from the libstrings module's resources rather than the app's own R.
     */
    Other(com.cytanex.mywaterapp.libstrings.R.string.moreShare, "other", AnalyticsNetwork.Other)
}
