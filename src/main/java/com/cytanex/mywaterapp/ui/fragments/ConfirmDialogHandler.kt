/*
 * Resets the owning fragment's drink order when the Positive button is pressed; the dialog is
 * dismissed for every button.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.content.DialogInterface
import com.cytanex.mywaterapp.other.AlertButton

internal class ConfirmDialogHandler(private val owner: DrinkOrderFragment) : Function2<DialogInterface, AlertButton, Unit> {
    override fun invoke(p1: DialogInterface, p2: AlertButton) {
        if (p2 == AlertButton.Positive) {
            owner.resetDrinkOrder()
        }
        p1.dismiss()
    }
}
