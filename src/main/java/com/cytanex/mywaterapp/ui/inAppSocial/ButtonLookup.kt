/*
 * Returns the forgot-password, sign-in, sign-up or skip Button for index 0 to 3, looked up through
 * findCachedViewById on each call.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import android.widget.Button
import com.cytanex.mywaterapp.R

class ButtonLookup(private val index: Int, private val activity: AuthorizationActivity) : () -> Button? {

    /**
     * Indices outside 0..3 throw NullPointerException, and a view that is not found comes back as
     * null.
     */
    override fun invoke(): Button? = when (index) {
        0 -> activity.findCachedViewById(R.id.btnForgotPassword) as Button?
        1 -> activity.findCachedViewById(R.id.btnSignIn) as Button?
        2 -> activity.findCachedViewById(R.id.btnSignUp) as Button?
        3 -> activity.findCachedViewById(R.id.btnSkip) as Button?
        else -> throw NullPointerException()
    }
}
