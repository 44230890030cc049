/*
 * Stores a preset drink volume whose user-set volume and name override the defaults when present.
 */
package com.cytanex.mywaterapp.data.entity.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class DefaultVolume : RealmObject() {

    @PrimaryKey
    var id: Long = 0
    var number: Int = 0
    var default_name: String? = null
    var user_name: String? = null
    var default_volume = 0f
    var user_volume = 0f
    var unit: Int = 0
    var order_number: Int = 0

    /**
     * A user_volume of exactly 0 counts as unset.
     */
    val volume: Float
        get() = if (user_volume == 0f) default_volume else user_volume

    val name: String?
        get() = if (user_name.isNullOrEmpty()) default_name else user_name
}
