package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.api.responses.water.InAppCheckDelayResponse
import d.a.a.a.a
import d.a.a.a.c

suspend fun getInAppCheckDelay(): Long {
    val result = ApiService.api.getInAppUpdateCheckDelay().a()
    // The value is in hours; -1 stands for any result other than c.c.
    return if (result is c.c) {
        (result.b() as InAppCheckDelayResponse).hours
    } else -1
}
