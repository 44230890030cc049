/*
 * Turns a statistics response into per-date lists of per-user drink figures. parse first reads the
 * users array through parseProfiles, which builds each profile with Gson and keys it by user id.
 * It then walks items, a date-keyed object whose values map user ids to drinkVolume and
 * drinkWater. Each entry is joined with its profile, and the percent of the daily goal reached is
 * computed. Every user id in items must have a profile in users.
 */
package com.cytanex.mywaterapp.data.entity

import com.google.gson.reflect.TypeToken
import com.cytanex.mywaterapp.other.GsonProvider
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class UserStatistics(
        val userId: String,
        val userProfile: StatisticsUserProfile,
        val drinkVolume: Float,
        val drinkWater: Float,
        val percent: Int
) {
    companion object {
        private fun parseProfiles(usersJson: JSONArray): Map<String, StatisticsUserProfile> {
            val items = (0 until usersJson.length()).map { usersJson.getJSONObject(it) }
                    .map { userJson ->
                        val userProfile = GsonProvider.gson.fromJson<UserProfile>(userJson.toString(),
                                object : TypeToken<UserProfile>() {}.type)
                        // havePremium arrives as a string and only "1" counts as true; a missing
                        // login becomes an empty string, and every parsed user is marked Friend.
                        val immutableUser = UserImmutable(userProfile.havePremium == "1",
                                userProfile.user_ava,
                                userProfile.user_id,
                                userProfile.user_login ?: "",
                                userProfile.user_name,
                                UserStatus.Friend
                        )
                        StatisticsUserProfile(immutableUser,
                                GsonProvider.gson.fromJson<DailyNorm>(userJson.getJSONObject("dailyNorm").toString(),
                                        object : TypeToken<DailyNorm>() {}.type
                                )
                        )
                    }
            // If two profiles share a user id, the later one replaces the earlier.
            return items.associateBy { it.user.id }
        }

        fun parse(responseJson: JSONObject): Map<String, List<UserStatistics>> {
            val itemsCount = responseJson.getInt("count")
            // A count of zero or less returns an empty map without reading users or items.
            if (itemsCount <= 0) {
                return mapOf()
            }
            val usersJson = responseJson.getJSONArray("users")
            val profiles = parseProfiles(usersJson)
            val map = mutableMapOf<String, List<UserStatistics>>()
            // A missing or non-object items field is treated as empty, which yields an empty map.
            val itemsJson = try {
                responseJson.getJSONObject("items")
            } catch (e: JSONException) {
                JSONObject()
            }
            itemsJson.keys().forEach { date ->
                val statisticsPerDay = itemsJson.getJSONObject(date)
                val statistics = mutableListOf<UserStatistics>()
                statisticsPerDay.keys().forEach { userId ->
                    var drinkWater: Float = 0f
                    // any failure while reading the entry resets the volume to zero
                    val drinkVolume: Float = runCatching {
                        statisticsPerDay.getJSONObject(userId).let { statisticsPerUser ->
                            val volume = statisticsPerUser.getDouble("drinkVolume").toFloat()
                            // Assigned from inside the lambda; if this read throws, drinkWater
                            // stays 0 and drinkVolume also falls back to 0.
                            drinkWater = statisticsPerUser.getDouble("drinkWater").toFloat()
                            volume
                        }
                    }.getOrDefault(0f)
                    // Throws if this user id has no profile in users.
                    val currentUserProfile = profiles[userId]!!
                    // For example, 750 drunk against a goal of 2000 gives 37.5 before rounding; a
                    // missing or zero goal gives 0.
                    val goal = currentUserProfile.dailyNorm.goal?.toFloat() ?: 0f
                    val percent = if (goal != 0f) Math.round((drinkWater * 100f) / goal) else 0
                    statistics.add(UserStatistics(userId,
                            currentUserProfile,
                            drinkVolume,
                            drinkWater,
                            percent
                    ))
                }
                // Each date maps to a read-only copy of that day's entries.
                map[date] = statistics.toList()
            }
            return map
        }
    }
}
