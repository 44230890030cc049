/*
 * Fetches the email, login or password BackCloseEditText for index 0, 1 or 2 through
 * findCachedViewById, looking it up again on each invoke.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.view.BackCloseEditText

class BackCloseEditTextLookup(private val index: Int, private val activity: AuthorizationActivity) : () -> BackCloseEditText? {

    /**
     * The nullable cast turns a missing view into null, while any other index throws
     * NullPointerException.
     */
    override fun invoke(): BackCloseEditText? = when (index) {
        0 -> activity.findCachedViewById(R.id.etEmail) as BackCloseEditText?
        1 -> activity.findCachedViewById(R.id.etLogin) as BackCloseEditText?
        2 -> activity.findCachedViewById(R.id.etPassword) as BackCloseEditText?
        else -> throw NullPointerException()
    }
}
