/*
 * Returns the title, forgot-password or privacy TextView for index 0, 1 or 2 through
 * findCachedViewById, and looks it up again on each invoke.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import android.widget.TextView
import com.cytanex.mywaterapp.R

class TextViewLookup(private val index: Int, private val activity: AuthorizationActivity) : () -> TextView? {

    /**
     * Any other index throws NullPointerException, and a view that is not found gives null.
     */
    override fun invoke(): TextView? = when (index) {
        0 -> activity.findCachedViewById(R.id.tvAuthTitle) as TextView?
        1 -> activity.findCachedViewById(R.id.tvForgotPassword) as TextView?
        2 -> activity.findCachedViewById(R.id.tvPrivacy) as TextView?
        else -> throw NullPointerException()
    }
}
