/*
 * Shows another user's profile as a list. refreshContent builds a partial profile from the map
 * passed in the intent, sets the toolbar and adapter at once, then launches loadUserProfile in the
 * main-immediate scope. checkResponse validates a JSON status string, while the other two helpers
 * derive day statistics and achievement counts from a UserProfile, copying achievements out of the
 * lazily opened Realm that onDestroy closes.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.UserProfileAdapter
import com.cytanex.mywaterapp.data.container.AchievementContainer
import com.cytanex.mywaterapp.data.entity.Account
import com.cytanex.mywaterapp.data.entity.DailyNorm
import com.cytanex.mywaterapp.data.entity.DayDrunkStatistics
import com.cytanex.mywaterapp.data.entity.Statistic
import com.cytanex.mywaterapp.data.entity.UserProfile
import com.cytanex.mywaterapp.data.entity.realm.Achievement
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.exceptions.WaterException
import com.cytanex.mywaterapp.other.extensions.launchInMainImmediateScope
import com.cytanex.mywaterapp.other.extensions.closeRealm
import com.cytanex.mywaterapp.ui.base.deprecated.BaseActivity
import io.realm.Realm
import org.json.JSONObject

class UserProfileActivity : BaseActivity() {
    /**
     * Null until refreshContent finds intent extras.
     */
    internal var userData: HashMap<String, String>? = null
    private val recyclerView by lazy { findCachedViewById(R.id.recyclerView) as RecyclerView }
    internal val realm: Realm by lazy { Realm.getDefaultInstance() }
    internal lateinit var adapter: UserProfileAdapter
    internal var account: Account = AppPreferences.getWaterPrefs().getAccount()

    override fun initViews() {
        initToolbar(getString(R.string.profile))

        recyclerView.setHasFixedSize(true)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
    }

    override fun refreshContent() {
        // Without extras no adapter is set, but loading still launches below.
        if (intent.extras != null) {
            userData = intent.getSerializableExtra("data") as HashMap<String, String>
            // Only name, avatar, premium and friend status come from the map. A missing key
            // becomes the text "null" through toString, while a missing or empty avatar becomes an
            // empty string.
            val profile = UserProfile(
                "",
                "",
                "",
                userData!!["name"].toString(),
                if (!userData!!["ava"].isNullOrEmpty()) userData!!["ava"].toString() else "",
                "",
                "",
                userData!!["isPremium"].toString(),
                userData!!["friendStatus"].toString(),
                arrayOf<String>(),
                DailyNorm(),
                "",
                ArrayList<Statistic>()
            )
            initToolbar(profile.user_name)
            adapter = UserProfileAdapter(profile, account, this)
            adapter.setOnItemClickListener(ProfileLoadLambda(this))
            recyclerView.setAdapter(adapter)
        }
        launchInMainImmediateScope { loadUserProfile() }
    }

    override fun onDestroy() {
        realm.closeRealm()
        super.onDestroy()
    }

    /**
     * Status "ok" passes. "error" throws a WaterException with the error text, or with the generic
     * error string when that text is blank. Any other status also throws the generic error.
     */
    internal fun checkResponse(activity: UserProfileActivity, json: String) {
        val jObject = JSONObject(json)
        val status = jObject.getString("status")
        if (status == "error") {
            val error = jObject.getString("error")
            error.takeIf { it.isNotBlank() }?.let {
                throw WaterException(jObject.getString("error"))
            } ?: throw WaterException(activity.getString(R.string.Error))
        } else if (status != "ok") throw WaterException(activity.getString(R.string.Error))
    }

    /**
     * Makes one row per statistic: the goal and the entry's second component as floats, plus its
     * first component. For example, goal 2000 and entry (d, 1500) give (2000f, 1500f, d).
     */
    internal fun buildDayStatistics(activity: UserProfileActivity, profile: UserProfile): ArrayList<DayDrunkStatistics> {
        val dailyGoal = profile.dailyNorm.goal
        val dayDrunkStatistics = ArrayList<DayDrunkStatistics>()
        for (statistic in profile.statistics) {
            val (first, second) = statistic
            dayDrunkStatistics.add(
                DayDrunkStatistics(
                    dailyGoal!!.toFloat(),
                    second.toFloat(),
                    first
                )
            )
        }
        return dayDrunkStatistics
    }

    /**
     * Splits awards on "!, ", then each entry on "-", and puts the number after the dash onto the
     * achievement at the same index. For example, "a-3!, b-5" sets counts 3 and 5 on the first
     * two.
     */
    internal fun parseAchievements(activity: UserProfileActivity, profile: UserProfile): ArrayList<Achievement> {
        val achievementContainer = AchievementContainer(activity.realm)
        val achievementsString = profile.awards
        if (achievementsString.isEmpty()) {
            return ArrayList()
        }
        val achievements = achievementsString.split("!, ".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        // copyFromRealm gives detached copies, so setting curr_count does not write to the
        // database.
        val void = activity.realm.copyFromRealm(achievementContainer.list) as ArrayList<Achievement>
        for (i in achievements.indices) {
            val id_and_count = achievements[i].split("-".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            void[i].curr_count = id_and_count[1].toInt()
        }
        return void
    }

    companion object {
        const val DEFAULT_ID = 0
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_user_profile
    }

    /**
     * The toolbar's home button closes the screen, and other items go to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val destinationViewId = item.itemId
        if (destinationViewId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
