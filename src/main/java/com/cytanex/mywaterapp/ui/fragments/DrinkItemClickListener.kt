/*
 * Stores items[which] as the chosen language, sets MainActivity.localeChanged, dismisses the
 * dialog and recreates the host activity; recreate is skipped when the fragment has no activity.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.content.DialogInterface
import com.cytanex.mywaterapp.other.LocaleHelper
import com.cytanex.mywaterapp.ui.MainActivity

class DrinkItemClickListener(private val fragment: SettingsFragment, private val items: Array<String>) : DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface, p1: Int) {
        fragment.requireContext().run { LocaleHelper.setLanguage(this, items[p1]) }
        MainActivity.localeChanged = true
        p0.dismiss()
        fragment.activity?.recreate()
    }
}
