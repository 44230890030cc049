package com.cytanex.mywaterapp.adapter.holder

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.q.g.b_2
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.BitmapUtilsBuilder

/**
 * The view may be null here, unlike the other avatar targets.
 */
class UserAvatarTarget internal constructor(private val holder: UserViewHolder, view: ImageView?) : b_2(view) {
    // Shows the loaded avatar cropped to a circle with a border
    override fun k(o: Any) {
        val bitmap = o as Bitmap
        val utilsBuilder = BitmapUtilsBuilder(bitmap)
        utilsBuilder.circle()
        // Border colour is resolved from the item view's own context.
        utilsBuilder.border(2, ContextCompat.getColor(holder.itemView.context, R.color.colorFacebook))
        val utils = utilsBuilder.result
        UserViewHolder.avatarViewOf(holder).setImageBitmap(utils)
    }
}
