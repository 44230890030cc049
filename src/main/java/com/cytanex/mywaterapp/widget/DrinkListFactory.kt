/*
 * Builds the rows of a widget's collection view from the recent drinks kept in preferences. Those
 * drinks are stored as a JSON array of JSON strings. onDataSetChanged refills the shared drinkings
 * list and reads the unit setting, and getCount and getViewAt then read both. Each row finds its
 * water in Realm, formats the volume in oz, L or ml, and attaches a fill-in intent with the
 * drink's details.
 */
package com.cytanex.mywaterapp.widget

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import com.google.gson.Gson
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.data.entity.realm.Water
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DisplayUtils
import com.cytanex.mywaterapp.other.GsonProvider
import com.cytanex.mywaterapp.other.extensions.getResourceId
import com.cytanex.mywaterapp.other.extensions.getStringByName

import io.realm.Realm

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException

class DrinkListFactory(private val context: Context) : RemoteViewsService.RemoteViewsFactory {

    private val drinkings: MutableList<Drinking> = ArrayList()
    private var waterUnit = 0

    override fun onCreate() {}

    override fun getLoadingView(): RemoteViews? {
        return null
    }

    override fun getViewAt(position: Int): RemoteViews {
        // implement this method to load our specific  layout according to the data into the list  item
        val rowView =
            RemoteViews(context.packageName, R.layout.widget_grid_row_layout)
        val drinking = drinkings[position]
        // The water stored with the drinking is only a fallback, and a fresh Realm copy found by
        // water_id is preferred. copyFromRealm detaches it, so it stays usable after the use block
        // closes the instance.
        val water = if (drinking.water == null) {
            null
        } else
            Realm.getDefaultInstance().use { realm ->
                realm
                    .where(Water::class.java)
                    .equalTo("id", drinking.water_id)
                    .findFirst()
                    ?.let { realm.copyFromRealm(it) }
            }
                ?: drinking.water
        rowView.setTextViewText(R.id.waterNameText, context.getStringByName(water!!.name))
        rowView.setImageViewResource(R.id.waterIconImg, getResourceId(water.iconName, "drawable"))
        // This is the number of millilitres in one US fluid ounce.
        val volM = 29.57353f
        var unit = context.getString(R.string.l)
        val volume = drinking.volume
        val v: Float
        // For example, with unit 1, 500 ml becomes about 16.91 oz. With any other unit, 1500
        // becomes 1.5 L and 250.7 becomes 250 ml, because values under 1000 are cut to whole
        // millilitres.
        if (waterUnit == 1) {
            unit = context.getString(R.string.oz)
            v = volume / volM
        } else if (volume >= 1000) {
            v = volume / 1000
        } else {
            v = volume.toInt().toFloat()
            unit = context.getString(R.string.ml)
        }
        rowView.setTextViewText(
            R.id.gridDrinkVolumeText,
            DisplayUtils.formatDecimal(v, 2) + " " + unit
        )
        val fillInIntent = Intent()
        // drink_id holds the water's id from getItemId, not an id of the drinking itself.
        fillInIntent.putExtra("drink_id", getItemId(position))
        fillInIntent.putExtra("drink_tag", water.drink_tag)
        fillInIntent.putExtra("water_coef", water.coef)
        fillInIntent.putExtra("vol_str", drinking.volume)
        rowView.setOnClickFillInIntent(R.id.widgetRowLayout, fillInIntent)
        return rowView
    }


    override fun getCount(): Int {
        return drinkings.size
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun getItemId(i: Int): Long {
        return drinkings[i].water!!.id
    }

    /**
     * If Gson cannot be obtained, the method returns before clear, so the old rows stay. If the
     * stored string is not a valid array, the list stays empty. If a later entry fails, the
     * entries added before it are kept.
     */
    override fun onDataSetChanged() {
        val gson: Gson
        try {
            gson = GsonProvider.gson
        } catch (e: Throwable) {
            e.printStackTrace()
            return
        }
        drinkings.clear()
        try {
            val jsonArray = JSONArray(AppPreferences.getWaterPrefs().lastDrinks)
            for (i in 0 until jsonArray.length()) {
                val drinkJs = jsonArray.getString(i)
                val drinking = gson.fromJson(drinkJs, Drinking::class.java)
                drinkings.add(drinking)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The unit is read on every refresh, so rows built after it use the current setting.
        waterUnit = AppPreferences.getWaterPrefs().unit
    }

    override fun hasStableIds(): Boolean {
        // Ids come from the water, so two drinks of the same water share an id.
        return false
    }

    override fun onDestroy() {}
}
