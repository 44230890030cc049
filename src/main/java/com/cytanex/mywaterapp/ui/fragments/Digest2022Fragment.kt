/*
 * Renders the 2022 digest blocks from the shared Digest2022ViewModel state, reloads that state on
 * every start, and logs an analytics event when the view is created. The fourth Blocks callback
 * switches a remembered flag from null to true. That adds a second, sharing-mode copy of the
 * blocks beneath the interactive one.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.Digest2022ScreenShown
import com.cytanex.mywaterapp.other.compose_utils.ComposeImmutableList
import com.cytanex.mywaterapp.ui.base.BaseComposeFragment
import com.cytanex.mywaterapp.compose.screens.settings.Blocks
import com.cytanex.mywaterapp.data.entity.Digest2022Entity
import com.cytanex.mywaterapp.viewmodel.Digest2022ViewModel
import kotlinx.coroutines.launch

class Digest2022Fragment : BaseComposeFragment() {

    @Composable
    override fun renderContent() {
        val digests: ComposeImmutableList<Digest2022Entity> by Digest2022ViewModel.items.collectAsState()
        // Stays null until the sharing callback fires; nothing here sets it back, so the sharing
        // copy stays composed afterwards.
        val forSharing = remember {
            mutableStateOf<Boolean?>(null)
        }
        val coroutineScope = rememberCoroutineScope()

        Box(Modifier.fillMaxSize()) {
            if (forSharing.value != null) {
                // Composed before the interactive Blocks below, so that one is drawn over it; this
                // copy's callbacks do nothing.
                Blocks(true, digests, {}, {})
            }
        }
        Blocks(false, digests, ::dismiss) {
            coroutineScope.launch { forSharing.value = true }
        }
    }

    override fun onStart() {
        super.onStart()
        lifecycleScope.launch {
            // Runs on every onStart and is cancelled along with the fragment's lifecycle scope.
            Digest2022ViewModel.load(requireContext())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.logEvent(Digest2022ScreenShown)
    }
}
