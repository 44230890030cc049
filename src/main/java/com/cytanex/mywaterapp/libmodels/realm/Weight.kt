/*
 * Holds one weight reading as a Realm object keyed by a required string token. Gson key names are
 * given on the fields, and timestampSec is stored and serialized under "weightTimestamp".
 */
package com.cytanex.mywaterapp.libmodels.realm

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField
import io.realm.annotations.Required

/**
 * Every parameter has a default, so a no-argument instance is possible. isSynced has no
 * SerializedName, so Gson uses its property name.
 */
open class Weight @Deprecated("") constructor
(
    @SerializedName("weight")
    var weight: Float = 0.0F,

    @SerializedName("weightTimestamp")
    @RealmField("weightTimestamp")
    var timestampSec: Long = 0L,

    @PrimaryKey
    @Required
    @SerializedName("weightRandomToken")
    var randomToken: String = "",

    @SerializedName("deleted")
    var deleted: Int = 0,

    @Required
    @SerializedName("source")
    var source: String = "deviceAndroid",
    var isSynced: Boolean = false,
) : RealmObject()
{

    companion object
}
