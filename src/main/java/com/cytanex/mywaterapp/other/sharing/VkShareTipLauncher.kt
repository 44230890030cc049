/*
 * When invoked, downloads the image from getAreYouKnowImageUrl inside a coroutine bound to the
 * fragment's lifecycle. It then opens a VK share dialog whose text is the fragment string looked
 * up by the key "tip" plus tipValue. The dialog also carries the image and a link made of the app
 * name and app link strings. No success or error listener is attached, and a failed download shows
 * a toast.
 */
package com.cytanex.mywaterapp.other.sharing

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.extensions.getFragmentString
import com.cytanex.mywaterapp.other.extensions.showToast
import com.cytanex.mywaterapp.other.extensions.withDefaultContext
import com.vk.sdk.api.photo.VKImageParameters
import com.vk.sdk.api.photo.VKUploadImage
import com.vk.sdk.dialogs.VKShareDialogBuilder
import kotlinx.coroutines.launch

internal class VkShareTipLauncher(
    private val fragment: Fragment,
    private val tipValue: Long
) : () -> Unit {
    override fun invoke() {
        fragment.lifecycleScope.launch {
            val bitmap = withDefaultContext {
                SocialShareHelper.downloadBitmap(getAreYouKnowImageUrl())
            }
            if (bitmap != null) {
                VKShareDialogBuilder()
                    .setText(fragment.getFragmentString("tip$tipValue"))
                    .setAttachmentImages(
                        arrayOf(
                            VKUploadImage(
                                bitmap,
                                VKImageParameters.jpgImage(1f)
                            )
                        )
                    )
                    .setAttachmentLink(
                        fragment.getString(R.string.appName),
                        fragment.getString(R.string.app_link)
                    )
                    .show(fragment.requireActivity().fragmentManager, "VK_SHARE");
            } else {
                // A null bitmap from the download, for whatever reason, ends here with the failure
                // toast.
                showToast(R.string.shareImageDownloadFail)
            }
        }


    }
}
