/*
 * Gives Gson the reflected generic type for deserializing one Drinking object.
 */
package com.cytanex.mywaterapp.widget

import com.google.gson.reflect.TypeToken
import com.cytanex.mywaterapp.data.entity.realm.Drinking

class BuildItemsDrinkingTypeToken : TypeToken<Drinking>()
