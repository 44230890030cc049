/*
 * Turns a Water into a Gson JsonObject by copying eight of its fields, one flat property each,
 * under snake_case keys. Gson calls serialize for each Water once this serializer is registered
 * for that type.
 */
package com.cytanex.mywaterapp.data.entity.realm

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class WaterSerializer : JsonSerializer<Water> {

    override fun serialize(
        src: Water, typeOfSrc:
        Type,
        context:
        JsonSerializationContext
    ): JsonElement {

        // A new object is built on each call, and the keys set here decide the JSON names; nothing
        // nested goes through context.
        val jsonWater = JsonObject()
        jsonWater.addProperty("id", src.id)
        jsonWater.addProperty("name", src.name)
        jsonWater.addProperty("coef", src.coef)
        jsonWater.addProperty("sort", src.sort)
        jsonWater.addProperty("default_sort", src.default_sort)
        jsonWater.addProperty("drink_tag", src.drink_tag)
        jsonWater.addProperty("default_volume_index_ml", src.default_volume_index_ml)
        jsonWater.addProperty("default_volume_index_oz", src.default_volume_index_oz)
        return jsonWater
    }

}
