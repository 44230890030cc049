/*
 * Holds a friend's profile with its statistics and builds it from JSON through a Gson
 * JsonDeserializer. The deserializer reads the nested daily norm through the Gson context. It
 * turns the progress array and the awards text into immutable collections, then maps the other
 * keys with getStringField and getNullableField. Required keys throw when missing, while optional
 * ones default to an empty string or false. Failures reading the progress array or the friend
 * status are logged with the whole JSON object and then rethrown.
 */
package com.cytanex.mywaterapp.data.entity

import androidx.compose.runtime.Immutable
import com.cytanex.mywaterapp.other.extensions.logError
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableMap

@Immutable
data class FriendProfile(
    val userId: String,
    val userLogin: String,
    val userEmail: String,
    val userName: String,
    val userAva: String,
    val registrationDate: String,
    val isPrivate: Boolean,
    val lastSeen: String,
    val premiumExpiredAt: String,
    val havePremium: Boolean,

    val friendStatus: UserStatus,

    // Статистика
    val dailyProgress: ImmutableList<Int>,
    val dailyNorm: DailyNorm,
    val awards: ImmutableMap<Int, Int>
) {
    companion object{
        val JsonDeserializer = com.google.gson.JsonDeserializer { json, _, context ->
            val jObj = json.asJsonObject

            // Falls back to a default DailyNorm when Gson yields null, as it does for an absent
            // field.
            val dailyNorm = context.deserialize<DailyNorm>(
                jObj["dailyNorm"],
                DailyNorm::class.java
            ) ?: DailyNorm()

            val listDailyProgress = mutableListOf<Int>()
            // An absent field gives an empty list, while a present value that is not an array is
            // logged and rethrown.
            if (jObj.has("dailyProgress")) {
                runCatching { jObj["dailyProgress"].asJsonArray }.getOrElse {
                    "Json".logError(
                        context = "Field dailyProgress doesn't exists",
                        jsonObject = jObj
                    )
                    throw it
                }.forEach {
                    listDailyProgress.add(it.asInt)
                }
            }
            val dailyProgress = listDailyProgress.toImmutableList()

            val mapAwards = mutableMapOf<Int, Int>()
            if (jObj.has("awards")) {
                val awards = jObj.getStringField("awards")
                // The awards text is split on "!, " and then each item on '-', so "3-50!, 7-100"
                // becomes {3=50, 7=100}; an item without '-' or with non-numeric parts throws.
                val itemsAwards = awards.split("!, ")
                itemsAwards.forEach {
                    val (id, progress) = it.split('-')
                    // A repeated id keeps its last progress value.
                    mapAwards[id.toInt()] = progress.toInt()
                }
            }
            val awards = mapAwards.toImmutableMap()

            // is_private and havePremium count as true only for "1", so a missing is_private means
            // false.
            FriendProfile(
                userId = jObj.getStringField("userId"),
                userLogin = jObj.getStringField("user_login"),
                userEmail = jObj.getNullableField("user_email") ?: "",
                userName = jObj.getStringField("user_name"),
                userAva = jObj.getStringField("user_ava"),
                registrationDate = jObj.getNullableField("registrationDate") ?: "",
                isPrivate = jObj.getNullableField("is_private") == "1",
                lastSeen = jObj.getNullableField("lastSeen") ?: "",
                premiumExpiredAt = jObj.getStringField("premium_expired_at"),
                havePremium = jObj.getStringField("havePremium") == "1",
                friendStatus = runCatching { jObj["friendStatus"].asInt }.getOrElse {
                    "Json".logError(
                        context = "Field friendStatus doesn't exists",
                        jsonObject = jObj
                    )
                    throw it
                }.let { UserStatus.tryGet(it) },
                dailyProgress = dailyProgress,
                dailyNorm = dailyNorm,
                awards = awards
            )
        }
    }
}
