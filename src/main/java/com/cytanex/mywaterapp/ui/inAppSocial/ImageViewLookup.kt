/*
 * Returns the avatar ImageView for index 0 or the logo ImageView for index 1 through
 * findCachedViewById, and throws NullPointerException for other indices.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import android.widget.ImageView
import com.cytanex.mywaterapp.R

class ImageViewLookup(private val index: Int, private val activity: AuthorizationActivity) : () -> ImageView? {

    override fun invoke(): ImageView? = when (index) {
        0 -> activity.findCachedViewById(R.id.ivAuthAvatar) as ImageView?
        1 -> activity.findCachedViewById(R.id.ivAuthLogo) as ImageView?
        else -> throw NullPointerException()
    }
}
