/*
 * Turns a tapped settings entry into its stored drink and opens the drink screen with it.
 */
package com.cytanex.mywaterapp.ui.fragments.settings.drinks

import android.view.View
import com.cytanex.mywaterapp.adapter.entries.DrinksSettingsEntry
import com.cytanex.mywaterapp.data.entity.realm.Water
import com.cytanex.mywaterapp.other.DialogHelper
import com.cytanex.mywaterapp.other.backstack.Screen
import io.realm.Realm

/**
 * A tap on a drink of the drinks settings opens the drink's "about" screen.
 */
class DrinksItemListener(private val fragment: DrinksSettingsFragment) : (View, DrinksSettingsEntry, Int) -> Unit {

    override fun invoke(view: View, entry: DrinksSettingsEntry, position: Int) {
        // Other entry kinds are ignored.
        if (entry !is DrinksSettingsEntry.Water) return
        // The drink is looked up by tag and copied out of Realm, so it outlives the instance that
        // use closes; a tag with no match opens nothing.
        val water = Realm.getDefaultInstance().use { realm ->
            realm.where(Water::class.java).equalTo("drink_tag", entry.drinkTag.toInt()).findFirst()?.let { realm.copyFromRealm(it) }
        } ?: return
        DialogHelper.showScreen(fragment, Screen.DrinkInfoScreen(water))
    }
}
