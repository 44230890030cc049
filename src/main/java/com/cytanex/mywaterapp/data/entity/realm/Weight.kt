package com.cytanex.mywaterapp.data.entity.realm

import com.google.gson.annotations.SerializedName
import com.cytanex.mywaterapp.other.DisplayUtils
import com.cytanex.mywaterapp.other.extensions.millisToSeconds
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField
import io.realm.annotations.Required

/**
 * Realm keys rows by randomToken, so two Weights with the same token map to one row. isSynced has
 * no SerializedName, so Gson uses its field name. timestampSec is stored in the "timestamp" column
 * that DBMigration creates.
 */
open class Weight(
    @SerializedName("weight")
    var weight: Float = 0f,
    @SerializedName("weightTimestamp")
    @RealmField("timestamp")
    var timestampSec: Long = 0L,
    @SerializedName("weightRandomToken")
    @PrimaryKey
    @Required
    var randomToken: String = "",
    @SerializedName("deleted")
    var deleted: Int = 0,
    @Required @SerializedName("source")
    var source: String = "deviceAndroid",
    var isSynced: Boolean = false
    ) : RealmObject() {
    companion object{
        /**
         * Time is stored in seconds, and the token is 15 random characters. deleted stays 0 and
         * source keeps its default.
         */
        fun create(weight: Float) = Weight(
            weight,
            millisToSeconds(System.currentTimeMillis()),
            DisplayUtils.generateRandomString(15))
    }
}
