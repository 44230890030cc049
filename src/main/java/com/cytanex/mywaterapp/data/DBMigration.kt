/*
 * Upgrades the Realm schema one version at a time. From version 0 it makes Drinking.drinking_day
 * optional and Water.name required. From version 1 it creates the Weight class. The private
 * addField helper maps a Kotlin type argument to the Java class that Realm expects, so each field
 * is declared as addField<Type>.
 */
package com.cytanex.mywaterapp.data

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration
import io.realm.RealmObjectSchema

/**
 * Database migration class for Realm.
 *
 * Migrations have a version, starting from 0.
 */
object DBMigration : RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val schema = realm.schema

        // The parameter is copied into a var so that each finished step can advance it and let the
        // next step run in the same call; a database at version 0 therefore gets both steps.
        var oldVersion = oldVersion
        if (oldVersion == 0L) {
            val drinking = schema["Drinking"]
            if (drinking != null && drinking.hasField("drinking_day") && drinking.isRequired(
                    "drinking_day"
                )
            ) {
                drinking.setRequired("drinking_day", false)
            }

            val water = schema["Water"]

            if (water != null && water.hasField("name") && !water.isRequired("name")) {
                water.setRequired("name", true)
            }
            oldVersion++
        }
        if (oldVersion == 1L) {
            val weight = schema.create("Weight")
            with(weight){
                addField<Float>("weight")
                addField<Long>("timestamp")
                // The primary key makes randomToken unique for each Weight row, and REQUIRED keeps
                // it non-null.
                addField<String>("randomToken", FieldAttribute.PRIMARY_KEY, FieldAttribute.INDEXED, FieldAttribute.REQUIRED)
                addField<Int>("deleted")
                addField<String>("source", FieldAttribute.REQUIRED)
                addField<Boolean>("isSynced")
            }
        }

    }
}

/**
 * Adds a field whose realm type is derived from [T]; only Float, Long, Int, Boolean and String are supported.
 */
private inline fun <reified T : Any> RealmObjectSchema.addField(
    fieldName: String,
    vararg attributes: FieldAttribute
): RealmObjectSchema {
    // Float, Long, Int and Boolean map to their primitive classes, which Realm stores as
    // non-nullable fields; String maps to String.class.
    val type = when (T::class) {
        Float::class -> Float::class.javaPrimitiveType
        Long::class -> Long::class.javaPrimitiveType
        Int::class -> Int::class.javaPrimitiveType
        Boolean::class -> Boolean::class.javaPrimitiveType
        String::class -> String::class.java
        else -> error("Unknown type for field: " + fieldName)
    }
    // The cast is needed because javaPrimitiveType returns a nullable Class.
    return addField(fieldName, type as Class<*>, *attributes)
}
