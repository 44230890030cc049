package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.api.responses.water.InAppCheckDelayResponse
import coroutines.call.await.result.CallResult
import coroutines.call.await.result.awaitResult

suspend fun getInAppCheckDelayBlock(): Long {
    val result = ApiService.api.getInAppUpdateCheckDelay().awaitResult()
    // The value is in hours; -1 stands for any result other than Success.
    return if (result is CallResult.Success) {
        (result.body as InAppCheckDelayResponse).hours
    } else -1
}
