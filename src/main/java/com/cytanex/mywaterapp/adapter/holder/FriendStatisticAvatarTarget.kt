/*
 * Glide target that passes a loaded avatar through BitmapUtilsBuilder and sets the result on the
 * holder's avatar view, without calling the superclass setter.
 */
package com.cytanex.mywaterapp.adapter.holder

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.cytanex.mywaterapp.other.BitmapUtils.BitmapUtilsBuilder

class FriendStatisticAvatarTarget internal constructor(private val holder: FriendStatisticHolder, view: ImageView) : BitmapImageViewTarget(view) {
    // Shows the loaded avatar cropped to a circle with a white border
    override fun setResource(o: Bitmap) {
        val bitmap = o as Bitmap
        val utilsBuilder = BitmapUtilsBuilder(bitmap)
        utilsBuilder.circle()
        // -0x1 is the int value of Color.WHITE.
        utilsBuilder.border(2, -0x1)
        val utils = utilsBuilder.result
        holder.avatar.setImageBitmap(utils)
    }
}
