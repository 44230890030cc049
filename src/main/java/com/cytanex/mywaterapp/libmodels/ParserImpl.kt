/*
 * Sets up a single Gson instance that turns JSON into typed objects and objects back into JSON. An
 * exclusion strategy drops fields declared as RealmObject, and dedicated serializers handle
 * Drinking and Water. Both fromJson and toJson go through this one instance.
 */
package com.cytanex.mywaterapp.libmodels

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.data.entity.realm.DrinkingSerializer
import com.cytanex.mywaterapp.data.entity.realm.Water
import com.cytanex.mywaterapp.data.entity.realm.WaterSerializer
import io.realm.RealmObject

class ParserImpl {


    val gson: Gson = run {
        val builder = GsonBuilder()
        builder.setExclusionStrategies(object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes): Boolean {
                // This is an exact type match, so a field declared as a subclass of RealmObject is
                // still serialized.
                return f.declaredClass == RealmObject::class.java
            }

            override fun shouldSkipClass(clazz: Class<*>): Boolean {
                return false
            }
        })
        // Adapters are keyed by the exact model class (managed objects are instances of it), so
        // instances of that class use these serializers instead of reflection.
        builder.registerTypeAdapter(Drinking::class.java, DrinkingSerializer())
        builder.registerTypeAdapter(Water::class.java, WaterSerializer())
        builder.create()
    }

    inline fun <reified T> fromJson(json: String): T {
        // The anonymous TypeToken subclass keeps the full reified type, including generic
        // arguments such as List<Water>, which a plain class literal would lose.
        return gson.fromJson(json, object : TypeToken<T>() {}.type)
    }

    fun <T : Any> toJson(obj: T): String {
        return gson.toJson(obj)
    }

}
