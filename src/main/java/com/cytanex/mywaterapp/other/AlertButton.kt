/*
 * Defines three button roles, positive, negative and neutral, as enum constants.
 */
package com.cytanex.mywaterapp.other

enum class AlertButton {
    Positive,
    Negative,
    Neutral
}
