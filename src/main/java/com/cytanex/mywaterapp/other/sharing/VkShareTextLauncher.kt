/*
 * When invoked, decodes the bundled commit_img drawable inside a coroutine tied to the fragment's
 * lifecycle. It then opens a VK share dialog with the given text and that image as a JPEG
 * attachment at quality 1f. onShared is called only when the share succeeds, and a null bitmap
 * produces a failure toast instead.
 */
package com.cytanex.mywaterapp.other.sharing

import android.graphics.BitmapFactory
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.extensions.setVkShareSuccessListener
import com.cytanex.mywaterapp.other.extensions.showToast
import com.cytanex.mywaterapp.other.extensions.withDefaultContext
import com.vk.sdk.api.photo.VKImageParameters
import com.vk.sdk.api.photo.VKUploadImage
import com.vk.sdk.dialogs.VKShareDialogBuilder
import kotlinx.coroutines.launch

class VkShareTextLauncher(
    private val fragment: Fragment,
    private val text: String,
    private val onShared: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // lifecycleScope cancels this coroutine once the fragment's lifecycle is destroyed, so the
        // dialog is not opened for a finished fragment.
        fragment.lifecycleScope.launch {
            val bitmap = withDefaultContext {
                BitmapFactory.decodeResource(fragment.resources, R.drawable.commit_img)
            }

            if (bitmap != null) {

                val builder = VKShareDialogBuilder()
                    .setText(text)
                    .setAttachmentImages(
                        arrayOf(
                            VKUploadImage(
                                bitmap,
                                VKImageParameters.jpgImage(1f)
                            )
                        )
                    )
                // Only a success callback is attached here, so a failed share triggers nothing
                // from this class.
                builder.setVkShareSuccessListener(onShared)
                // The dialog goes on the hosting activity's platform fragmentManager, and
                // requireActivity throws if the fragment has been detached by then.
                builder.show(fragment.requireActivity().fragmentManager, "VK_SHARE")
            } else {
                showToast(R.string.shareImageDownloadFail)
            }
        }
    }
}
