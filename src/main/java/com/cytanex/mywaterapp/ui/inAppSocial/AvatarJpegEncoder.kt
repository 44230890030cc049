/*
 * Compresses the activity's avatarBitmap to JPEG at quality 100 and returns the bytes, or null
 * when no bitmap is set.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

internal class AvatarJpegEncoder(private val activity: AuthorizationActivity) {

    fun encode(): ByteArray? {
        return activity.avatarBitmap?.let { bitmap ->
            ByteArrayOutputStream().apply {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, this)
            }.toByteArray()
        }
    }
}
