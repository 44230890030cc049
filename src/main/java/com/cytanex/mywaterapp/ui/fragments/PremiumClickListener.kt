/*
 * On click, opens FullVersionActivity from the fragment's activity, then records an analytics
 * event that names detailedStats as the wanted feature.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.content.Intent
import android.view.View
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.ui.setting.FullVersionActivity

class PremiumClickListener(private val fragment: PlaceholderFragment): View.OnClickListener {
    override fun onClick(view: View) {
        fragment.startActivity(
            Intent(
                fragment.activity,
                FullVersionActivity::class.java
            )
        )
        // Tracking runs only after startActivity returns, so it is skipped if the launch throws.
        AnalyticsTracker.track(
            "wantToUsePremiumFeature",
            "feature" to "detailedStats"
        )
    }
}
