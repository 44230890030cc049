/*
 * Groups a DrinkingContainer's drinks by water_id and sums their raw volumes without applying
 * waterCoef. Each total is paired with its Water from a WaterContainer, with the largest total
 * first. The grouping is built once in the constructor, so later changes to either container are
 * not reflected.
 */
package com.cytanex.mywaterapp.data.container

import com.cytanex.mywaterapp.data.entity.realm.Water
import java.util.ArrayList
import java.util.HashMap

class WaterDrunkContainer(waterContainer: WaterContainer, drinkingContainer: DrinkingContainer) {

    inner class WaterDrunk {
        lateinit var water: Water
        var volumeDrunk: Float = 0f
    }

    /**
     * Sum of every group's volume, recomputed on each read.
     */
    val commonDrunkVolume: Float get() = mWaterDrunks.map { it.volumeDrunk }.sum()

    val count: Int get() = mWaterDrunks.size

    private val mWaterDrunks: MutableList<WaterDrunk>

    val list: List<WaterDrunk> get() = mWaterDrunks

    init {
        // Sum the drunk volume per water id
        val containerMap = HashMap<Long, Float>()
        if (drinkingContainer.count > 0) {
            for (drinking in drinkingContainer.list) {
                val tag = drinking.water_id
                if (containerMap.containsKey(tag)) {
                    val volume = containerMap[tag]!! + drinking.volume
                    containerMap.remove(tag)
                    containerMap[tag] = volume
                } else {
                    containerMap[tag] = drinking.volume
                }
            }
        }

        // For example, drinks of water 3 at 200 and 300 and of water 5 at 250 give 3→500 and
        // 5→250, listed with 3 first; commonDrunkVolume is then 750.
        mWaterDrunks = if (containerMap.size > 0) {
            val waterDrunks = ArrayList<WaterDrunk>(containerMap.size)
            for ((key, value) in containerMap) {
                val waterDrunk = WaterDrunk()
                // Throws if a drink's water_id has no matching Water in waterContainer.
                waterDrunk.water = waterContainer.getWaterById(key)
                waterDrunk.volumeDrunk = value
                waterDrunks.add(waterDrunk)
            }

            waterDrunks
        } else {
            ArrayList()
        }
        if (mWaterDrunks.size > 1)
            mWaterDrunks.sortByDescending { it.volumeDrunk }

    }

    fun getItem(location: Int): WaterDrunk = mWaterDrunks[location]

}
