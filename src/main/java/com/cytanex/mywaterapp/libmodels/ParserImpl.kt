package com.cytanex.mywaterapp.libmodels

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.cytanex.mywaterapp.libmodels.realm.Drinking
import com.cytanex.mywaterapp.libmodels.realm.Water
import io.realm.RealmObject
import io.realm.com_cytanex_mywaterapp_libmodels_realm_DrinkingRealmProxy
import io.realm.com_cytanex_mywaterapp_libmodels_realm_WaterRealmProxy

class ParserImpl {


    val gson: Gson = run {
        val builder = GsonBuilder()
        // Fields whose declared type is RealmObject are left out of the JSON. Whole classes are
        // never skipped.
        builder.setExclusionStrategies(object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes): Boolean {
                return f.declaredClass == RealmObject::class.java
            }

            override fun shouldSkipClass(clazz: Class<*>): Boolean {
                return false
            }
        })
        // Initializes the generated Realm proxy class before its adapter is registered.
        com_cytanex_mywaterapp_libmodels_realm_DrinkingRealmProxy.getExpectedObjectSchemaInfo()
        // Adapters are keyed by the exact proxy class, so instances of that class use these
        // serializers instead of reflection.
        builder.registerTypeAdapter(com_cytanex_mywaterapp_libmodels_realm_DrinkingRealmProxy::class.java, Drinking.JSON_SERIALIZER)
        com_cytanex_mywaterapp_libmodels_realm_WaterRealmProxy.getExpectedObjectSchemaInfo()
        builder.registerTypeAdapter(com_cytanex_mywaterapp_libmodels_realm_WaterRealmProxy::class.java, Water.JSON_SERIALIZER)
        builder.create()
    }

    inline fun <reified T> fromJson(json: String): T {
        // The anonymous TypeToken keeps T's full generic type, e.g. List<Water>, so Gson builds
        // typed elements.
        return gson.fromJson(json, object : TypeToken<T>() {}.type)
    }

    fun <T : Any> toJson(obj: T): String {
        return gson.toJson(obj)
    }

}
