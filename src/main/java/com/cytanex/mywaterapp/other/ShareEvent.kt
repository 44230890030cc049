package com.cytanex.mywaterapp.other

/**
 * The share popup was opened; from is where from (SharingFrom's value).
 */
class ShareEvent(from: String) : AnalyticsEvent("share", "from" to from)
