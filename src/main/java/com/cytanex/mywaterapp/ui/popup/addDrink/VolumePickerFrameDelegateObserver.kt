/*
 * Reopens the keyboard on the volume input each time the lifecycle resumes with the second tab
 * selected, and unregisters itself on destroy.
 */
package com.cytanex.mywaterapp.ui.popup.addDrink

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class VolumePickerFrameDelegateObserver(
	private val owner: VolumePickerFrameDelegate,
	private val lifecycle: Lifecycle
) : LifecycleEventObserver {

	override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
		when (event) {
			Lifecycle.Event.ON_RESUME -> {
				val tabLayout = owner.tabLayout
				// Position 1 is the second tab; the keyboard shows 300 ms after resume.
				if (tabLayout.selectedTabPosition == 1) {
					val inputVolume = owner.volumeInput
					inputVolume.postDelayed(DelayedFocusRunnable(owner), 300)
				}
			}
			Lifecycle.Event.ON_DESTROY -> {
				// Detach from the lifecycle on destroy.
				lifecycle.removeObserver(this)
			}
			else -> {}
		}
	}
}
