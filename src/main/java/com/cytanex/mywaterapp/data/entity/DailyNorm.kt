package com.cytanex.mywaterapp.data.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Класс хранения информации о настройках расчета нормы воды
 * */

data class DailyNorm(
    @SerializedName("unitsOfMeasure") var unitsOfMeasure: String? = null,
    @SerializedName("gender") var gender: String? = null,
    @SerializedName("training") var training: String? = null,
    @SerializedName("goal") var goal: String? = null) : Serializable
