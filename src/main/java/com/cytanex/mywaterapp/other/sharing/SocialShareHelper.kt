/*
 * Shares achievements, tips and an app link from a fragment to VK, Facebook or Instagram, each
 * public method branching on Network. VK shares go through runWithVkSession, which runs the
 * launcher only while a session is live. Facebook shares attach a lifecycle observer that builds
 * and shows a ShareDialog on ON_CREATE and releases it on ON_DESTROY, keeping it in the one shared
 * shareDialog field. Tip shares to Instagram download a localized image, write it to a cache file
 * and pass its URI to shareToInstagram. Only the app-link Facebook share reports success, and only
 * when the host passes its activity results to handleActivityResult.
 */
package com.cytanex.mywaterapp.other.sharing

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import androidx.annotation.StringRes
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.facebook.CallbackManager
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.entity.realm.Achievement
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.extensions.getAppContext
import com.cytanex.mywaterapp.other.extensions.getFragmentString
import com.cytanex.mywaterapp.other.extensions.lazyNone
import com.cytanex.mywaterapp.other.extensions.registerFacebookShareCallback
import com.cytanex.mywaterapp.other.extensions.withDefaultContext
import com.vk.sdk.VKScope
import com.vk.sdk.VKSdk
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

object SocialShareHelper {

    /**
     * Each network carries the string resource used as its display label.
     */
    enum class Network(
        @StringRes val titleId: Int
    ) {
        VK(R.string.vk),
        FB(R.string.fb),
        INST(R.string.instagram);

        companion object {
            /**
             * values() returns a fresh array on every call, so the array is built once and exposed
             * as a static field for Java callers.
             */
            @JvmField
            val values = values()
        }
    }

    // Dialog of the current Facebook share, released when the fragment is destroyed
    private var shareDialog: ShareDialog? = null

    /**
     * One manager shared by every app-link share; it is created on first use and is the one
     * handleActivityResult forwards to.
     */
    private val facebookCallbackManager: CallbackManager by lazyNone(CallbackManager.Factory::create)

    /**
     * Composes the given image centred in the achievement frame, writes the result as a JPEG cache
     * file and returns that file; the input bitmap is recycled, so the caller must not use it
     * afterwards.
     */
    internal fun writeShareImageToFile(fragment: Fragment, image: Bitmap): File {
        return fragment.run {
            val background = BitmapFactory.decodeResource(
                resources,
                R.drawable.achievement_frame,
                BitmapFactory.Options().apply {
                    // Without density scaling the frame keeps its resource pixel size, so the 80%
                    // sizing below is measured in those pixels.
                    inScaled = false
                    // The Canvas below draws straight into this bitmap, which needs it to be
                    // mutable.
                    inMutable = true
                }
            )

            // Apply image and frame together
            val size = (background.width * 0.8f).toInt()
            // The image is forced square regardless of its aspect ratio: for a 1000×1200 frame,
            // size is 800 and it is drawn at (100, 200).
            val imageBitmap = Bitmap.createScaledBitmap(image, size, size, false)
            Canvas(background).apply {
                drawBitmap(
                    imageBitmap,
                    (background.width / 2 - imageBitmap.width / 2).toFloat(),
                    (background.height / 2 - imageBitmap.height / 2).toFloat(),
                    null
                )
            }
            // Both bitmaps are freed once drawn, because the composite now lives only in
            // background.
            image.recycle()
            imageBitmap.recycle()

            // Save bitmap to the file
            return shareFile@{

                File.createTempFile(
                    "tmpImg",
                    ".$%s".format("jpg"),
                    MWApplication.requireInstance().run {
                        // Prefers external cache when present and writable, otherwise the internal
                        // cache.
                        externalCacheDir?.takeIf { it.canWrite() } ?: cacheDir
                    }!!
                )
            }().also { file ->

                FileOutputStream(file).use {
                    // Quality 90 of 100; the stream is closed by use even if compression throws.
                    background.compress(Bitmap.CompressFormat.JPEG, 90, it)
                }
            }
        }
    }

    /**
     * Fetches and decodes an image over HTTP, returning null for a null or malformed URL, a
     * network or timeout failure, or any other thrown error.
     */
    internal fun downloadBitmap(url: String?): Bitmap? {
        var connection: HttpURLConnection? = null
        return try {
            (URL(url).openConnection() as HttpURLConnection).also { connection = it }.run {
                doInput = true
                connectTimeout = 10_000
                readTimeout = 10_000
                connect()
                // decodeStream itself returns null when the body is not a decodable image, so
                // callers must handle null either way.
                inputStream.use { BitmapFactory.decodeStream(it) }
            }
        } catch (e: Throwable) {
            null
        } finally {
            // Runs on every path, including when openConnection failed and connection is still
            // null.
            connection?.disconnect()
        }
    }

