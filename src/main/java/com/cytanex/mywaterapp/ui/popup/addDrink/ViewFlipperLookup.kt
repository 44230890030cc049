/*
 * On each call, finds the dialog's ViewFlipper by its view id.
 */
package com.cytanex.mywaterapp.ui.popup.addDrink

import android.widget.ViewFlipper
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.extensions.findView

internal class ViewFlipperLookup(private val dialog: AddDrinkDialog) : () -> ViewFlipper {
    override fun invoke() = dialog.findView<ViewFlipper>(R.id.water_alert_dialog_pager)
}
