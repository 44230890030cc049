/*
 * Keeps a most-recent-first list of at most four drinks in preferences, stored as a JSON array of
 * Gson-serialized Drinking strings. saveDrinking reads the list, drops one matching entry or else
 * the fourth, puts the new drink at the front and writes the list back. Any failure is only
 * printed and leaves the saved list as it was.
 */
package com.cytanex.mywaterapp.other

import com.cytanex.mywaterapp.data.entity.realm.Drinking
import org.json.JSONArray

object DrinkingHistory {

    @JvmStatic
    fun saveDrinking(drinking: Drinking) {
        try {
            val gson = GsonProvider.gson
            // преобразуем последние напитки в JSONArray
            var array = JSONArray(AppPreferences.getWaterPrefs().lastDrinks)
            if (array.length() == 0) {
                array.put(gson.toJson(drinking))
            } else {
                for (i in 0 until array.length()) {
                    val d = gson.fromJson(array.getString(i), Drinking::class.java)
                    // если напиток/количество  уже в списке последних - удаляем из списка
                    if (d.water_id == drinking.water_id && d.volume == drinking.volume ||
                        i == 3
                    ) {
                        array.remove(i)
                        break
                    }
                }
                // добавляем в массив новый напиток, сохраняем только 4 напитка
                val update = gson.toJson(drinking)
                var tempArray = JSONArray()
                tempArray.put(update)
                for (i in 0 until array.length()) {
                    tempArray.put(array.get(i))
                }
                // Trims lists that already held more than four: six stored entries lose the
                // fourth, gain the new one at the front, and are cut to the first four.
                if (tempArray.length() > 4) {
                    var fourDrinking = JSONArray()
                    for (j in 0 until 4) {
                        fourDrinking.put(tempArray.get(j))
                    }
                    tempArray = fourDrinking
                }
                array = tempArray
            }
            AppPreferences.getWaterPrefs().lastDrinks = array.toString()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
