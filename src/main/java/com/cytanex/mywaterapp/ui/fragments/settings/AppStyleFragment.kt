/*
 * Shows the style settings screen inside a Compose fragment and keeps a local state flow in step
 * with the activity-scoped preferences view model. onCreate copies each style the view model emits
 * into styleFlow, and renderContent collects that flow so the screen recomposes. A pick made on
 * the screen is emitted locally and also forwarded to the view model.
 */
package com.cytanex.mywaterapp.ui.fragments.settings

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.cytanex.mywaterapp.compose.screens.settings.SettingsScreen
import com.cytanex.mywaterapp.other.app_styles.AppStyle
import com.cytanex.mywaterapp.ui.base.BaseComposeFragment
import com.cytanex.mywaterapp.viewmodel.AppPreferencesViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AppStyleFragment : BaseComposeFragment() {

    private val activityViewModel: AppPreferencesViewModel by activityViewModels()

    /**
     * Holds CLASSIC only until the view model's first emission is copied in.
     */
    private val styleFlow = MutableStateFlow(AppStyle.CLASSIC)

    @Composable
    override fun renderContent() {
        val style = styleFlow.collectAsState()
        SettingsScreen(
            style = style.value,
            onStyleChanged = ::applyStyle
        ) {
            dismiss()
        }
    }

    private fun applyStyle(style: AppStyle) {
        lifecycleScope.launch {
            styleFlow.emit(style)
        }
        activityViewModel.setAppStyle(style)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // Runs on the fragment's lifecycle scope, so collection stops when the fragment is
            // destroyed.
            activityViewModel.appStyle.collect { styleFlow.value = it }
        }
    }
}
