/*
 * Two-step status of a statistics reset: in progress, then finished.
 */
package com.cytanex.mywaterapp.viewmodel.daily_goal

enum class StatisticsResetState {
    Resetting,
    Done,
}
