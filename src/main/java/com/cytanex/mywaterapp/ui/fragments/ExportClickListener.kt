/*
 * Starts the CSV share flow from a dialog button, in the fragment's lifecycle scope so it stops
 * when that lifecycle ends.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ExportClickListener(private val fragment: IntegrationSettingsFragment): DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        fragment.lifecycleScope.launch { ShareCsvCoroutine(fragment).run() }
    }
}