    /**
     * Picks the male template only when the stored gender equals the localized male string; any
     * other value, including an unset one, gets the female template.
     */
    internal fun buildAchievementShareText(fragment: Fragment, achievement: Achievement): String {
        return if (AppPreferences.getWaterPrefs().gender == fragment.getString(R.string.male)) {
            // Both templates take the achievement title then the store link as format arguments.
            fragment.getString(R.string.achivmentTextShareFacebookM).format(
                fragment.getFragmentString(achievement.titleName),
                fragment.getString(R.string.google_app_link)
            )
        } else {
            fragment.getString(R.string.achivmentTextShareFacebookF).format(
                fragment.getFragmentString(achievement.titleName),
                fragment.getString(R.string.google_app_link)
            )
        }
    }

    /**
     * Tries Instagram's add-to-story intent first, falling back to a generic image send when
     * Instagram is missing or the launch throws.
     */
    internal fun shareToInstagram(fragment: Fragment, uri: Uri?) {
        try {
            fragment.requireActivity().packageManager
                .getApplicationInfo("com.instagram.android", 0).enabled.takeIf { it }?.let {
                    val sendIntent = Intent("com.instagram.share.ADD_TO_STORY")
                    sendIntent.run {
                        setDataAndType(uri, "image/jpg")
                        // The receiving app can read the file only through this temporary grant.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    // Launched through the activity with request code 0, so any result arrives at
                    // the activity, not the fragment.
                    fragment.requireActivity().startActivityForResult(sendIntent, 0)
                }
        } catch (e: Exception) {
            // A failure of the fallback too, such as no app accepting the send, is swallowed and
            // nothing is shown.
            try {

                Intent(Intent.ACTION_SEND).apply {
                    putExtra(Intent.EXTRA_STREAM, uri)
                    type = "image/jpg"
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }.also { fragment.startActivity(it) }

            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Returns true when the Facebook SDK consumed this result; callers should try it on every
     * activity result.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Despite the name, routes to all three networks.
     */
    fun shareAchievementToFB(fragment: Fragment, network: Network, achievement: Achievement) {

        when (network) {

            Network.VK -> runWithVkSession(fragment) {
                VkShareLauncher(fragment, achievement)()
            }

            Network.FB -> {
                // An observer added to an already created fragment is replayed ON_CREATE at once,
                // so the dialog is shown immediately in the usual case.
                val listener = object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {

                        when (event) {
                            Lifecycle.Event.ON_CREATE -> {
                                shareDialog = ShareDialog(fragment)
                                // The check is for the content type in general, so on failure the
                                // dialog is built and kept but never shown.
                                if (ShareDialog.canShow(ShareLinkContent::class.java)) {
                                    val linkContent = ShareLinkContent.Builder()
                                        .setContentUrl(Uri.parse(fragment.getString(R.string.google_app_link)))
                                        .setQuote(
                                            buildAchievementShareText(
                                                fragment,
                                                achievement
                                            )
                                        )
                                        .build()
                                    shareDialog?.show(linkContent)
                                }
                            }

                            // Dropping the dialog and the observer here keeps the destroyed
                            // fragment from being held by this object.
                            Lifecycle.Event.ON_DESTROY -> {
                                shareDialog = null
                                fragment.lifecycle.removeObserver(this)
                            }
                            else -> {
                            }
                        }
                    }
                }
                fragment.lifecycle.addObserver(listener)
            }

            Network.INST -> {
                fragment.lifecycleScope.launch {
                    // The achievement's award image in its frame; a failed download shows a toast.
                    AchievementInstagramShare(achievement, fragment).share()
                }
            }
        }
    }

    fun shareAdviceToFB(fragment: Fragment, network: Network, adviceId: Long) {
        when (network) {

            Network.VK -> runWithVkSession(fragment) {
                VkShareTipLauncher(fragment, adviceId)()
            }

            Network.FB -> {
                val listener = object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        when (event) {
                            Lifecycle.Event.ON_CREATE -> {
                                shareDialog = ShareDialog(fragment)
                                if (ShareDialog.canShow(ShareLinkContent::class.java)) {
                                    val linkContent = ShareLinkContent.Builder().run {
                                        setContentUrl(
                                            Uri.parse(
                                                fragment.getString(
                                                    R.string.google_app_link
                                                )
                                            )
                                        )
                                        setQuote(fragment.getFragmentString("tip$adviceId"))
                                        build()
                                    }
                                    shareDialog?.show(linkContent)
                                }
                            }

                            Lifecycle.Event.ON_DESTROY -> {
                                shareDialog = null
                                fragment.lifecycle.removeObserver(this)
                            }
                            else -> {
                            }
                        }
                    }
                }
                fragment.lifecycle.addObserver(listener)
            }

            Network.INST -> {

                // Language alone picks most folders, but Spanish, Portuguese and Chinese match
                // only the exact locales es_ES, pt_BR and zh_CN; for example es_MX or pt_PT falls
                // to "en".
                val imageUrl = "https://images.example/mywater/apiImages/${
                    when {
                        Locale.getDefault().language == "ru" -> "ru"
                        Locale.getDefault().language == "da" -> "da"
                        Locale.getDefault().language == "de" -> "de"
                        Locale.getDefault().language == "fr" -> "fr"
                        Locale.getDefault().language == "it" -> "it"
                        Locale.getDefault().language == "ja" -> "ja"
                        Locale.getDefault().language == "ko" -> "ko"
                        Locale.getDefault().language == "nl" -> "nl"
                        Locale.getDefault().language == "pl" -> "pl"
                        Locale.getDefault().toString() == "es_ES" -> "es"
                        Locale.getDefault().toString() == "pt_BR" -> "pt-BR"
                        Locale.getDefault().toString() == "zh_CN" -> "zh-Hans"
                        else -> "en"
                    }
                }/tip${adviceId}.png"

                fragment.lifecycleScope.launch {
                    // Download, decode and file writing run inside withDefaultContext; the share
                    // itself resumes in the lifecycle scope afterwards.
                    val tipFile = withDefaultContext {
                        downloadBitmap(imageUrl)?.let {
                            try {
                                // With no external cache directory, a null dir makes
                                // createTempFile use the system temp directory.
                                File.createTempFile(
                                    "tmpImage",
                                    ".$%s".format("jpg"),
                                    MWApplication.requireInstance().externalCacheDir
                                ).also { file ->

                                    FileOutputStream(file).use { fos ->
                                        it.compress(Bitmap.CompressFormat.JPEG, 80, fos)
                                    }
                                }

                            } catch (e: Exception) {
                                // A failed write yields null, as does a failed download, and
                                // shareToInstagram is then called with a null URI.
                                null
                            }
                        }
                    }
                    shareToInstagram(fragment, tipFile?.getFileUri())
                }
            }
        }
    }

