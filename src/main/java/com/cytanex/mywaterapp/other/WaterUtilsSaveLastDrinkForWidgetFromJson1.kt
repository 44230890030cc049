/*
 * Captures the Drinking type so Gson can rebuild a Drinking object from JSON.
 */
package com.cytanex.mywaterapp.other

import com.google.gson.reflect.TypeToken
import com.cytanex.mywaterapp.data.entity.realm.Drinking

internal class WaterUtilsSaveLastDrinkForWidgetFromJson1 : TypeToken<Drinking>()
