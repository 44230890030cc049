/*
 * On each call, finds the dialog's content frame by its view id through findView.
 */
package com.cytanex.mywaterapp.ui.popup.addDrink

import android.widget.FrameLayout
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.extensions.findView

internal class ContentFrameLookup(private val dialog: AddDrinkDialog) : () -> FrameLayout {
    override fun invoke() = dialog.findView<FrameLayout>(R.id.water_alert_dialog_content_frame)
}
