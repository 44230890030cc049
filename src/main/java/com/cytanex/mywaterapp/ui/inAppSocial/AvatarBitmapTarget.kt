/*
 * Turns each bitmap Glide delivers into a circular image with a border of width 2, using
 * BitmapUtilsBuilder.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.cytanex.mywaterapp.other.BitmapUtils.BitmapUtilsBuilder

class AvatarBitmapTarget(private val activity: ProfileSettingsActivity, view: ImageView) : BitmapImageViewTarget(view) {

    override fun setResource(resource: Bitmap) {
        val builder = BitmapUtilsBuilder(resource)
        builder.circle()
        builder.border(2, -0x1)
        val bitmap = builder.result
        // The finished bitmap goes to the activity's avatar view, not through this target's own
        // view.
        activity.getAvatarView().setImageBitmap(bitmap)
    }
}
