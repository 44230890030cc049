/*
 * Builds the texts for a day's drinking: a daily phrase, the share of the goal reached and a
 * volume line, each read against the goal, unit and gender saved in the water preferences.
 */
package com.cytanex.mywaterapp.other

import android.content.Context
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.container.DrinkingContainer
import com.cytanex.mywaterapp.other.extensions.getResourceId
import com.cytanex.mywaterapp.other.extensions.getStringArray
import java.util.Calendar
import kotlin.math.roundToInt

object DrinkTextFormatter {


    fun getRandomPhrase(context: Context, positivePercent: Int): String {

        val genderId = AppPreferences.getWaterPrefs().genderId

        // Builds names such as text2_F: 0% selects 1, 1 to 75 selects 2, 76 to 100 selects 3, and
        // any other value selects 4; gender 0 gives M, any other F.
        val resourceName = StringBuilder("text").append(
            when (positivePercent) {
                0 -> 1
                in 1..75 -> 2
                in 76..100 -> 3
                else -> 4
            }
        ).append("_").append( if (genderId == 0) "M" else "F").toString()
        val textArray = context.getStringArray(context.getResourceId(resourceName, "array"))

        // picks one of the phrases of the array by the day of the month, so it changes daily
        return textArray[Calendar.getInstance().get(Calendar.DAY_OF_MONTH) % textArray.size]


    }
    fun getPositivePercent(drunkVolumes: DrinkingContainer.DrunkVolumes): Int {
        val resp = AppPreferences.getWaterPrefs()

        val demand = resp.waterNeed

        // Negative volumes raise the target: with a need of 2000, negative 500 and positive 1250,
        // 100*1250/2500 gives 50; a zero target returns 0 instead of dividing.
        return if (demand + drunkVolumes.negative == 0f) 0 else (100 * drunkVolumes.positive/(demand+drunkVolumes.negative)).roundToInt()

    }


    fun formatVolumes(
        context: Context,
        drunkVolumes: DrinkingContainer.DrunkVolumes,
        shortForm: Boolean
    ): String {
        val resp = AppPreferences.getWaterPrefs()

        val unit = resp.unit
        val demand = resp.waterNeed


        val (unitsStringId, positiveVolume, needVolume) =

            when (unit) {
                // Unit 0 shows liters, so 1250 ml becomes 1.25; any other unit keeps milliliters.
                0 -> Triple(R.string.drink_unit_l, drunkVolumes.positive / 1000f, (demand + drunkVolumes.negative) / 1000f )
                else -> Triple(R.string.drink_unit_ml, drunkVolumes.positive, (demand + drunkVolumes.negative))
            }

        val unitName = context.getString(unitsStringId)
        // Non-breaking spaces keep the word between the two amounts from wrapping apart from them.
        return DisplayUtils.formatDecimal(positiveVolume, if (shortForm) 1 else 2) + unitName +
                "\u00a0" + context.getString(R.string.of) + "\u00a0" +
                DisplayUtils.formatDecimal(needVolume, if (shortForm) 1 else 2) + unitName

    }



}
