/*
 * Turns a JSON response of friends' daily drinking into a flat list for display, grouped by day.
 * parse caches the "users" profiles in a shared map, orders the date keys newest first, and for
 * each date emits a header row followed by one row per friend that has a cached profile plus the
 * current user's own row. The user's own row is built from local Realm drinking records rather
 * than from the JSON. Each day's rows are ranked by percent of goal, highest first.
 */
package com.cytanex.mywaterapp.data.entity

import com.google.gson.Gson
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.container.DrinkingContainer
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DateFormats
import io.realm.Realm
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * One list row: either a date header (isHeader true, only date set) or a user's totals for that
 * date with their percent of goal.
 */
data class FriendsStatistic(var date: String="",
                        var id: String = "",
                        var drinkVolume: Float = 0f,
                        var drinkWater: Float = 0f,
                        var percent: Float = 0f,
                        var isHeader: Boolean = false,
                        var userProfile: UserProfile? = null
                        )
{
    companion object {

        private fun createHeader(date: String): FriendsStatistic {
            return FriendsStatistic(date = date, isHeader = true)
        }

        /**
         * Lives in the companion, so it persists across parse calls; entries are replaced by
         * user_id and never removed here.
         */
        private val profiles = hashMapOf<String, UserProfile>()

        /**
         * Builds the current user's row for currDate from preferences and Realm, labelled with the
         * "me" string and the account's avatar.
         */
        private fun getMyProfile(currDate: String, acc: Account, realm: Realm): FriendsStatistic {
            var otp = AppPreferences.getWaterPrefs().waterNeed;

            // unit 1 is the ounce unit
            if (AppPreferences.getWaterPrefs().unit == 1) {
                // Unit 1 multiplies the goal by the same 29.57353 factor that
                // MonthDrunkStatistics divides by for unit 1.
                otp *= 29.57353f
            }

            //Подсчет первого варианта(то что посоветовали называется, сколько я должен выпить для себя)
            val dDrunkStatistic = DrinkingContainer(realm, currDate)

            // The day's target is the preference goal (in ml after conversion) plus the
            // DrinkingContainer's negativeDrunk total.
            val wd = dDrunkStatistic.negativeDrunk + otp
            val p = dDrunkStatistic.positiveDrunk

            val dds = DayDrunkStatistics(wd,p,currDate)
            val dailyNorm = DailyNorm();

            dailyNorm.goal = dds.waterNeed.toString()


            val pr = UserProfile(acc.userId.toString(), acc.userId.toString(), MWApplication.requireInstance().getString(R.string.me), MWApplication.requireInstance().getString(R.string.me), acc.userAva, dailyNorm = dailyNorm)


            if(pr.dailyNorm.goal == null){
                val dl = DailyNorm();
                dl.goal = dds.waterNeed.toString()
                pr.dailyNorm = dl;
            }

            val stat = FriendsStatistic();
            stat.userProfile = pr;

            val c = realm.where(Drinking::class.java)
            c.equalTo("drinking_day", currDate)

            val drnks = c.findAll()
            val results = realm.copyFromRealm(drnks)

            // Drunk and percent are taken from DayDrunkStatistics only when at least one Drinking
            // record exists for that day; otherwise drunk is 0 and percent keeps its default 0.
            if (results.size > 0) {
                stat.drinkWater = dds.waterDrunk;
                stat.percent = dds.getPercent().toFloat();
            } else {
                stat.drinkWater = 0f;
            }

            stat.date = currDate
            return stat
        }

        private fun getUserProfile(id: String): UserProfile? {
            if (!profiles.containsKey(id)) return null

            return profiles.get(id);
        }

        /**
         * Orders by descending percent, so 80 sorts before 65; equal percents compare as 0.
         */
        private fun comparePercent(s1: FriendsStatistic, s2: FriendsStatistic): Int {
            if (s1.isHeader) return 0;

            if (s1.percent < s2.percent)
                return 1;
            else if (s1.percent > s2.percent)
                return -1;
            else
                return 0;
        }

        /**
         * Deserializes each element of the users array with Gson and stores it under its user_id.
         */
        private fun processUsersToCache(users: JSONArray) {
            val gson = Gson()
            val range = 0..users.length() - 1
            val usersJSONarray = range.map { users.getJSONObject(it) }.toList()
            val userProfiles = usersJSONarray.map { gson.fromJson(it.toString(), UserProfile::class.java) }

            userProfiles.forEach { profiles.put(it.user_id, it) }
        }

        /**
         * Returns an empty list when count is 0; the Realm instance is closed by use when the
         * function returns.
         */
        @Throws(JSONException::class)
        fun parse(root: JSONObject, acc: Account): List<FriendsStatistic> {
            Realm.getDefaultInstance().use { realm ->
                if (root.getInt("count") == 0) return mutableListOf<FriendsStatistic>();


                val allStats = mutableListOf<FriendsStatistic>();

                val items = root.getJSONObject("items");
                val users = root.getJSONArray("users");
                processUsersToCache(users)


                val it = items.keys()

                val tempStats = mutableListOf<FriendsStatistic>();//это для того, чтобы собрать статистику всех юзеров за день и сразу же отсортировать

                val dates = it.asSequence().toMutableList() //получаем список дат в читабельном формате

                val sdf = DateFormats.getDateFormat();

                if (dates.size > 1) {
                    dates.sortWith(Comparator { s1, s2 ->
                        val dt1 = sdf.parse(s1).time;
                        val dt2 = sdf.parse(s2).time;

                        // Comparing dt2 to dt1 reverses the order, so the latest parsed date comes
                        // first.
                        val result = dt2 compareTo dt1 as Long
                        result.toInt()
                    });
                }

                //находим конкретный день в прошлом
                dates.forEach {
                    allStats += createHeader(it)
                    val currDay = items.getJSONObject(it) //это статистика на конкретный день: {{"item", {"drinkVolume":"1300.0","drinkWater":"1300.0"}}

                    val userIds = currDay.keys() //этот джейсонарей содержит имена полей(у нас id юзеров), которые надо пройти поочередно
                    userIds.forEach {
                        var stat = FriendsStatistic();

                        stat.id = it

                        // A user entry that is missing or not a JSON object yields 0 for both
                        // volumes instead of failing the whole parse.
                        try {
                            val userStats = currDay.getJSONObject(stat.id);

                            stat.drinkVolume = userStats.getString("drinkVolume").toFloat();
                            stat.drinkWater = userStats.getString("drinkWater").toFloat();
                        } catch (jex: JSONException) {
                            stat.drinkVolume = 0f
                            stat.drinkWater = 0f
                        }

                        // Friends with no profile in the users array are dropped from that day's
                        // list.
                        stat.userProfile = getUserProfile(stat.id) ?: return@forEach;

                        val goal = stat.userProfile?.dailyNorm?.goal?.toFloat() ?: 0f
                        // Percent is drinkWater relative to the profile goal, e.g. 1300 drunk
                        // against a 2000 goal gives 65; a missing or non-positive goal gives 0.
                        stat.percent = if (goal > 0f) stat.drinkWater * 100 / goal else 0f;

                        tempStats.add(stat);

                    }
                    //добавляем собственную статистику куда бы не пришлось (совместную или отдельную)
                    tempStats.add(getMyProfile(it, acc, realm))

                    tempStats.sortWith( { s1, s2 ->  (comparePercent(s1, s2)) });

                    allStats.addAll(tempStats)

                    // Emptied so the next date starts its own ranking group.
                    tempStats.clear()
                }


                return allStats
            }
        }

    }


}
