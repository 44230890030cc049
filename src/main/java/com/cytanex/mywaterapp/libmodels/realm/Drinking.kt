/*
 * Holds one logged drink as a Realm object whose fields also carry Gson names for JSON input.
 * Identity rests only on drink_random_token, and equals and hashCode ignore every other field. The
 * convenience constructor derives calculatedVolume and water_tag from a Water. JSON_SERIALIZER
 * keys its output by the Schema constants, so written keys such as "time" differ from the
 * SerializedName keys such as "drinkTimestamp".
 */
package com.cytanex.mywaterapp.libmodels.realm

import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.RealmField
import io.realm.annotations.Required

import java.lang.reflect.Type

open class Drinking(@SerializedName("drinkTimestamp") var time: Long,
                    @SerializedName("drinkVolume") var volume: Float,
                    @SerializedName("drinkWater") @RealmField var calculatedVolume: Float,
                    @SerializedName("drinkDay") var drinking_day: String?,
                    @SerializedName("drinkRandomToken") @Required var drink_random_token: String?,
                    @SerializedName("source") var source: String?,
                    @SerializedName("deleted") var deleted: Int,
                    @Deprecated("to remove") var water: Water?,
                    @SerializedName("drinkTag") var water_tag: Long,
                    var fitbit_log_id: Long?
) : RealmObject() {

    /**
     * Derives calculatedVolume as volume times water.coef, so a volume of 250 with a coef of 0.8
     * stores 200. It also sets deleted to 0, copies water_tag from water.drink_tag and leaves
     * fitbit_log_id null.
     */
    constructor(time: Long,
                volume: Float,
                drinking_day: String,
                drink_random_token: String,
                source: String,
                water: Water) : this(time,
            volume,
            volume * water.coef,
            drinking_day,
            drink_random_token,
            source,
            0,
            water, water.drink_tag, null)

    /**
     * Realm creates managed objects through a no-argument constructor, so every field here starts
     * at zero or null.
     */
    @Deprecated("Use the primary constructor")
    constructor() : this(0, 0f, 0f, null, null, null, 0, null, 0, null)

    /**
     * Holds field names as plain strings, and JSON_SERIALIZER uses them as its output keys.
     */
    interface Schema {
        companion object {
            const val clazz = "Drinking"

            const val time = "time"
            const val volume = "volume"
            const val calculated_volume = "calculated_volume"
            const val drinking_day = "drinking_day"
            const val drink_random_token = "drink_random_token"
            const val source = "source"
            const val deleted = "deleted"
            @Deprecated("to remove")
            const val water_id = "water_id"
            const val water = "water"
            const val water_tag = "water_tag"
            const val fitbit_log_id = "fitbit_log_id"
        }
    }

    /**
     * Two drinks match when their tokens match, so two drinks with null tokens are equal; hashCode
     * reads the same token and gives 0 for null, which keeps it consistent with equals.
     */
    override fun equals(other: Any?): Boolean {
        return other is Drinking && other.drink_random_token == drink_random_token
    }

    override fun hashCode(): Int {
        return drink_random_token?.hashCode() ?: 0
    }

    /**
     * The drink's water, or the stub water when none is set.
     */
    @Deprecated("to remove")
    val drink: Water
        get() = water ?: Water.Stub

    companion object {

        /**
         * Writes eight properties, leaving out calculatedVolume and fitbit_log_id. The nested
         * water goes through the context, so whatever adapter that Gson instance has for Water
         * decides its shape.
         */
        val JSON_SERIALIZER = JsonSerializer { src: Drinking,
                                               _: Type,
                                               context: JsonSerializationContext ->
            JsonObject().apply {
                addProperty(Schema.water_tag, src.water_tag)
                add(Schema.water, context.serialize(src.water))
                addProperty(Schema.time, src.time)
                addProperty(Schema.volume, src.volume)
                addProperty(Schema.drinking_day, src.drinking_day)
                addProperty(Schema.drink_random_token, src.drink_random_token)
                addProperty(Schema.source, src.source)
                addProperty(Schema.deleted, src.deleted)
            }
        }
    }
}
