/*
 * Downloads the achievement's award image, saves it through SocialShareHelper and hands a content
 * or file URI of it to SocialShareHelper.shareToInstagram. Any failure while preparing the image
 * ends in a toast instead of the share.
 */
package com.cytanex.mywaterapp.other.sharing

import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.entity.realm.Achievement
import com.cytanex.mywaterapp.other.extensions.getAppContext
import com.cytanex.mywaterapp.other.extensions.showToast
import com.cytanex.mywaterapp.other.extensions.withDefaultContext
import java.io.File

class AchievementInstagramShare(
    private val achievement: Achievement,
    private val fragment: Fragment
) {

    suspend fun share() {

        val imageFile = withDefaultContext {

            try {

                val url = getAwardImageUrl(achievement.id.toString())
                val image = SocialShareHelper.downloadBitmap(url) ?: return@withDefaultContext null

                SocialShareHelper.writeShareImageToFile(fragment, image)
            } catch (th: Throwable) {
                th.printStackTrace()
                return@withDefaultContext null
            }
        }

        if (imageFile == null) {

            showToast(R.string.cant_prepare_image_for_share)

        } else {

            val storageUri: Uri =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) FileProvider.getUriForFile(getAppContext(), getAppContext().packageName.toString() + ".fileProvider", imageFile)
                else Uri.fromFile(File(imageFile.absolutePath))

            SocialShareHelper.shareToInstagram(fragment, storageUri)

        }

    }

}
