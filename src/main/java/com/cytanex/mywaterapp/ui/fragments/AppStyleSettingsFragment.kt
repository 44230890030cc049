/*
 * Lets the user choose between the CLASSIC and FEED app styles, each shown as a card with a title
 * and a radio button. Tapping a card stores that style through AppStyleHolder, then
 * updateStyleSelection re-reads the style from getWaterPrefs() and repaints both cards. That same
 * repaint runs once when the view is created, so the screen opens showing the current choice.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.databinding.FragmentAppStyleSettingsBinding
import com.cytanex.mywaterapp.other.AppStyleHolder
import com.cytanex.mywaterapp.other.app_styles.AppStyle
import com.cytanex.mywaterapp.other.extensions.setTextColorInt
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.AppPreferences.getWaterPrefs
import com.cytanex.mywaterapp.ui.base.BaseFragment

class AppStyleSettingsFragment : BaseFragment(R.layout.fragment_app_style_settings) {

    val vb by viewBinding(FragmentAppStyleSettingsBinding::bind)

    /**
     * Each branch styles both cards: the selected one gets the highlight, and the other is reset.
     * A highlight left over from an earlier tap is therefore always cleared.
     */
    private fun updateStyleSelection() {
        when (getWaterPrefs().appStyle) {
            AppStyle.CLASSIC -> {
                with(vb.tvOld) {
                    // A hex literal above Int.MAX_VALUE is a Long in Kotlin, so toInt() is needed
                    // to pass it as a color Int. It keeps the same 32 ARGB bits.
                    setTextColorInt(0xFF51B5EB.toInt())
                }
                vb.cvOld.strokeColor = 0xFF1DCD78.toInt()
                // Asks the card to redraw so the new stroke color appears right away.
                vb.cvOld.invalidate()
                // Both radio buttons are set in every branch, so exactly one of them shows as
                // checked.
                vb.radioFirst.isChecked = true

                with(vb.tvNew) {
                    setTextColorInt(0xFF40484C.toInt())
                }
                vb.cvNew.strokeColor = 0xFFFFFFFF.toInt()
                vb.cvNew.invalidate()
                vb.radioSecond.isChecked = false
            }
            AppStyle.FEED -> {
                with(vb.tvNew) {
                    setTextColorInt(0xFF51B5EB.toInt())
                }
                vb.cvNew.strokeColor = 0xFF1DCD78.toInt()
                vb.cvNew.invalidate()
                vb.radioSecond.isChecked = true

                with(vb.tvOld) {
                    setTextColorInt(0xFF40484C.toInt())
                }
                vb.cvOld.strokeColor = 0xFFFFFFFF.toInt()
                vb.cvOld.invalidate()
                vb.radioFirst.isChecked = false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vb.toolbar.configure {
            // The left icon closes this screen through dismiss(), and the right action is an empty
            // handler.
            setLeftIcon(R.drawable.ic_feed, 0xFF51B5EB.toInt(), { dismiss() })
            setRightAction { }
            setTitleStyle(R.string.select_app_style)
            setBackgroundColor(0xE3FFFFFF.toInt())
        }

        // CLASSIC card click
        vb.cvOld.setThrottledClickListener {
            AppStyleHolder.setAppStyle(AppStyle.CLASSIC)
            // The style is re-read from preferences rather than taken from the tap, so the screen
            // shows whatever was stored.
            updateStyleSelection()
        }

        // FEED card click
        vb.cvNew.setThrottledClickListener {
            AppStyleHolder.setAppStyle(AppStyle.FEED)
            updateStyleSelection()
        }

        // Initial selection state
        updateStyleSelection()
    }
}
