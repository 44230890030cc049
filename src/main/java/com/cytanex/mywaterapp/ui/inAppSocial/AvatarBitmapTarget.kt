package com.cytanex.mywaterapp.ui.inAppSocial

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.q.g.b_2
import com.cytanex.mywaterapp.other.BitmapUtilsBuilder

class AvatarBitmapTarget(private val activity: ProfileSettingsActivity, view: ImageView) : b_2(view) {

    /**
     * Rounds the loaded bitmap, adds a border, and sets it on the activity's avatar view directly.
     */
    override fun k(resource: Bitmap) {
        val builder = BitmapUtilsBuilder(resource)
        builder.circle()
        builder.border(2, -0x1)
        val bitmap = builder.result
        activity.getAvatarView().setImageBitmap(bitmap)
    }
}
