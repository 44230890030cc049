/*
 * Carries one drink as JSON bytes: getByteArray encodes it with Gson, and fromByteArray decodes
 * those bytes back as UTF-8 text.
 */
package com.cytanex.mywaterapp.data.wear

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AcceptedDrink(
    @Expose
    @SerializedName("waterId")
    val waterId: Long,
    @Expose
    @SerializedName("volume")
    val volume: Float,
    @Expose
    @SerializedName("time")
    val time: Long
) {
    /**
     * toByteArray uses the platform default charset, which is UTF-8 on Android, so it matches
     * fromByteArray.
     */
    fun getByteArray(): ByteArray {
        return Gson().toJson(this).toByteArray()
    }

    companion object {
        fun fromByteArray(byteArray: ByteArray): AcceptedDrink {
            return Gson().fromJson(byteArray.toString(Charsets.UTF_8), AcceptedDrink::class.java)
        }
    }
}
