/*
 * Turns a Drinking into JSON keyed by its property names rather than its @SerializedName names,
 * and hands the nested water to the context. drinkTag and fitbit_log_id are left out, and null
 * strings become JSON null.
 */
package com.cytanex.mywaterapp.data.entity.realm

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class DrinkingSerializer : JsonSerializer<Drinking> {
    override fun serialize(src: Drinking, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val json = JsonObject()
        json.addProperty("water_id", src.water_id)
        json.add("water", context.serialize(src.water))
        json.addProperty("time", src.time)
        json.addProperty("volume", src.volume)
        json.addProperty("drinking_day", src.drinking_day)
        json.addProperty("drink_random_token", src.drink_random_token)
        json.addProperty("source", src.source)
        json.addProperty("deleted", src.deleted)
        return json
    }
}
