/*
 * Bundles a user's daily drinking statistics with their achievements.
 */
package com.cytanex.mywaterapp.data.entity

import com.cytanex.mywaterapp.data.entity.realm.Achievement

class UserProfileDTO(val stats: ArrayList<DayDrunkStatistics>, val achs: ArrayList<Achievement>)
