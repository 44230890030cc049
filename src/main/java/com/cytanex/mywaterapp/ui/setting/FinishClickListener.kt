/*
 * Finishes the given SettingsActivity when its attached view is clicked.
 */
package com.cytanex.mywaterapp.ui.setting

import android.view.View

class FinishClickListener(private val activity: SettingsActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.finish()
    }
}
