/*
 * Shows a non-cancelable success dialog with a gradient, rounded background and a custom layout
 * whose OK button runs the caller's callback and then closes the dialog.
 */
package com.cytanex.mywaterapp.other

import com.cytanex.mywaterapp.other.DimensionsKt.dpToPxFloat
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener

object DialogUtils {

    @JvmStatic
    fun showOkDialog(context: Context, onOkClicked: () -> Unit) {
        val builder = MaterialAlertDialogBuilder(context)

        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(
                Color.parseColor("#1FB9CB"),
                Color.parseColor("#2B97D5")
            )
        )
        gradientDrawable.cornerRadius = dpToPxFloat(16)
        builder.setBackground(gradientDrawable)

        // With cancel turned off, back and outside touches do not close the dialog, so the OK
        // button is the only way out.
        builder.setCancelable(false)

        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_success, null)
        val btnOk = dialogView.findViewById<View>(R.id.btnOk)

        // The click lambda captures this variable before the dialog exists; it is filled in once
        // create returns, so dismiss reaches the shown dialog.
        var dialog: Dialog? = null

        btnOk.setThrottledClickListener {
            // The callback runs before dismiss, so it still sees the dialog on screen.
            onOkClicked()
            dialog?.dismiss()
        }

        builder.setView(dialogView)

        val alertDialog = builder.create()
        dialog = alertDialog

        val window = alertDialog.window
        if (window != null) {
            // Takes 90 percent of the screen width from the application's display metrics, e.g.
            // 1080 px gives 972 px, while the height wraps the content.
            val width = (MWApplication.Accessors.requireInstance().resources.displayMetrics.widthPixels * 0.9f).toInt()
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        alertDialog.show()
    }
}
