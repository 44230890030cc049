/*
 * Carries a message and an isList flag, false by default.
 */
package com.cytanex.mywaterapp.other.exceptions

class WaterException(message: String, val isList: Boolean = false) : Exception(message)
