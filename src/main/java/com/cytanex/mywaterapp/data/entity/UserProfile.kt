/*
 * Holds a user's profile for serialization and fills its day-by-day drinking statistics from a
 * JSON object keyed by day. The companion merges that JSON into an existing profile and flattens a
 * profile into a string map of avatar, premium flag, display name and id. `statistics` is
 * transient, so Java serialization drops it and it must be refilled afterwards.
 */
package com.cytanex.mywaterapp.data.entity

import com.cytanex.mywaterapp.other.DateFormats
import org.json.JSONObject
import java.io.Serializable

data class UserProfile(
    var userId: String = "",
    var user_id: String = "",
    var user_login: String? = null,
    var user_name: String = "",
    var user_ava: String = "",
    var registrationDate: String = "",
    var is_private: String = "",
    var havePremium: String = "",
    var friendStatus: String = "",
    var dailyProgress: Array<String> = emptyArray(),
    var dailyNorm: DailyNorm,
    var awards: String = "",
    @Transient var statistics: ArrayList<Statistic> = ArrayList()
) : Serializable {
    companion object {
        fun addStatisticData(
            statistics: JSONObject,
            userProfile: UserProfile
        ): UserProfile {
            val statisticList = ArrayList<Statistic>()
            statistics.keys().forEach { day ->
                val dayData = statistics.optJSONObject(day)
                // Gives "0" only when the day's value is not an object; `optString` yields "" when
                // an object lacks "drinkWater".
                val dayDrank = dayData?.optString("drinkWater") ?: "0"
                statisticList.add(Statistic(day, dayDrank))
            }
            // Newest day first
            if (statisticList.size > 1) {
                // Sorting is needed because JSONObject key order is unspecified; every key must
                // parse with this format or `parse` throws.
                statisticList.sortByDescending { DateFormats.getDateFormat().parse(it.date).time }
            }
            // Mutates the passed profile and returns that same instance.
            userProfile.statistics = statisticList
            return userProfile
        }

        /**
         * If the name is blank and `user_login` is null, the cast throws.
         */
        fun getNameOrLogin(u: UserProfile) = if (u.user_name.isNotBlank()) u.user_name else u.user_login as String

        fun toHashMap(u: UserProfile): HashMap<String, String> {
            return hashMapOf(
                "ava" to u.user_ava,
                "isPremium" to u.havePremium,
                "name" to getNameOrLogin(u),
                "id" to if (u.user_id.isNotBlank()) u.user_id else u.userId
            )
        }
    }
}
