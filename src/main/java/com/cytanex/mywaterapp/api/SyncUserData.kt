/*
 * Sends the user's daily-norm settings as a form POST with type dailyNorm. Units, gender and
 * training come from AppPreferences, read while the body is built, and the goal is passed in. The
 * response goes through ApiRouter.check like the other sync calls.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.api.responses.water.SyncDrinksResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.exceptions.WaterException
import coroutines.call.await.result.awaitResult
import okhttp3.FormBody

internal suspend fun syncUserDataBlock(goal: Float, token: String, userId: String): WaterResult<SyncDrinksResponse> {

    val deviceId = if(OpenUdid.isInitialized()) OpenUdid.getOpenUdid() else null

    if (deviceId == null) {
        return WaterResult.Error(WaterException("Not init OpenUDID"))
    }

    val body = FormBody.Builder()
            .add("type", "dailyNorm")
            .add("unitsOfMeasure", if (AppPreferences.getWaterPrefs().unit == 1) "oz" else "l")
            .add("gender", if (AppPreferences.getWaterPrefs().gender == MWApplication.requireInstance().getString(R.string.male)) "male" else "female")
            .add("training", AppPreferences.getWaterPrefs().trainingString)
            .add("goal", goal.toString())
            .add("timestamp", (System.currentTimeMillis() / 1000L).toString())
            .add("token", token)
            .add("userId", userId)
            .add("deviceId", deviceId)
            .build()

    // suspends until the call completes
    val response = ApiService.api.syncUserData(body).awaitResult()

    return ApiRouter.check(response)
}
