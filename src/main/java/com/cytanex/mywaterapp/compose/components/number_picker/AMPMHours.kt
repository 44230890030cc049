/*
 * Wraps a two-value enum that tags an hour as AM or PM.
 */
package com.cytanex.mywaterapp.compose.components.number_picker

class AMPMHours {
    enum class DayTime {
        AM, PM
    }
}
