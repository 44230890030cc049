package com.cytanex.mywaterapp.viewmodel

import android.content.Context
import androidx.annotation.StringRes
import com.cytanex.mywaterapp.data.container.DefaultVolumeContainer
import com.cytanex.mywaterapp.data.entity.Units
import com.cytanex.mywaterapp.data.entity.isEnglish
import com.cytanex.mywaterapp.data.entity.realm.Water
import com.cytanex.mywaterapp.other.extensions.getStringByName
import io.realm.Realm
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.time.LocalDateTime
import java.util.Locale
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * A drink type the add-drink sheet offers: the stored water and the name shown for it.
 */
class DrinkOption(val water: Water, context: Context) {
    val id: Long = water.id
    val name: String = context.getStringByName(water.name)
}

/**
 * A preset volume the sheet offers, as the text put into the volume field. A preset of no
 * particular drink has the drink id -1.
 */
class VolumeOption(val drink: Drink, val text: String) {
    class Drink(val id: Long)
}

/**
 * The volume field: its text, a hint and the unit shown beside it.
 */
data class VolumeInputState(val text: String, val hint: String, @StringRes val unitResId: Int)

sealed class DrinkSelection

object NoDrinkSelected : DrinkSelection()

class SelectedDrink(val drink: DrinkOption) : DrinkSelection()

/**
 * Sent each time the sheet has saved a drink.
 */
object DrinkSavedEvent

/**
 * A new drink is logged now unless another time is picked.
 */
fun defaultDrinkTime(): LocalDateTime = LocalDateTime.now()

/**
 * The user's preset volumes of the unit, offered once there are drinks to pour them into.
 */
fun defaultVolumes(drinks: ImmutableList<DrinkOption>, units: Units, context: Context): ImmutableList<VolumeOption> {
    if (drinks.isEmpty()) return persistentListOf()
    val format = DecimalFormat("#.####", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
    return Realm.getDefaultInstance().use { realm ->
        DefaultVolumeContainer(realm, if (units.isEnglish()) 1 else 0).getList<List<com.cytanex.mywaterapp.data.entity.realm.DefaultVolume>>()
            .filter { it.volume > 0 }
            .map { VolumeOption(VolumeOption.Drink(-1L), format.format(it.volume)) }
            .toImmutableList()
    }
}
