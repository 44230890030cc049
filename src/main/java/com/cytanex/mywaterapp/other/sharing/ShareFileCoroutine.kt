/*
 * Downloads a bitmap from a URL, writes it to a file through SocialShareHelper, then passes a Uri
 * for that file to SocialShareHelper.shareToInstagram. If any step fails, the user sees a
 * download-failure toast instead.
 */
package com.cytanex.mywaterapp.other.sharing

import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.extensions.getAppContext
import com.cytanex.mywaterapp.other.extensions.showToast
import com.cytanex.mywaterapp.other.extensions.withDefaultContext
import java.io.File

internal suspend fun shareFileCoroutine(imageUrl: String, fragment: Fragment) {
    val file = withDefaultContext {
        // Any Throwable from the download or the write is printed and becomes null, so the code
        // below only has to handle a file or null.
        try {
            val bitmap = SocialShareHelper.downloadBitmap(imageUrl)
            bitmap?.let {
                SocialShareHelper.writeShareImageToFile(fragment, it)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }
    if (file != null) {
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                getAppContext(),
                getAppContext().packageName + ".fileProvider",
                file
            )
        } else {
            Uri.fromFile(File(file.absolutePath))
        }
        SocialShareHelper.shareToInstagram(fragment, uri)
    } else {
        showToast(R.string.shareImageDownloadFail)
    }
}
