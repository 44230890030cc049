package com.cytanex.mywaterapp.ui.popup.addDrink

import android.widget.EditText
import com.google.android.material.tabs.TabLayout

/**
 * The volume page of the add-drink sheet as its lifecycle observer sees it: the Select/Custom tabs
 * and the volume field that gets the keyboard on the Custom tab.
 */
interface VolumePickerFrameDelegate {
    val tabLayout: TabLayout
    val volumeInput: EditText
}
