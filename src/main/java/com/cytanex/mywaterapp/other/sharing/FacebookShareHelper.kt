/*
 * Shares the app's store link to Facebook with a caller-supplied quote through the SDK's
 * ShareDialog. On a reported success it counts the share, updates achievements when a container is
 * given and the call came from the main screen, and logs an analytics event.
 */
package com.cytanex.mywaterapp.other.sharing

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.facebook.CallbackManager
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.container.AchievementContainer
import com.cytanex.mywaterapp.other.AchievementHelper
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.extensions.registerFacebookShareCallback

@Deprecated("")
object FacebookShareHelper {

    fun shareLinkToFacebook(
        context: Context,
        achievementContainer: AchievementContainer?,
        callbackManager: CallbackManager,
        message: String,
        fromMainScreen: Boolean
    ) {
        val shareLinkContent = ShareLinkContent.Builder()
            .setContentUrl(Uri.parse(context.getString(R.string.google_app_link)))
            .setQuote(message).build()

        // The cast throws ClassCastException unless the context is an Activity.
        val shareDialog: ShareDialog = ShareDialog(context as Activity)

        // Registered before show so the result goes to callbackManager, which only fires this
        // block if the host forwards its activity results to that manager.
        shareDialog.registerFacebookShareCallback(callbackManager) {
            AppPreferences.getWaterPrefs().incrementUserShareCount()

            if (achievementContainer != null && fromMainScreen)
                AchievementHelper.updateAchievements(
                    true, context, achievementContainer, 1
                )

            AnalyticsTracker.track(
                "successfulSharing",
                "shareType" to if (fromMainScreen) "mainScreen" else "fromSettings",
                "provider" to "fb"
            )
        }

        // When the dialog cannot show link content, nothing is shared and the callback never runs.
        if (shareDialog.canShow(shareLinkContent))
            shareDialog.show(shareLinkContent)
    }
}
