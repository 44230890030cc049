/*
 * Switches the volume entry between two modes as tabs are selected. Tab 0 fills the input from the
 * picker's default volume and shows the picker. Tab 1 clears the input for free typing and hides
 * the picker. Reselect, unselect and any other position do nothing.
 */
package com.cytanex.mywaterapp.ui.popup.addDrink

import com.google.android.material.tabs.TabLayout
import com.cytanex.mywaterapp.other.NumberFormats
import com.cytanex.mywaterapp.other.extensions.getActivityFromContext
import com.cytanex.mywaterapp.other.extensions.hide
import com.cytanex.mywaterapp.other.extensions.hideKeyboard
import com.cytanex.mywaterapp.other.extensions.show
import com.cytanex.mywaterapp.other.extensions.showKeyboard

class VolumeTabListener(private val dialog: AddDrinkController): TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        when (tab.position) {
            0 -> {
                // The keyboard is hidden and the cursor turned off, but the input still takes
                // focus.
                dialog.volumeInput.context.getActivityFromContext()
                    ?.hideKeyboard(true, dialog.volumeInput)
                dialog.volumeInput.isFocusableInTouchMode = true
                dialog.volumeInput.requestFocus()
                dialog.volumeInput.isCursorVisible = false
                var volumeString = NumberFormats.fourDecimalFormat.format(
                    dialog.volumeContainer.getDefaultVolume(dialog.numberPicker.value).volume
                )
                // The formatter can produce a decimal comma, which is turned into a dot, so 0,25
                // becomes 0.25.
                if (volumeString.contains(",")) {
                    volumeString = volumeString.replace(",", ".")
                }
                dialog.volumeInput.setText(volumeString)
                dialog.numberPicker.show()
            }
            1 -> {
                dialog.volumeInput.isFocusableInTouchMode = true
                dialog.volumeInput.isCursorVisible = true
                showKeyboard(dialog.volumeInput)
                // The text is cleared before setSelection, so the caret lands at position 0.
                dialog.volumeInput.setText("")
                dialog.volumeInput.setSelection(dialog.volumeInput.length())
                dialog.numberPicker.hide()
            }
        }
    }
}
