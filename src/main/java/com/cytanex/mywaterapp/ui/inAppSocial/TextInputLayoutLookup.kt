/*
 * Fetches the email, login or password TextInputLayout for index 0, 1 or 2 through
 * findCachedViewById each time it is invoked.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import com.cytanex.mywaterapp.R
import com.google.android.material.textfield.TextInputLayout

class TextInputLayoutLookup(private val index: Int, private val activity: AuthorizationActivity) : () -> TextInputLayout? {

    /**
     * Out-of-range indices throw NullPointerException, and a view that is not found returns null
     * through the nullable cast.
     */
    override fun invoke(): TextInputLayout? = when (index) {
        0 -> activity.findCachedViewById(R.id.tilEmail) as TextInputLayout?
        1 -> activity.findCachedViewById(R.id.tilLogin) as TextInputLayout?
        2 -> activity.findCachedViewById(R.id.tilPassword) as TextInputLayout?
        else -> throw NullPointerException()
    }
}
