/*
 * Shows a home screen page with a grid of characters. It loads all characters when its content
 * first composes and renders the view model's character list. The screen's action callback loads
 * the list again, and an analytics event is logged once the view exists.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.activityViewModels
import com.cytanex.mywaterapp.other.AnalyticsEvent
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.ui.base.BaseComposeFragment
import com.cytanex.mywaterapp.viewmodel.AppPreferencesViewModel
import com.cytanex.mywaterapp.viewmodel.CharacterViewModel

/**
 * Home screen page that shows the selectable characters in a grid.
 */
class HomeScreenCharacterFragment : BaseComposeFragment() {

    private val appPreferencesViewModel: AppPreferencesViewModel by activityViewModels()
    /**
     * The view model is built on first access, which is the first composition of renderContent, so
     * it is created from this fragment only once.
     */
    private val characterViewModel: CharacterViewModel by lazy {
        CharacterViewModel.createFromFragment(this@HomeScreenCharacterFragment)
    }

    @Composable
    override fun renderContent() {
        // Each new list the view model emits recomposes this content and redraws the grid.
        val state by characterViewModel.characters.collectAsState()

        // The effect is keyed on Unit, so the load runs once when this content enters composition
        // and not on every recomposition.
        LaunchedEffect(Unit) {
            characterViewModel.onGetAllCharacters()
        }

        CharactersScreenContent(
            state = state,
            actionCallback = {
                characterViewModel.onGetAllCharacters()
            },
            onCharacterClicked = { }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.logEvent(AnalyticsEvent.HOME_SCREEN_CHARACTER)
    }
}
