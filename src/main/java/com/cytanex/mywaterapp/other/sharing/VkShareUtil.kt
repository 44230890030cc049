/*
 * A deprecated VK sharing path. shareToVk makes sure a VK session exists and otherwise starts a
 * login with wall, photos and offline scopes. With a live session it runs VkShareTask, which shows
 * a blocking progress dialog and loads a bitmap either from a bundled drawable or over HTTP. The
 * task then opens a VK share dialog with the message, the image and the app link. One shared token
 * tracker starts the login again whenever the access token becomes null.
 */
package com.cytanex.mywaterapp.other.sharing

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import androidx.fragment.app.FragmentActivity
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.container.AchievementContainer
import com.cytanex.mywaterapp.other.AchievementHelper
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.extensions.setVkShareListener
import com.cytanex.mywaterapp.other.extensions.showToast
import com.vk.sdk.VKAccessToken
import com.vk.sdk.VKAccessTokenTracker
import com.vk.sdk.VKSdk
import com.vk.sdk.api.photo.VKImageParameters
import com.vk.sdk.api.photo.VKUploadImage
import com.vk.sdk.dialogs.VKShareDialogBuilder
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

@Deprecated("")
object VkShareUtil {
    /**
     * Holds at most one live tracker across calls, so repeated shares replace it instead of
     * stacking listeners.
     */
    private var tokenTracker: VKAccessTokenTracker? = null

    fun shareToVk(
        context: Context,
        achievement: AchievementContainer?,
        message: String,
        useLocalImage: Boolean,
        useAltImage: Boolean
    ) {
        // A weak reference, so the long-lived tracker does not keep the calling Activity alive.
        val activityRef = WeakReference(context)
        tokenTracker?.stopTracking()
        tokenTracker = object : VKAccessTokenTracker() {
            override fun onVKAccessTokenChanged(oldToken: VKAccessToken?, newToken: VKAccessToken?) {
                if (newToken == null) {
                    // Logging in requires the referenced context to be an Activity; if it has been
                    // collected, nothing happens.
                    activityRef.get()?.let { VKSdk.login(it as Activity, "wall", "photos", "offline") }
                }
            }
        }.apply { startTracking() }
        // wakeUpSession reports whether a stored session is usable; only then is the share task
        // started right away.
        val isLoggedIn = VKSdk.wakeUpSession(context)
        if (isLoggedIn) {
            VkShareTask(context, achievement, message, useLocalImage, useAltImage).execute()
        } else {
            VKSdk.login(context as Activity, "wall", "photos", "offline")
        }
        // This event is recorded on every call, right after the task starts or login is requested,
        // before any share outcome is known.
        AnalyticsTracker.track(
            "successfulSharing",
            "shareType" to "mainScreen",
            "provider" to "vk"
        )
    }

    /**
     * The progress dialog is created and shown in the init block, so the constructor must run on
     * the main thread with an Activity context.
     */
    private class VkShareTask(
        context: Context,
        private val achievement: AchievementContainer?,
        private val message: String,
        private val useLocalImage: Boolean,
        private val useAltImage: Boolean
    ) : AsyncTask<Void?, Void?, Bitmap?>() {
        private val progressDialog: ProgressDialog
        private val contextRef: WeakReference<Context> = WeakReference(context)
        override fun doInBackground(vararg params: Void?): Bitmap? {
            var bitmap: Bitmap? = null
            val ctx = contextRef.get()
            if (ctx != null) {
                // useAltImage picks commit_img2 over commit_img and only matters when the image is
                // local.
                if (useLocalImage) {
                    bitmap = BitmapFactory.decodeResource(
                        ctx.resources,
                        if (useAltImage) R.drawable.commit_img2 else R.drawable.commit_img
                    )
                } else {
                    val imageUrl = getAreYouKnowImageUrl()
                    var connection: HttpURLConnection? = null
                    try {
                        connection = URL(imageUrl).openConnection() as HttpURLConnection
                        connection.doInput = true
                        // Connect and read are each limited to 10000 ms; a timeout surfaces as an
                        // IOException and leaves bitmap null.
                        connection.connectTimeout = 10000
                        connection.readTimeout = 10000
                        connection.connect()
                        bitmap = connection.inputStream.use { BitmapFactory.decodeStream(it) }
                    } catch (e: IOException) {
                    } finally {
                        // Runs on both the success and the failure path, so the connection is
                        // always released.
                        connection?.disconnect()
                    }
                }
            }
            return bitmap
        }

        override fun onPostExecute(bitmap: Bitmap?) {
            val ctx = contextRef.get()
            if (ctx != null) {
                // The dialog is cancelled only while the context is still reachable.
                progressDialog.cancel()
                if (bitmap == null) {
                    showToast(R.string.shareImageDownloadFail)
                } else {
                    val shareDialog = VKShareDialogBuilder()
                        .setText(message)
                        .setAttachmentImages(
                            arrayOf(
                                VKUploadImage(
                                    bitmap,
                                    VKImageParameters.jpgImage(1f)
                                )
                            )
                        )
                        .setAttachmentLink(
                            ctx.getString(R.string.appName),
                            ctx.getString(R.string.app_link)
                        )
                    shareDialog.setVkShareListener(
                        {
                            // The share count and the achievement update run only for the local
                            // alternate image (commit_img2); every other variant just shares. The
                            // achievement is advanced by 1 and only when one was supplied.
                            if (useLocalImage) {
                                if (useAltImage) {
                                    AppPreferences.getWaterPrefs().incrementUserShareCount()
                                    achievement?.let {
                                        AchievementHelper.updateAchievements(
                                            true,
                                            ctx,
                                            achievement,
                                            1
                                        )
                                    }
                                }
                            }
                        },
                        ShowErrorToast
                    )
                    // The cast requires the context to be an Activity, because the dialog needs
                    // its platform fragmentManager.
                    shareDialog.show((ctx as Activity).fragmentManager, "VK_SHARE")
                }
            }
        }

        init {
            // It is non-cancelable, so the user cannot dismiss it; it only goes away through the
            // cancel call in onPostExecute.
            progressDialog = ProgressDialog(context).apply {
                isIndeterminate = true
                setCancelable(false)
                setMessage(contextRef.get()?.getString(R.string.loading_image))
                show()
            }
        }
    }
}
