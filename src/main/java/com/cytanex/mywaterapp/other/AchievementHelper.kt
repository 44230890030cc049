/*
 * Updates achievement progress for one event inside a single Realm transaction and can then open
 * the achievements list for whatever that event completed. The rule step writes its completed ids
 * into the shared pendingAchievementIds, and updateAchievements reads that list right after the
 * transaction, so the two steps must run in this order. Achievements are reached by fixed
 * positions in the container: drink events touch 0 to 2, 6 to 8 and 9 to 12, share events touch 4
 * and 5, and tips touch 3. Repeat counting is prevented by meta strings stored on the achievements
 * themselves.
 */
package com.cytanex.mywaterapp.other

import android.content.Context
import com.cytanex.mywaterapp.data.container.AchievementContainer
import com.cytanex.mywaterapp.other.backstack.Screen
import com.cytanex.mywaterapp.other.backstack.navigateTo
import com.cytanex.mywaterapp.other.extensions.getActivityFromContext
import com.cytanex.mywaterapp.ui.MainActivity
import io.realm.Realm
import java.text.ParseException
import java.util.Calendar

object AchievementHelper {

    /**
     * Ids completed by the latest type 0, 1 or 2 rule run; each such run replaces the whole list,
     * while any other type leaves the previous list in place.
     */
    private var pendingAchievementIds = listOf<Int>()

    /**
     * Runs the rule of type requestNeedCount (0 drink, 1 share, 2 tip) with its values; with
     * shareCompleted the achievements just completed are shown.
     */
    @JvmStatic
    fun updateAchievements(shareCompleted: Boolean, context: Context, achievementContainer: AchievementContainer, requestNeedCount: Int, vararg values: String) {
        // The Realm instance is closed by use, and the transaction commits every counter and meta
        // change together, so a parse error inside the rule rolls back the whole update.
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                applyAchievementRule(requestNeedCount, values, achievementContainer, it)
            }
        }
        if (!shareCompleted) return
        // Navigation happens only when the caller asked for it and this update completed at least
        // one achievement.
        if (pendingAchievementIds.isEmpty()) return
        val arr: IntArray = pendingAchievementIds.toIntArray()
        (context.getActivityFromContext()!! as? MainActivity)?.let {
            it.navigateTo(Screen.AchievementsListScreen(arr))
        }
    }

    /**
     * Runs the same dedup-and-count logic as the tip rule on achievement 3, but returns the ids
     * instead of storing them and opens no transaction itself. For example, if value 7 is already
     * in the meta, the result is empty and nothing changes.
     */
    @JvmStatic
    fun collectCompletedAchievements(achievements: AchievementContainer, value: Int): List<Int> {
        val list = mutableListOf<Int>()
        if (!achievements[3].metaArray.contains(value.toString())) {
            if (!achievements[3].isCompleted) {
                achievements[3].incCurrCount()
                achievements[3].addMeta(value.toString())
                if (achievements[3].isCompleted) list.add(achievements[3].id.toInt())
            }
        }
        return list
    }

    private fun applyAchievementRule(type: Int, values: Array<out String>, achievements: AchievementContainer, realm: Realm) {
        if (type == 0) {
            // values[0] and values[1] must parse as integers, otherwise toInt throws and the
            // transaction is abandoned.
            val value = values[0].toInt()
            val value2 = values[1].toInt()
            val list = mutableListOf<Int>()
            if (value == 1) {
                if (!achievements[0].isCompleted) {
                    achievements[0].incCurrCount()
                    if (achievements[0].isCompleted) list.add(achievements[0].id.toInt())
                }
            }
            val meta = achievements[2].metaArray
            // Blank meta pieces are dropped before toInt so an empty entry cannot throw;
            // achievements 1 and 2 then count a value only the first time it is seen, though a
            // value of 0 is checked for completion without being counted or stored.
            if (!meta.filter(String::isNotBlank).map(String::toInt).contains(value)) {
                for (i in 1..2) {
                    if (!achievements[i].isCompleted) {
                        if (value != 0) {
                            achievements[i].incCurrCount()
                            achievements[i].addMeta(value.toString())
                        }
                        if (achievements[i].isCompleted) list.add(achievements[i].id.toInt())
                    }
                }
            }

            // The day key is the day before today, as in AchievementUpdateTransaction, so a day
            // counted here and again from the server is counted once.
            val dayCal = Calendar.getInstance()
            dayCal.add(Calendar.DAY_OF_MONTH, -1)

            val dayDate = dayCal.time

            // Days with value2 of at least 100 count toward 6 to 8, keyed by the formatted day so
            // a second call on the same day finds the key in achievement 8's meta and adds
            // nothing.
            if (value2 >= 100) {
                if (!achievements[8].metaArray.contains(DateFormats.getDateFormat().format(dayDate)!!)) {
                    for (i in 6..8) {
                        if (!achievements[i].isCompleted) {
                            achievements[i].incCurrCount()
                            achievements[i].addMeta(DateFormats.getDateFormat().format(dayDate)!!)
                            if (achievements[i].isCompleted) list.add(achievements[i].id.toInt())
                        }
                    }
                }
            }

            // Achievement 12's meta holds the last counted day key with commas stripped; the !!
            // throws if meta is null.
            val lastDateSubmitted = achievements[12].meta!!.replace(",", "")
            if (lastDateSubmitted.isBlank()) {
                for (i in 9..12) {
                    if (!achievements[i].isCompleted) {
                        achievements[i].incCurrCount()
                        achievements[i].meta = DateFormats.getDateFormat().format(dayDate)
                        if (achievements[i].isCompleted) list.add(achievements[i].id.toInt())
                    }
                }
            } else if (lastDateSubmitted != DateFormats.getDateFormat().format(dayDate)) {
                try {
                    val lastDate = DateFormats.getDateFormat().parse(lastDateSubmitted)
                    if (lastDate!!.before(dayDate)) {
                        for (i in 9..12) {
                            if (!achievements[i].isCompleted) {
                                achievements[i].incCurrCount()
                                achievements[i].meta = DateFormats.getDateFormat().format(dayDate)
                                if (achievements[i].isCompleted) list.add(achievements[i].id.toInt())
                            }
                        }
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
            // Set after all three drink checks so the list covers every achievement this event
            // completed.
            pendingAchievementIds = list
        } else if (type == 1) {
            val list = mutableListOf<Int>()
            // Unlike the other rules, sharing has no meta check, so every share call counts once
            // more toward 4 and 5.
            for (i in 4..5) {
                if (!achievements[i].isCompleted) {
                    achievements[i].incCurrCount()
                    if (achievements[i].isCompleted) list.add(achievements[i].id.toInt())
                }
            }
            pendingAchievementIds = list
        } else if (type == 2) {
            val b = values[0].toInt()
            val list = mutableListOf<Int>()
            // The tip id is stored as a string in achievement 3's meta, so each distinct tip
            // counts once.
            if (!achievements[3].metaArray.contains(b.toString())) {
                if (!achievements[3].isCompleted) {
                    achievements[3].incCurrCount()
                    achievements[3].addMeta(b.toString())
                    if (achievements[3].isCompleted) list.add(achievements[3].id.toInt())
                }
            }
            pendingAchievementIds = list
        }
    }
}
