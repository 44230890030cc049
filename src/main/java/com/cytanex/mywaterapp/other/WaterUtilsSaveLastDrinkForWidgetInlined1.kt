package com.cytanex.mywaterapp.other

import com.google.gson.reflect.TypeToken
import com.cytanex.mywaterapp.data.entity.realm.Drinking

// Gson type token for parsing the last drink shown in the widget
internal class WaterUtilsSaveLastDrinkForWidgetInlined1 : TypeToken<Drinking?>()
