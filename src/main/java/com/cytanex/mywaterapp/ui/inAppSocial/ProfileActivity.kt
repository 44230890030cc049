/*
 * Shows the stored account's avatar, display name and how long ago it registered. refreshProfile
 * re-reads the account through loadAccount, then fills the avatar from a bundled drawable or a
 * remote image loaded by Glide. It also computes the months or days between registration and now
 * with Joda-Time. It runs from refreshContent and again on every onResume, so values are re-read
 * after returning from the settings screen that the menu opens.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.api.ApiService
import com.cytanex.mywaterapp.data.entity.Account
import com.cytanex.mywaterapp.other.BitmapUtils
import com.cytanex.mywaterapp.other.AppPreferences.getWaterPrefs as global
import com.cytanex.mywaterapp.other.extensions.day
import com.cytanex.mywaterapp.other.extensions.month
import com.cytanex.mywaterapp.other.extensions.year
import com.cytanex.mywaterapp.ui.base.deprecated.BaseActivity
import java.util.Calendar
import kotlin.math.abs
import org.joda.time.DateTime
import org.joda.time.Period
import org.joda.time.PeriodType

class ProfileActivity : BaseActivity() {

    private val nameView by lazy { findViewById<TextView>(R.id.txt_name) }
    private val avatarView by lazy { findViewById<ImageView>(R.id.profile_avatar) }

    private val durationView by lazy { findViewById<TextView>(R.id.txt_ended) }

    private val actionButton by lazy { findViewById<Button>(R.id.btn_profile_action) }

    /**
     * Nothing is cached here, so each of the several calls in refreshProfile reads the account
     * again through global().
     */
    private fun loadAccount(): Account {
        return global().account
    }
    private fun refreshProfile(){
        // An empty userAva selects the bundled default icon; otherwise the value is appended to
        // ApiService.URL plus "/images/ava/" to form the download address.
        if(loadAccount().userAva.isEmpty()){
            val bitmap = BitmapFactory.decodeResource(this.resources, R.drawable.ic_profile)
            val bu = BitmapUtils.BitmapUtilsBuilder(bitmap)
            bu.circle()
            val image = bu.result
            getAvatarView().setImageBitmap(image)
        } else {
            val request = Glide.with(this).load(ApiService.URL + "/images/ava/"+loadAccount().userAva).asBitmap()
            // SOURCE keeps the downloaded data in Glide's disk cache, so later visits can skip the
            // network.
            request.diskCacheStrategy(DiskCacheStrategy.SOURCE)
            request.animate(R.anim.fade_in)

            // setResource is overridden so the loaded bitmap goes through circle() and a 2-wide
            // white border() before it is shown, instead of being shown as downloaded.
            request.into(object: BitmapImageViewTarget(getAvatarView()){
                override fun setResource(resource: Bitmap) {
                    val bitmap = resource
                    val bu = BitmapUtils.BitmapUtilsBuilder(bitmap)
                    bu.circle()
                    bu.border(2, Color.WHITE)
                    val image = bu.result
                    getAvatarView().setImageBitmap(image)
                }
            })
        }

        // A null or empty userName falls back to userLogin.
        nameView.text = if(loadAccount().userName.isNullOrEmpty()) loadAccount().userLogin else loadAccount().userName

        val today = Calendar.getInstance()
        val regDate = Calendar.getInstance()
        // registrationDate is read as seconds and scaled to milliseconds, e.g. 1500 becomes
        // 1500000.
        val millisecond = loadAccount().registrationDate*1000
        regDate.clear()
        regDate.timeInMillis = millisecond

        // Both moments are rebuilt to minute precision, so seconds and milliseconds do not affect
        // the period.
        val today1 = DateTime(today.year, today.month + 1, today.day, today.get(Calendar.HOUR_OF_DAY), today.get(Calendar.MINUTE))
        val regDate1 = DateTime(regDate.year, regDate.month + 1, regDate.day, regDate.get(Calendar.HOUR_OF_DAY), regDate.get(Calendar.MINUTE))
        // With the years field removed from the type, whole years are counted as months.
        // abs keeps the counts positive if the registration time is after now.
        val period = Period(regDate1, today1, PeriodType.yearMonthDayTime().withYearsRemoved())
        // Example: registered 1 year, 2 months and 3 days ago gives months = 14 and days = 3, and
        // the months branch is used.
        var months = abs(period.months)
        var days = abs(period.days)

        if(months>0){
            // Only 1 and 2 to 4 have their own strings, so 11 or 21 months both use month10.
            val text = when(months){
                1 -> getString(R.string.month1)
                2, 3, 4 -> getString(R.string.month2)
                else -> getString(R.string.month10)
            }

            durationView.text = getString(R.string.duration_use) + " " + months + " " + text
        } else {
            // Less than a full day since registration would show 0, so it is shown as 1 day.
            if(days==0){
                days = 1
            }
            // This branch only sees 1 to 30 days; 21 and 31 share the singular form and 22 to 24
            // the 2 to 4 form, while 11 to 14 fall to day10.
            val text = when(days){
                1, 21, 31 -> getString(R.string.day1)
                2, 3, 4, 22, 23, 24 -> getString(R.string.day2)
                else -> getString(R.string.day10)
            }
            durationView.text = getString(R.string.duration_use) + " " + days + " " + text
        }

    }

    override fun getLayoutResId(): Int {
       return R.layout.activity_profile
    }

    override fun initViews() {
        initToolbar(getString(R.string.profile), 0f)
        setAppBarElevation()

        // The listener receives this activity, which it can use as its context.
        actionButton.setOnClickListener(LogoutClickListener(this))
    }
    override fun refreshContent() {
        refreshProfile()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.profile_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.edit_profile -> {
                // Open the profile settings screen
                startActivity(Intent(this, ProfileSettingsActivity::class.java))
                true
            }
            else -> {
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                super.onOptionsItemSelected(item)
            }
        }
    }

    @JvmName("avatarImageView")
    private fun getAvatarView() = avatarView

    /**
     * The account is read again on each return to this screen.
     */
    override fun onResume() {
        super.onResume()
        refreshProfile()
    }
}
