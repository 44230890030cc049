/*
 * Asks the water backend to delete the given weights for a user, identified by the device's
 * OpenUDID, and returns the result after ApiRouter checks it.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.api.responses.water.base.BaseResponse
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.exceptions.WaterException
import coroutines.call.await.result.awaitResult

suspend fun deleteWeightsBlock(
    userId: String,
    token: String,
    weights: String
): WaterResult<BaseResponse> {

    // If OpenUDID is not initialised, nothing is sent and an error result is returned instead.
    val openUdid = when (OpenUdid.isInitialized()) {
        true -> OpenUdid.getOpenUdid()
        else -> null
    } ?: return WaterResult.Error(WaterException("Not init OpenUDID"))

    val body = ApiRouter.createBody(
        "deviceId" to openUdid,
        "userId" to userId,
        "token" to token,
        "weights" to weights
    )

    return ApiRouter.check(ApiService.api.deleteWeights(body).awaitResult())
}
