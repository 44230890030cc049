package com.cytanex.mywaterapp.ui.fragments

import com.cytanex.mywaterapp.other.DrinksUpdateMediator

/**
 * Forwards every drinks-update notification to the main page's updateDrinkProgress().
 */
internal class MainPageUpdateAdapter(private val fragment: MainPageFragment): DrinksUpdateMediator.DrinksUpdateListener {
    override fun onDrinksUpdated() {
        fragment.updateDrinkProgress()
    }

}
