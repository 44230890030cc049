/*
 * Defines the drink record that Realm persists, Android passes in a Parcel and Gson writes as
 * JSON. Schema gives the string field names for Realm queries. The companion holds value limits, a
 * placeholder instance and the JSON serializer, which writes its own key set rather than reading
 * Schema. equals and hashCode use the same fourteen properties, so equal instances always hash
 * alike in sets and maps.
 */
package com.cytanex.mywaterapp.libmodels.realm

import android.os.Parcelable
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField
import java.lang.reflect.Type
import java.util.Objects
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.WriteWith

/**
 * Parcelize generates the Parcel code from the constructor properties. colors is written through
 * StringRealmListParceler instead of the default handling.
 */
@Parcelize
open class Water(
    @Deprecated("")
    @PrimaryKey var id: Long = 0,
    var name: String = "",
    var coef: Float = 0.0F,
    @Suppress("PropertyName")
    var currentSortPosition: Int = 0,
    @Suppress("PropertyName")
    var defaultSortPosition: Int = 0,
    var drink_tag: Long = 0L,
    var default_volume_index_ml: Int = 0,
    var default_volume_index_oz: Int = 0,
    @SerializedName("is_hidden")
    @RealmField("is_hidden")
    var isHidden: Boolean = false,
    var colors: @WriteWith<StringRealmListParceler> RealmList<String> = RealmList(),
    @SerializedName("custom_name")
    @RealmField("custom_name")
    var customName: String = "",
    @SerializedName("custom_icon_name")
    @RealmField("custom_icon_name")
    var icon: String = "",
    var caffeine: Int = 0,
    @SerializedName("last_update_timestamp")
    @RealmField("last_update_timestamp")
    var lastUpdateTimestamp: Long = 0L,
): RealmObject(), Parcelable
{
    // Values must match the stored field names. Where a property has a RealmField override, the
    // constant uses that name, so icon maps to "custom_icon_name". The sort positions have no
    // override and keep their property names.
    interface Schema {
        companion object {
            const val clazz = "Water"

            const val id = "id"
            const val name = "name"
            const val coef = "coef"
            /**
             * No property is stored under this name. It equals the JSON key the serializer writes
             * for currentSortPosition.
             */
            @Deprecated("")
            const val sort = "sort"
            const val current_sort_position = "currentSortPosition"
            /**
             * Likewise unused by any property here; it matches the JSON key written for
             * defaultSortPosition.
             */
            @Deprecated("")
            const val default_sort = "default_sort"
            const val default_sort_position = "defaultSortPosition"
            const val drink_tag = "drink_tag"
            const val default_volume_index_ml = "default_volume_index_ml"
            const val default_volume_index_oz = "default_volume_index_oz"
            const val is_hidden = "is_hidden"
            const val colors = "colors"
            const val custom_name = "custom_name"
            const val icon = "custom_icon_name"
            const val caffeine = "caffeine"
            const val last_update_timestamp = "last_update_timestamp"
        }
    }

    companion object
    {
        private const val PREV_ICON_MAME = "ic_"
        const val CustomTagStartValue = 1000000L
        // One instance is shared by every caller. Its id of -1 and drink_tag of Long.MAX_VALUE
        // differ from the constructor defaults of 0.
        val Stub = Water(
            id = -1,
            name = "",
            coef = 0.0F,
            defaultSortPosition = 0,
            currentSortPosition = 0,
            drink_tag = Long.MAX_VALUE,
            default_volume_index_ml = 0,
            default_volume_index_oz = 0,
            isHidden = false,
            colors = RealmList("d9d9d9", "ffffff"),
            customName = "",
            icon = "other",
            caffeine = 0,
            lastUpdateTimestamp = 0L
        )

        const val maxCaffeineValue = 500
        const val minCaffeineValue = 0

        const val minHydrationValue = -5.0F
        const val maxHydrationValue = 1.0F

        // Folded at compile time: -5.0F * 100 gives -500.0F and 1.0F * 100 gives 100.0F.
        const val minHydrationPercent = minHydrationValue * 100
        const val maxHydrationPercent = maxHydrationValue * 100

        // Ignores the target type and context and builds one flat object from the properties. Keys
        // are written explicitly, so the SerializedName annotations do not shape this output.
        val JSON_SERIALIZER: JsonSerializer<Water> =
            JsonSerializer { water: Water, _: Type?, _: JsonSerializationContext? ->
                JsonObject().apply {
                    addProperty("id", water.id)
                    addProperty("name", water.name)
                    addProperty("coef", water.coef)
                    addProperty("drink_tag", water.drink_tag)
                    addProperty("default_volume_index_ml", water.default_volume_index_ml)
                    addProperty("default_volume_index_oz", water.default_volume_index_oz)
                    addProperty("is_hidden", water.isHidden)

                    // The constructor argument only sets the starting capacity. take(2) is what
                    // limits the output: a list of three colors yields its first two, and an empty
                    // list yields an empty array.
                    val colors = JsonArray(2)
                    water.colors.take(2).forEach {
                        colors.add(it)
                    }

                    add("colors", colors)

                    addProperty("custom_name", water.customName)
                    addProperty("custom_icon_name", water.icon)
                    addProperty("caffeine", water.caffeine)
                    addProperty("last_update_timestamp", water.lastUpdateTimestamp)
                    // The sort positions go out under "sort" and "default_sort", not under their
                    // stored names.
                    addProperty("sort", water.currentSortPosition)
                    addProperty("default_sort", water.defaultSortPosition)

                }
            }
    }

    // Adds the prefix to the lowercased icon name, so "Coffee" becomes "ic_coffee". Kotlin's
    // lowercase() ignores the device locale.
    val iconResourceName: String
        get() = PREV_ICON_MAME + icon.lowercase()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Needs the exact same runtime class, so a subclass instance never equals a plain Water.
        if (javaClass != other?.javaClass) return false

        other as Water

        if (id != other.id) return false
        if (name != other.name) return false
        if (coef != other.coef) return false
        if (defaultSortPosition != other.defaultSortPosition) return false
        if (currentSortPosition != other.currentSortPosition) return false
        if (drink_tag != other.drink_tag) return false
        if (default_volume_index_ml != other.default_volume_index_ml) return false
        if (default_volume_index_oz != other.default_volume_index_oz) return false
        if (isHidden != other.isHidden) return false
        if (colors != other.colors) return false
        if (customName != other.customName) return false
        if (icon != other.icon) return false
        if (caffeine != other.caffeine) return false
        if (lastUpdateTimestamp != other.lastUpdateTimestamp) return false

        return true
    }

    // Hashes the same properties that equals compares, keeping the two consistent.
    override fun hashCode(): Int {
        return Objects.hash(
            id,
            name,
            coef,
            currentSortPosition,
            defaultSortPosition,
            drink_tag,
            default_volume_index_ml,
            default_volume_index_oz,
            isHidden,
            colors,
            customName,
            icon,
            caffeine,
            lastUpdateTimestamp
        )
    }
}
