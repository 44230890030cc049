/*
 * Glide target that takes the loaded avatar bitmap, passes it through BitmapUtilsBuilder and puts
 * the result in the holder's avatarImage. The superclass setter is not called.
 */
package com.cytanex.mywaterapp.adapter.holder

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.BitmapUtils.BitmapUtilsBuilder
import com.cytanex.mywaterapp.other.extensions.getColor

class FriendAvatarTarget internal constructor(private val holder: FriendViewHolder, view: ImageView) : BitmapImageViewTarget(view) {
    // Shows the loaded avatar cropped to a circle with a border
    override fun setResource(o: Bitmap) {
        val bitmap = o as Bitmap
        val utilsBuilder = BitmapUtilsBuilder(bitmap)
        utilsBuilder.circle()
        // The border is added after circle(), and result is read only once both steps are done.
        utilsBuilder.border(2, getColor(R.color.colorFacebook))
        val utils = utilsBuilder.result
        holder.avatarImage.setImageBitmap(utils)
    }
}
