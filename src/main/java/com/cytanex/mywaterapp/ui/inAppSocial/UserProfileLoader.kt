/*
 * Fetches the profile whose id is in userData and hands it to the screen's adapter. The suspend
 * extension calls the social API with that id, today's formatted date and the signed-in account's
 * token and user id, then parses the JSON body. The "profile" object becomes a UserProfile through
 * Gson, an optional "statistics" object is merged into it, and the day statistics and achievements
 * built from it are wrapped in a single UserProfileDTO. API errors, call failures, JSONException
 * and WaterException only print a stack trace, so the adapter keeps what it showed before.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import com.google.gson.Gson
import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.data.entity.DayDrunkStatistics
import com.cytanex.mywaterapp.data.entity.UserProfile
import com.cytanex.mywaterapp.data.entity.realm.Achievement
import com.cytanex.mywaterapp.data.entity.UserProfileDTO
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.exceptions.WaterException
import com.cytanex.mywaterapp.other.extensions.logDebug
import coroutines.call.await.result.CallResult
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.Date

internal suspend fun UserProfileActivity.loadUserProfile() {
    val dateString = DateFormats.dateFormat.format(Date(System.currentTimeMillis()))
    // userData must be non-null here, or the !! throws NullPointerException.
    val id = userData!!["id"]
    // The account must already hold a token, or the !! throws.
    val token = account.token!!
    val clientId = account.userId.toString()

    when (val res = ApiRouter.Social.getUserProfile(id, dateString, token, clientId)) {
        is CallResult.Success -> {
            // The body can be read only once, so it is kept as a string and parsed again for each
            // lookup below.
            val responseStr = res.body.string()
            logDebug(message = "response string: $responseStr")
            try {
                // A JSONException or WaterException thrown from here on skips updateProfile and is
                // only printed.
                checkResponse(this, responseStr)
                val profileObject = JSONObject(responseStr).getJSONObject("profile")
                val userProfile = Gson().fromJson(
                        profileObject.toString(),
                        UserProfile::class.java
                )
                // optJSONObject returns null if does not exist
                val statisticObject = JSONObject(responseStr).optJSONObject("statistics")
                // The length() > 0 check means addStatisticData runs only when the statistics
                // object has at least one key.
                if (statisticObject != null && statisticObject.length() > 0) {
                    UserProfile.addStatisticData(statisticObject, userProfile)
                }
                // Both lists start empty, so the profile is still shown, without days or
                // achievements, when building them throws.
                var daysList: ArrayList<DayDrunkStatistics> = ArrayList()
                var achievements: ArrayList<Achievement> = ArrayList()

                try {
                    daysList = buildDayStatistics(this, userProfile)
                    achievements = parseAchievements(this, userProfile)
                } catch (e: Exception) {
                }

                val dtos: ArrayList<UserProfileDTO> = ArrayList()
                dtos.add(UserProfileDTO(daysList, achievements))

                adapter.updateProfile(userProfile, dtos)

            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: WaterException) {
                e.printStackTrace()
            }
        }
        is CallResult.Error -> {
            res.error.printStackTrace()
        }
        is CallResult.Failure -> {
            res.error.printStackTrace()
        }
    }
}
