package com.cytanex.mywaterapp.widget

import com.google.gson.reflect.TypeToken
import com.cytanex.mywaterapp.data.entity.realm.Drinking

/** Gson type token for deserializing a [Drinking]. */
internal class BuildItemsDrinkingType : TypeToken<Drinking>()
