/*
 * Glide target that passes a loaded avatar through BitmapUtilsBuilder and sets the result on the
 * holder's avatar view. The superclass setter is never called, so the image goes only where this
 * class places it.
 */
package com.cytanex.mywaterapp.adapter.holder

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.BitmapUtils.BitmapUtilsBuilder
import com.cytanex.mywaterapp.other.extensions.getColor

class SimpleUserAvatarTarget internal constructor(private val holder: SimpleUserViewHolder, view: ImageView) : BitmapImageViewTarget(view) {
    // Shows the loaded avatar cropped to a circle with a border
    override fun setResource(o: Bitmap) {
        val bitmap = o as Bitmap
        val utilsBuilder = BitmapUtilsBuilder(bitmap)
        utilsBuilder.circle()
        // The border is added after circle(), and result is read only once both steps are done.
        utilsBuilder.border(2, getColor(R.color.colorFacebook))
        val utils = utilsBuilder.result
        holder.avatar.setImageBitmap(utils)
    }
}
