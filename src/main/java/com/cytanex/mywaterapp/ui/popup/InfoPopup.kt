package com.cytanex.mywaterapp.ui.popup

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

/**
 * What an info popup shows: an icon, a title, a message and the text of its only button.
 */
data class InfoPopupData(@DrawableRes val icon: Int, val title: String, val message: String, val cancelText: String)

/**
 * A popup explaining one thing; its button closes it.
 */
object InfoPopup {
    fun show(fragment: Fragment, data: InfoPopupData) {
        AlertDialog.Builder(fragment.requireContext()).setIcon(data.icon).setTitle(data.title)
            .setMessage(data.message).setNegativeButton(data.cancelText, null).show()
    }
}
