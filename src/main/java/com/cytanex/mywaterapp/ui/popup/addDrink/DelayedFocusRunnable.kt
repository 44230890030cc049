/*
 * Opens the keyboard on the owner's volume input when this runnable runs.
 */
package com.cytanex.mywaterapp.ui.popup.addDrink

import com.cytanex.mywaterapp.other.extensions.showKeyboard

class DelayedFocusRunnable(private val owner: VolumePickerFrameDelegate) : Runnable {
	override fun run() {
		showKeyboard(owner.volumeInput)
	}
}
