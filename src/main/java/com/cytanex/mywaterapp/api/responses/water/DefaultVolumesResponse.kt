/*
 * Groups preset volumes into two lists of DefaultVolumeResponse, read from the volumesMl and
 * volumesOz keys, each empty by default.
 */
package com.cytanex.mywaterapp.api.responses.water

import com.google.gson.annotations.SerializedName

class DefaultVolumesResponse(
    @SerializedName("volumesMl")
    val volumesMl: List<DefaultVolumeResponse> = emptyList(),
    @SerializedName("volumesOz")
    val volumesOz: List<DefaultVolumeResponse> = emptyList()
)
