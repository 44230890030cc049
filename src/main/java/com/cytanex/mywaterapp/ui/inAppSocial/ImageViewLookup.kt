package com.cytanex.mywaterapp.ui.inAppSocial

import android.widget.ImageView

/**
 * Only indices 0 and 1 are valid; others throw NullPointerException.
 */
class ImageViewLookup(private val index: Int, private val activity: AuthorizationActivity) : () -> ImageView? {

    override fun invoke(): ImageView? = when (index) {
        0 -> activity.findCachedViewById(2131362176) as ImageView?
        1 -> activity.findCachedViewById(2131362189) as ImageView?
        else -> throw NullPointerException()
    }
}
