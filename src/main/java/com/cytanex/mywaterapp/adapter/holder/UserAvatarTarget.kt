/*
 * Glide target that passes a loaded avatar through BitmapUtilsBuilder and sets the result on the
 * holder's avatar view, without calling the superclass setter.
 */
package com.cytanex.mywaterapp.adapter.holder

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.BitmapUtils.BitmapUtilsBuilder

class UserAvatarTarget internal constructor(private val holder: UserViewHolder, view: ImageView?) : BitmapImageViewTarget(view) {
    // Shows the loaded avatar cropped to a circle with a border
    override fun setResource(o: Bitmap) {
        val bitmap = o as Bitmap
        val utilsBuilder = BitmapUtilsBuilder(bitmap)
        utilsBuilder.circle()
        // The border color is read through the holder's item view context, after circle() has run.
        utilsBuilder.border(2, ContextCompat.getColor(holder.itemView.context, R.color.colorFacebook))
        val utils = utilsBuilder.result
        holder.avatar.setImageBitmap(utils)
    }
}
