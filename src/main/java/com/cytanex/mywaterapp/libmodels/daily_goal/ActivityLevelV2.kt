/*
 * Declares three activity levels, ordered from Rarely to Often.
 */
package com.cytanex.mywaterapp.libmodels.daily_goal

enum class ActivityLevelV2 { Rarely, Regularly, Often }
