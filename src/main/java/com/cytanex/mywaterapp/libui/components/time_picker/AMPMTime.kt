/*
 * Names the two halves of a twelve-hour day, and `string()` maps each half to its display label.
 */
package com.cytanex.mywaterapp.libui.components.time_picker

class AMPMTime {

  enum class DayTime {
    AM, PM;

    internal fun string(): String {
      return when (this) {
        AM -> "AM"
        PM -> "PM"
      }
    }
  }
}
