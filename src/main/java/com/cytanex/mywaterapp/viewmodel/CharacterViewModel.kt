package com.cytanex.mywaterapp.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.entity.ScreenCharacter
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.other.compose_utils.ComposeImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The characters the home screen can show. The first one is free and shown; the others come with
 * premium and stay locked without it.
 */
class CharacterViewModel : ViewModel() {

    private val charactersState = MutableStateFlow<ComposeImmutableList<ScreenCharacter>>(persistentListOf())
    val characters: StateFlow<ComposeImmutableList<ScreenCharacter>> = charactersState.asStateFlow()

    fun onGetAllCharacters() {
        val premium = PremiumManager.isPremium()
        charactersState.value = listOf(
            ScreenCharacter(R.string.character_drop, R.drawable.ic_drop_colored_28dp, selected = true, locked = false),
            ScreenCharacter(R.string.character_glass, R.drawable.ic_glass, locked = !premium),
            ScreenCharacter(R.string.character_bottle, R.drawable.ic_bottle, locked = !premium),
            ScreenCharacter(R.string.character_cup, R.drawable.ic_cup, locked = !premium),
        ).toImmutableList()
    }

    companion object {
        /**
         * The fragment's own view model, kept across its configuration changes.
         */
        fun createFromFragment(fragment: Fragment): CharacterViewModel =
            ViewModelProvider(fragment)[CharacterViewModel::class.java]
    }
}
