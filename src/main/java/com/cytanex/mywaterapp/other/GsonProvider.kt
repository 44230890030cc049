/*
 * Builds one shared Gson instance that skips fields typed exactly as RealmObject and writes
 * Drinking and Water through their own serializers.
 */
package com.cytanex.mywaterapp.other

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.data.entity.realm.DrinkingSerializer
import com.cytanex.mywaterapp.data.entity.realm.Water
import com.cytanex.mywaterapp.data.entity.realm.WaterSerializer
import io.realm.RealmObject

object GsonProvider {
    /**
     * Exposes gson to Java callers as a static field with no getter.
     */
    @JvmField
    val gson: Gson = GsonBuilder().apply {
        setExclusionStrategies(object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes): Boolean {
                // declaredClass is the field's type, so only fields typed exactly as RealmObject
                // match; fields typed as a subclass are still written.
                return f.declaredClass == RealmObject::class.java
            }

            override fun shouldSkipClass(clazz: Class<*>): Boolean {
                return false
            }
        })
        // Managed objects are instances of the model classes themselves, so the serializers are
        // registered on those.
        registerTypeAdapter(Drinking::class.java, DrinkingSerializer())
        registerTypeAdapter(Water::class.java, WaterSerializer())
    }.create()
}
