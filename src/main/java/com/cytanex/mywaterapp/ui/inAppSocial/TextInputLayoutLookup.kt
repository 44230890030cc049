package com.cytanex.mywaterapp.ui.inAppSocial

import com.google.android.material.textfield.TextInputLayout

/**
 * Indices 0 to 2 map to cached input layouts; a null lookup passes through as null.
 */
class TextInputLayoutLookup(private val index: Int, private val activity: AuthorizationActivity) : () -> TextInputLayout? {

    override fun invoke(): TextInputLayout? = when (index) {
        0 -> activity.findCachedViewById(2131362526) as TextInputLayout?
        1 -> activity.findCachedViewById(2131362527) as TextInputLayout?
        2 -> activity.findCachedViewById(2131362528) as TextInputLayout?
        else -> throw NullPointerException()
    }
}
