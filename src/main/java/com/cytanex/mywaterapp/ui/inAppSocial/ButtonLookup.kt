package com.cytanex.mywaterapp.ui.inAppSocial

import android.widget.Button

/**
 * Indices 0 to 3 each map to one cached button; anything else throws NullPointerException.
 */
class ButtonLookup(private val index: Int, private val activity: AuthorizationActivity) : () -> Button? {

    override fun invoke(): Button? = when (index) {
        0 -> activity.findCachedViewById(2131361920) as Button?
        1 -> activity.findCachedViewById(2131361928) as Button?
        2 -> activity.findCachedViewById(2131361935) as Button?
        3 -> activity.findCachedViewById(2131361937) as Button?
        else -> throw NullPointerException()
    }
}
