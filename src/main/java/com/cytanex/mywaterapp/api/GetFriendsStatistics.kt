/*
 * Fetches friends' statistics with a body built by the caller and turns the reply into a list of
 * FriendsStatistic for the saved account. The call runs through execute(), which blocks the
 * current thread. IOException, JSONException and WaterException are returned as Error results
 * instead of being thrown.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.data.entity.FriendsStatistic
import com.cytanex.mywaterapp.other.exceptions.WaterException
import com.cytanex.mywaterapp.other.AppPreferences
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

suspend fun getFriendsStatisticsBlock(requestBody: RequestBody): WaterResult<List<FriendsStatistic>> {
    try {
        val response = ApiService.api.getFriendsStatistics(requestBody).execute()

        if (response.isSuccessful) {
            val responseBody = response.body()?.string() as String

            try {
                // Errors reported by the server are checked before the body is parsed as JSON.
                ApiRouter.Friends.checkError(responseBody)

                val json = JSONObject(responseBody)

                // This result is built but not returned; parsing goes on either way
                if (json.getInt("count") <= 0) {
                    WaterResult.Success(ArrayList<FriendsStatistic>())
                }

                val account = AppPreferences.getWaterPrefs().account

                // Parsing needs a signed-in account; with no token the result is an Error even
                // when the server sent data.
                if (account.token == null) {
                    return WaterResult.Error(Exception("Empty account data"))
                }

                // The body text is parsed a second time here and handed to FriendsStatistic.parse
                // along with the account.
                val data = FriendsStatistic.parse(JSONObject(responseBody), account)

                return WaterResult.Success(data)
            } catch (e: JSONException) {
                return WaterResult.Error(e)
            } catch (e: WaterException) {
                return WaterResult.Error(e)
            }
        } else {
            // A status outside the 2xx range gives an Error without reading the body.
            return WaterResult.Error(WaterException("not successful response"))
        }
    } catch (e: IOException) {
        e.printStackTrace()

        return WaterResult.Error(e)
    }
}
