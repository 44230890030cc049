package com.cytanex.mywaterapp.ui.fragments.settings.drinks

import android.content.Context
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.entity.realm.Water
import com.cytanex.mywaterapp.other.drink_parameters.DrinkColor
import com.cytanex.mywaterapp.other.format

/**
 * What the drink parameters screen shows: a drink being made, a custom drink being edited, or a
 * preset or locked (custom, without premium) drink shown read-only. Icon and colour are the
 * drink's, as chosen so far.
 */
sealed class State<T> {
    abstract var icon: String
    abstract var color: DrinkColor
}

class NewDrinkState(var title: String = "", override var icon: String = "Other", override var color: DrinkColor = defaultDrinkColor) : State<Water>()

class CustomDrinkState(val drink: Water) : State<Water>() {
    val name = drink.customName
    var newName = name
    override var icon = drink.icon
    override var color = drink.drinkColor

    /** The hydration in percent, e.g. "80%". */
    val title get() = "${(drink.coef * 100).format()}%"

    /** The caffeine, e.g. "40 mg". */
    fun describe(context: Context) = "${drink.caffeine} ${context.getString(R.string.mg)}"
}

class PresetDrinkState(val water: Water) : State<Water>() {
    override var icon = water.name
    override var color = water.drinkColor
}

class LockedDrinkState(val water: Water) : State<Water>() {
    override var icon = water.icon
    override var color = water.drinkColor
}

val defaultDrinkColor = DrinkColor("51B5EB", "51B5EB")

/**
 * A custom drink's stored colours; preset drinks have none and take the app's blue.
 */
val Water.drinkColor get() = if (colors.size >= 2) DrinkColor(colors[0], colors[1]) else defaultDrinkColor
