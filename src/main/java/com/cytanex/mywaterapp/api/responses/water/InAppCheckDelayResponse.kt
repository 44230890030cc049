/*
 * Reads the checkDelay key into the hours property, on top of BaseResponse.
 */
package com.cytanex.mywaterapp.api.responses.water

import com.google.gson.annotations.SerializedName
import com.cytanex.mywaterapp.api.responses.water.base.BaseResponse

class InAppCheckDelayResponse(@SerializedName("checkDelay") val hours: Long) : BaseResponse()
