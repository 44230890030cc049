/*
 * Shares a localized promo image to Instagram. An AsyncTask shows a blocking progress dialog and
 * downloads the PNG for the default locale in the background, then saves it again as a JPEG temp
 * file in a cache directory. Back on the main thread it wraps the file in a URI and opens a
 * chooser for an ACTION_SEND intent limited to the Instagram package. A null file at any stage
 * ends in a toast.
 */
package com.cytanex.mywaterapp.other.sharing

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.util.Log
import androidx.core.content.FileProvider
import app.util.isLanguageMatch
import app.util.isLocaleMatch
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.extensions.getAppContext
import com.cytanex.mywaterapp.other.extensions.showToast
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/**
 * The analytics event is sent as soon as the task is queued, before the download or the share has
 * a result.
 */
fun shareToInstagram(context: Context) {
    InstagramShareTask(context).execute()
    AnalyticsTracker.track(
        "successfulSharing",
        "shareType" to "mainScreen",
        "provider" to "inst"
    )
}

private class InstagramShareTask(context: Context) :
    AsyncTask<Void?, Void?, File?>() {
    /**
     * Only a weak reference is kept for starting the share, so onPostExecute returns early once
     * the context is gone.
     */
    private val contextRef = WeakReference(context)
    private val progressDialog = ProgressDialog(context)
    override fun onPreExecute() {
        // Because it is indeterminate and non-cancelable, the dialog stays up until onPostExecute
        // cancels it.
        progressDialog.isIndeterminate = true
        progressDialog.setCancelable(false)
        progressDialog.setMessage(contextRef.get()?.getString(R.string.sharing_dialog_text))
        progressDialog.show()
    }

    override fun doInBackground(vararg voids: Void?): File? {
        var bitmap: Bitmap? = null
        var attachedImage: File? = null

        Log.i("AreYouKnowHelper.TAG", Locale.getDefault().language)

        // "ru" is matched on the default locale's language. Other locales go through the checks in
        // order: the first match names the folder, and anything unmatched uses "en".
        val localPrefix = when (Locale.getDefault().language) {
            "ru" -> "ru"
            else -> when {
                isLanguageMatch("da") -> "da"
                isLanguageMatch("de") -> "de"
                isLanguageMatch("fr") -> "fr"
                isLanguageMatch("it") -> "it"
                isLanguageMatch("ja") -> "ja"
                isLanguageMatch("ko") -> "ko"
                isLanguageMatch("nl") -> "nl"
                isLanguageMatch("pl") -> "pl"
                isLocaleMatch("es_ES") -> "es"
                isLocaleMatch("pt_BR") -> "pt-BR"
                isLocaleMatch("zh_CN") -> "zh-Hans"
                else -> "en"
            }
        }

        val imageLink = "https://waterapp.example/mywater/apiImages/" + localPrefix + "/socialImageInstNorm@2x.png"

        Log.i("AreYouKnowHelper.TAG", imageLink)

        var connection: HttpURLConnection? = null
        try {
            val url = URL(imageLink)
            connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            // The connect and the read each time out after 10 seconds.
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            connection.connect()
            // decodeStream yields null for data it cannot decode. Like a caught IOException, this
            // leaves bitmap null, and the method then returns null.
            bitmap = connection.inputStream.use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            connection?.disconnect()
        }
        if (bitmap != null) {
            try {
                val suffix = String.format(
                    ".%s",
                    "jpg"
                )
                // The external cache is preferred. When it is missing or not writable, the
                // internal cache directory is used.
                var storageDir = MWApplication.requireInstance().externalCacheDir

                if (storageDir == null || !storageDir.canWrite()) {
                    storageDir = MWApplication.requireInstance().cacheDir
                }

                // createTempFile adds a unique part to the name, e.g. tmpImg1234.jpg.
                attachedImage = File.createTempFile(
                    "tmpImg",
                    suffix,
                    storageDir!!
                )
                val fileOutputStream = FileOutputStream(attachedImage!!)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                fileOutputStream.close()
            } catch (e: IOException) {
                // A failed write removes any partly written file, so a null result means no file
                // remains.
                attachedImage?.delete()
                attachedImage = null
            }
        }
        return attachedImage
    }

    override fun onPostExecute(f: File?) {
        val context = contextRef.get() ?: return

        progressDialog.cancel()
        if (f != null) {
            // API 24 and up need a FileProvider content URI whose authority is the package name
            // plus ".fileProvider"; older versions pass a plain file URI.
            val storageUri: Uri =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) FileProvider.getUriForFile(
                    getAppContext(), getAppContext().packageName.toString() + ".fileProvider", f
                ) else Uri.fromFile(File(f.absolutePath))
            val instagramIntent = Intent(Intent.ACTION_SEND)
            instagramIntent.type = "image/*"
            instagramIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            instagramIntent.putExtra(Intent.EXTRA_STREAM, storageUri)
            instagramIntent.putExtra(Intent.EXTRA_TEXT, "")
            instagramIntent.setPackage("com.instagram.android")
            val chooser = Intent.createChooser(instagramIntent, "Share To")
            context.startActivity(chooser)
        } else {
            showToast(R.string.cant_prepare_image_for_share)
        }
    }

}
