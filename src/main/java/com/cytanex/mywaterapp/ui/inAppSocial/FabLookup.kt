/*
 * Gives the fabFacebook button for index 0 or the fabVk button for index 1, found through
 * findCachedViewById each time it is invoked.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import com.cytanex.mywaterapp.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

class FabLookup(private val index: Int, private val activity: AuthorizationActivity) : () -> FloatingActionButton? {

    /**
     * Any other index throws NullPointerException instead of returning null.
     */
    override fun invoke(): FloatingActionButton? = when (index) {
        0 -> activity.findCachedViewById(R.id.fabFacebook) as FloatingActionButton?
        1 -> activity.findCachedViewById(R.id.fabVk) as FloatingActionButton?
        else -> throw NullPointerException()
    }
}
