/*
 * Holds a date and volume pair, both kept as strings.
 */
package com.cytanex.mywaterapp.data.entity

import java.io.Serializable

data class Statistic(var date: String, var volume: String) : Serializable
