package com.cytanex.mywaterapp.ui.inAppSocial

import android.widget.TextView

/**
 * Index selects one of three cached text views; any other index throws NullPointerException.
 */
class TextViewLookup(private val index: Int, private val activity: AuthorizationActivity) : () -> TextView? {

    override fun invoke(): TextView? = when (index) {
        0 -> activity.findCachedViewById(2131362590) as TextView?
        1 -> activity.findCachedViewById(2131362600) as TextView?
        2 -> activity.findCachedViewById(2131362604) as TextView?
        else -> throw NullPointerException()
    }
}