    /**
     * Only this Facebook path registers a callback, so onShareSuccess runs for a Facebook share
     * just when its result reaches handleActivityResult; Instagram is ignored.
     */
    fun shareAppToFb(
        fragment: Fragment,
        network: Network,
        message: String,
        onShareSuccess: () -> Unit
    ) {
        when (network) {

            Network.VK -> runWithVkSession(fragment) {
                VkShareTextLauncher(fragment, message, onShareSuccess)()
            }

            Network.FB -> {
                val listener = object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        when (event) {
                            Lifecycle.Event.ON_CREATE -> {
                                val dialog = ShareDialog(fragment)
                                // Registered before show so the dialog's result is routed through
                                // the shared manager.
                                dialog.registerFacebookShareCallback(
                                    facebookCallbackManager,
                                    onShareSuccess
                                )
                                shareDialog = dialog
                                if (ShareDialog.canShow(ShareLinkContent::class.java)) {
                                    val linkContent = ShareLinkContent.Builder()
                                        .setContentUrl(Uri.parse(fragment.getString(R.string.google_app_link)))
                                        .setQuote(message)
                                        .build()
                                    shareDialog?.show(linkContent)
                                }
                            }

                            Lifecycle.Event.ON_DESTROY -> {
                                shareDialog = null
                                fragment.lifecycle.removeObserver(this)
                            }
                            else -> {
                            }
                        }
                    }
                }
                fragment.lifecycle.addObserver(listener)
            }
            else -> {
            }
        }
    }

    /**
     * A content URI through the app's file provider from API 24, a file URI below it.
     */
    private fun File.getFileUri(): Uri =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) FileProvider.getUriForFile(getAppContext(), getAppContext().packageName + ".fileProvider", this)
        else Uri.fromFile(this)

    /**
     * With a live session the action runs now; otherwise VK login starts with wall, photo and
     * offline scopes and the action is not run by this call.
     */
    private fun runWithVkSession(fragment: Fragment, action: () -> Unit) {

        when (VKSdk.wakeUpSession(fragment.requireContext())) {
            true -> action()
            else -> VKSdk.login(
                fragment.requireActivity(),
                VKScope.WALL,
                VKScope.PHOTOS,
                VKScope.OFFLINE
            )
        }
    }
}
