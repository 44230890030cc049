/*
 * Builds a VK share dialog with the achievement text, its downloaded award image and an app link,
 * and shows it from the Fragment; if no bitmap comes back the user gets a toast instead.
 */
package com.cytanex.mywaterapp.other.sharing

import androidx.fragment.app.Fragment
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.entity.realm.Achievement
import com.cytanex.mywaterapp.other.extensions.showToast
import com.cytanex.mywaterapp.other.extensions.withDefaultContext
import com.vk.sdk.api.photo.VKImageParameters
import com.vk.sdk.api.photo.VKUploadImage
import com.vk.sdk.dialogs.VKShareDialogBuilder

class AchievementVkShare(
    private val achievement: Achievement,
    private val fragment: Fragment
) {

    suspend fun share() {

        withDefaultContext {

            // Unlike the Instagram path, nothing here catches exceptions from building the URL or
            // downloading the image.
            val url = getAwardImageUrl(achievement.id.toString())
            SocialShareHelper.downloadBitmap(url)

        }?.let { image ->

            VKShareDialogBuilder().apply {

                setText(SocialShareHelper.buildAchievementShareText(fragment, achievement))

                // jpgImage(1f) asks the VK SDK to upload the bitmap as a JPEG at full quality.
                setAttachmentImages(arrayOf(VKUploadImage(image, VKImageParameters.jpgImage(1f))))

                setAttachmentLink(fragment.getString(R.string.app_name), fragment.getString(R.string.achi_ios_link))

            }.show(fragment.requireActivity().fragmentManager, "VK_SHARE")

        } ?: showToast(R.string.cant_prepare_image_for_share)

    }

}
