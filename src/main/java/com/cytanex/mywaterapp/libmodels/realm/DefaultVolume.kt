/*
 * Realm record of a preset drink volume that keeps a default name and volume alongside user
 * overrides, plus unit, number and order fields. The volume property picks the effective amount,
 * and Schema lists the stored field names for queries.
 */
package com.cytanex.mywaterapp.libmodels.realm

import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField
import io.realm.RealmObject

open class DefaultVolume(
    @PrimaryKey
    var id: Long,
    @RealmField("default_name")
    var defaultName: String?,
    @RealmField("default_volume")
    var defaultVolume: Float,
    var unit: Int,
    var number: Int,
    @RealmField("user_name")
    var userName: String?,
    @RealmField("user_volume")
    var userVolume: Float,
    @RealmField("order_number")
    var orderNumber: Int
) : RealmObject() {

    @Deprecated("Required by Realm")
    constructor() : this(0, null, 0f, 0, 0, null, 0f, 0)

    val volume : Float
        get() = if (userVolume == 0f) defaultVolume else userVolume

    interface Schema {
        companion object {
            const val clazz = "DefaultVolume"
            const val id = "id"
            const val default_name = "default_name"
            const val default_volume = "default_volume"
            const val unit = "unit"
            const val number = "number"
            const val user_name = "user_name"
            const val user_volume = "user_volume"
            const val order_number = "order_number"
        }
    }
}
