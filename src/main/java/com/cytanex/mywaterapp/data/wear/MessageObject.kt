/*
 * Encodes percent, drunk amount and the WearWater and WearDefaultVolume lists into one JSON byte
 * array.
 */
package com.cytanex.mywaterapp.data.wear

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MessageObject(
    @Expose
    @SerializedName("percent")
    private val percent: String,
    @Expose
    @SerializedName("drunkAmount")
    private val drunkAmount: String,
    @Expose
    @SerializedName("waters")
    private val waters: ArrayList<WearWater>,
    @Expose
    @SerializedName("volumes")
    private val volumes: ArrayList<WearDefaultVolume>
) {
    companion object {
        fun toByteArray(messageObject: MessageObject): ByteArray {
            // A plain Gson() ignores @Expose, so every field, private ones included, is written
            // under its SerializedName key.
            return Gson().toJson(messageObject).toString().toByteArray()
        }
    }
}
