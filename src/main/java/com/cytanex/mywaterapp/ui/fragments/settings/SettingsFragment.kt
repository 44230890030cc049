/*
 * Shows the Compose settings screen, taking its state from the settings flow of SettingsViewModel
 * and sending taps back as callbacks. A units choice goes through a dialog into
 * AppPreferencesViewModel, and the two toggles go straight to SettingsViewModel. Settings are
 * reloaded on resume, when the fragment is shown again, and on every preferences emission.
 */
package com.cytanex.mywaterapp.ui.fragments.settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.activityViewModels
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.entity.Units
import com.cytanex.mywaterapp.data.entity.toStringResource
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.libanalytics.Analytics
import com.cytanex.mywaterapp.compose.screens.settings.SettingsScreen
import com.cytanex.mywaterapp.ui.base.BaseComposeFragment
import com.cytanex.mywaterapp.viewmodel.AppPreferencesViewModel
import com.cytanex.mywaterapp.viewmodel.SettingsViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SettingsFragment : BaseComposeFragment() {

    /**
     * activityViewModels scopes both view models to the host activity, so other fragments of that
     * activity share these same instances.
     */
    private val appPreferencesViewModel: AppPreferencesViewModel by activityViewModels()
    private val settingsViewModel: SettingsViewModel by activityViewModels()

    @Composable
    override fun renderContent() {
        // The lambdas are positional, so their order sets the wiring: units dialog, two no-op
        // callbacks, smart reminder, then notifications. collectAsState recomposes the screen on
        // each new settings value.
        SettingsScreen(
            state = settingsViewModel.settings.collectAsState().value,
            {
                // A detached fragment has a null context, and then no dialog opens.
                context?.let { context ->
                    // The clicked item's index is mapped back to a unit by Units.of
                    AlertDialog.Builder(context)
                        .setTitle(R.string.settings_item_units)
                        .setItems(
                            listOf(Units.Metric, Units.English).map { getString(it.toStringResource()) }.toTypedArray()
                        ) { di, i -> onUnitSelected(di, i) }
                        .setNegativeButton(android.R.string.cancel, null)
                        .show()
                }
            },
            {
            },
            {
            },
            { newValue ->
                settingsViewModel.changeSmartReminder(newValue)
            },
            { newValue ->
                settingsViewModel.changeNotifications(newValue)
            }
        )
    }

    /**
     * A fragment toggled by hide/show gets no onResume, so settings are reloaded here when it
     * becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden) {
            context?.let {
                settingsViewModel.reload(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        context?.let {
            settingsViewModel.reload(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.track("openSettingsScreen")
        // collectLatest calls reload on every preferences emission. requireContext throws if the
        // fragment is detached at that time.
        viewScope().launch {
            appPreferencesViewModel.preferences.collectLatest {
                settingsViewModel.reload(requireContext())
            }
        }
    }

    private fun onUnitSelected(di: DialogInterface, i: Int) {
        // The dialog is dismissed explicitly after the new units are stored.
        appPreferencesViewModel.setUnits(Units.of(i))
        di.dismiss()
    }


}
