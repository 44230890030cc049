/*
 * Realm record of a tip keyed by id, with an opened flag stored as an int under one name for both
 * Realm and Gson; Schema repeats those names.
 */
package com.cytanex.mywaterapp.libmodels.realm

import com.google.gson.annotations.SerializedName
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField
import io.realm.RealmObject

open class Advice(
    @PrimaryKey
    var id: Long = 0,
    @RealmField("is_opened")
    @SerializedName("is_opened")
    private var isOpened: Int = 1,
) : RealmObject() {

    interface Schema {
        companion object {
            const val clazz = "Advice"
            const val id = "id"
            const val isOpened = "is_opened"
        }
    }
}
