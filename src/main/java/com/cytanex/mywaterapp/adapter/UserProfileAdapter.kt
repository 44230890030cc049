/*
 * Drives the list on another user's profile screen: a header row, then either one placeholder row
 * or one row per daily statistic or achievement. Row count and view types are both derived from
 * profile.friendStatus, friendListLoaded and selectedTab, so any change to those must be followed
 * by notifyDataSetChanged, as the tab listeners and updateProfile do. Statistic and achievement
 * rows read their data from the first adapter item, a UserProfileDTO that updateProfile sets once
 * the friendship is accepted. Friend actions and tab loads run as coroutines in the supplied
 * scope, and setUpdateJob cancels the previously tracked job before storing a new one.
 */
package com.cytanex.mywaterapp.adapter

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.ConnectivityManager
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.deprecated.BaseViewHolder
import com.cytanex.mywaterapp.adapter.base.deprecated.SimpleBaseAdapter
import com.cytanex.mywaterapp.api.ApiService
import com.cytanex.mywaterapp.data.entity.Account
import com.cytanex.mywaterapp.data.entity.UserProfile
import com.cytanex.mywaterapp.data.entity.UserProfileDTO
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.BitmapUtils
import com.cytanex.mywaterapp.other.extensions.getColor
import com.cytanex.mywaterapp.other.extensions.enable
import com.cytanex.mywaterapp.other.extensions.getDimenPixels
import com.cytanex.mywaterapp.other.extensions.getDrawableCompat
import com.cytanex.mywaterapp.other.extensions.getStringByName
import com.cytanex.mywaterapp.other.extensions.hide
import com.cytanex.mywaterapp.other.extensions.makeInvisible
import com.cytanex.mywaterapp.other.extensions.launchInMainScope
import com.cytanex.mywaterapp.other.extensions.setBackgroundRes
import com.cytanex.mywaterapp.other.extensions.setIconByName
import com.cytanex.mywaterapp.other.extensions.setIconRes
import com.cytanex.mywaterapp.other.extensions.show
import com.cytanex.mywaterapp.other.DisplayUtilsKt.intDpToPx
import com.cytanex.mywaterapp.view.DonutProgress
import com.cytanex.mywaterapp.view.ProgressView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Takes the initial profile and account plus the scope that every friend action and tab load is
 * launched in.
 */
class UserProfileAdapter(p: UserProfile,
                         acc: Account,
                         private val coroutineScope: CoroutineScope)
    : SimpleBaseAdapter<Any, BaseViewHolder<Any?>>() {

    /**
     * Replaced as a whole by updateProfile; counts, view types and every bind read it live rather
     * than caching it.
     */
    internal var profile: UserProfile = p
    internal val account: Account = acc

    /**
     * Set to true only in updateProfile, and only for an accepted friend; nothing here resets it
     * to false.
     */
    internal var friendListLoaded = false

    /**
     * Latest friend or tab job; kept so the next setUpdateJob call can cancel it.
     */
    private var updateJob: Job? = null
    // 536: statistics tab, 660: achievements tab
    private var selectedTab = 536
    /**
     * Day number plus month name in the device locale, used by DayStatViewHolder to reformat
     * statistic dates.
     */
    private val dateFormat = SimpleDateFormat("dd MMMM", Locale.getDefault())

    /**
     * Builds an AddFriendAction around this adapter and invokes it; being suspend, it must be
     * called from a coroutine, as showFriendActionDialog does.
     */
    private suspend fun addFriend() = AddFriendAction(this)()

    private suspend fun removeFriendWithError() = RemoveFriendAction(this)()

    /**
     * Header plus data rows. Example: accepted friend, data loaded, statistics tab, 7 stats gives
     * 7 + 1 = 8. Any other state gives 2, the header and one placeholder. The cast of item 0
     * relies on updateProfile setting items in the same step that sets friendListLoaded.
     */
    override fun getItemCount(): Int {
        // friend status "1": friendship accepted
        return if (profile.friendStatus == "1") {
            when {
                friendListLoaded -> {
                    if (selectedTab == 536) {
                        (getItems()[0] as UserProfileDTO).stats.size + 1
                    } else {
                        (getItems()[0] as UserProfileDTO).achs.size + 1
                    }
                }
                else -> 2
            }
        } else {
            2
        }
    }

    /**
     * View type codes must match those returned by getItemViewType; any other code throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any?> {
        return when (viewType) {
            69 -> DayStatViewHolder(inflateView(R.layout.item_user_profile_statistics, parent))
            262 -> EmptyViewHolder(inflateView(R.layout.user_profile_empty_view, parent))
            301 -> NullViewHolder(inflateView(R.layout.user_profile_null_view, parent))
            666 -> AchievementViewHolder(inflateView(R.layout.item_ach2, parent))
            851 -> UserHeaderViewHolder(inflateView(R.layout.item_user_profile_head, parent))
            else -> throw IllegalArgumentException("unknown user profile viewtype")
        }
    }

    /**
     * Cancelling first keeps an older friend action or tab load from finishing after a newer one.
     */
    private fun setUpdateJob(job: Job) {
        updateJob?.cancel()
        updateJob = job
    }

    /**
     * bindViews resets recycled state before binding. The header is bound with null because it
     * reads adapter fields directly; statistic and achievement rows get the DTO at item 0 and pick
     * their own entry by position. Placeholder holders only get bindViews.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<Any?>, position: Int) {
        holder.bindViews()
        if (holder is UserHeaderViewHolder) {
            holder.bind(null)
        }
        if (getItems().isNotEmpty() && (holder is DayStatViewHolder || holder is AchievementViewHolder)) {
            holder.bind(getItem(0))
        }
    }

    // 851: header, 301: not a friend, 262: friend data not loaded, 69: statistics, 666: achievements
    override fun getItemViewType(position: Int): Int {
        // Order matters: position 0 is always the header, even for non-friends. Example:
        // friendStatus "0" at position 1 gives 301; status "1" with nothing loaded gives 262.
        return when {
            position == 0 -> 851
            profile.friendStatus != "1" -> 301
            friendListLoaded -> if (selectedTab == 536) {
                69
            } else {
                666
            }
            else -> 262
        }
    }

    /**
     * Renders avatar, name, premium badge, friendship button, incoming-request banner and tab
     * labels, and attaches the click listeners that change adapter state.
     */
    inner class UserHeaderViewHolder(itemView: View) : BaseViewHolder<Any?>(itemView) {

        private val actionLayout: LinearLayout by lazy { findView<LinearLayout>(R.id.pr_settings_layout) }
        private val requestBanner: LinearLayout by lazy { findView<LinearLayout>(R.id.banner) }

        private val avatarView: ImageView by lazy { findView<ImageView>(R.id.iv_avatar) }
        private val premiumBadge: ImageView by lazy { findView<ImageView>(R.id.badge) }

        private val friendButton: ImageView by lazy { findView<ImageView>(R.id.btn_have_friend) }
        private val actionIcon: ImageView by lazy { findView<ImageView>(R.id.btn_friends) }

        private val crownView: ImageView by lazy { findView<ImageView>(R.id.my_profile_stat) }
        private val nameView: TextView by lazy { findView<TextView>(R.id.tvName) }
        private val statusText: TextView by lazy { findView<TextView>(R.id.status) }
        private val pendingText: TextView by lazy { findView<TextView>(R.id.connect_pending) }
        private val statsTabText: TextView by lazy { findView<TextView>(R.id.tab_stats_text) }
        private val achsTabText: TextView by lazy { findView<TextView>(R.id.tab_achs_text) }

        override fun bind(item: Any?) {
            bindViews()

            // Label colours follow selectedTab; any value other than the two tab codes leaves them
            // as they were.
            if (selectedTab == 536) {
                statsTabText.setTextColor(getColor(R.color.white))
                achsTabText.setTextColor(getColor(R.color.white_30))
            } else if (selectedTab == 660) {
                statsTabText.setTextColor(getColor(R.color.white_30))
                achsTabText.setTextColor(getColor(R.color.white))
            }

            // With no avatar file name, the bundled person icon gets the same circle crop and
            // border as a downloaded avatar, so both paths look alike.
            if (profile.user_ava.isEmpty()) {
                val bitmap = BitmapUtils.BitmapUtilsBuilder(BitmapFactory.decodeResource(context.resources, R.drawable.ic_person_black_24px))
                bitmap.circle()
                bitmap.border(2, getColor(R.color.avatar_border))
                avatarView.setImageBitmap(bitmap.result)
            } else {
                // The image address is ApiService.URL plus the avatar path and file name; the
                // downloaded source is cached on disk.
                Glide.with(context)
                        .load(ApiService.URL + "/images/ava/" + profile.user_ava)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .animate(R.anim.fade_in)
                        .into(object : BitmapImageViewTarget(avatarView) {
                            override fun setResource(resource: Bitmap?) {
                                // A null bitmap returns without touching the view.
                                val bitmap = BitmapUtils.BitmapUtilsBuilder(resource ?: return)
                                bitmap.circle()
                                bitmap.border(2, getColor(R.color.avatar_border))
                                avatarView.setImageBitmap(bitmap.result)
                            }
                        })
            }

            if (profile.havePremium == "1") {
                premiumBadge.show()
            }

            // Falls back to the login when the display name is empty; this value also fills the
            // request banner text.
            val userName = if (profile.user_name.isNotEmpty()) {
                profile.user_name
            } else {
                profile.user_login
            }
            nameView.text = userName

            // Restored on every bind because the "3" branch hides the action layout.
            actionLayout.show()
            actionLayout.enable()
            actionIcon.enable()
            crownView.enable()

            // friend status: "0" not requested, "1" accepted, "2" deleted, "3" request from this user
            when (profile.friendStatus) {
                "0" -> {
                    requestBanner.hide()
                    actionLayout.background = getDrawableCompat(R.drawable.button_blue)
                    friendButton.show()
                    friendButton.setIconRes(R.drawable.ic_add_user)
                    statusText.text = context.getString(R.string.add_to_friends)
                }
                "1" -> {
                    requestBanner.hide()
                    actionLayout.background = getDrawableCompat(R.drawable.button_accepted)
                    friendButton.show()
                    friendButton.setIconRes(R.drawable.ic_check)
                    statusText.text = context.getString(R.string.accepted)
                }
                "2" -> {
                    requestBanner.hide()
                    actionLayout.background = getDrawableCompat(R.drawable.button_rejected)
                    friendButton.hide()
                    statusText.text = context.getString(R.string.deleted)
                }
                "3" -> {
                    // The banner text inserts the display name into the userWantToAddYou format;
                    // statuses outside "0"–"3" keep the views as set above.
                    Log.d("UserProfileAdapter", "friend request!")
                    requestBanner.show()
                    actionLayout.hide()
                    pendingText.text = String.format(context.getString(R.string.userWantToAddYou), userName)
                }
            }

            // Routes to showFriendActionDialog, which checks connectivity and then acts on the
            // current status.
            actionLayout.setOnClickListener {
                showFriendActionDialog(it as LinearLayout)
            }

            // The action icon loads tab 1 (achievements) and the crown loads tab 0 (statistics)
            // through loadTab.
            actionIcon.setOnClickListener {
                loadTab(1, actionIcon, crownView)
            }

            crownView.setOnClickListener {
                loadTab(0, actionIcon, crownView)
            }

            // Colours switch on every tap, but selectedTab changes and the list refreshes only for
            // an accepted friend, since other users see just the placeholder row.
            statsTabText.setOnClickListener {
                statsTabText.setTextColor(getColor(R.color.white))
                achsTabText.setTextColor(getColor(R.color.white_30))
                if (profile.friendStatus == "1") {
                    selectedTab = 536
                    notifyDataSetChanged()
                }
            }

            achsTabText.setOnClickListener {
                achsTabText.setTextColor(getColor(R.color.white))
                statsTabText.setTextColor(getColor(R.color.white_30))
                if (profile.friendStatus == "1") {
                    selectedTab = 660
                    notifyDataSetChanged()
                }
            }
        }

        /**
         * Hides the banner on each bind; only the "3" branch of bind shows it again.
         */
        override fun bindViews() {
            requestBanner.hide()
        }
    }

    /**
     * Counts as connected if the active network is connecting or available; otherwise it falls
     * back to the mobile, then the Wi-Fi network. Offline shows a cancelable dialog instead of
     * loading. A tabId other than 0 or 1 returns without starting a job.
     */
    private fun loadTab(tabId: Int, icon: ImageView, crowm: ImageView) {
        var isConnected: Boolean
        try {
            val connMgr = MWApplication.requireInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connMgr.activeNetworkInfo
            // && binds tighter than ||, so the fallback runs when there is no active network, or
            // when it is neither connecting nor available. Example: connecting false, available
            // true gives connected.
            isConnected = if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting && !activeNetworkInfo.isAvailable) {
                val mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                if (mobileInfo == null || !mobileInfo.isConnectedOrConnecting) {
                    val wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    wifiInfo != null && wifiInfo.isConnectedOrConnecting
                } else {
                    true
                }
            } else {
                true
            }
        } catch (e: Exception) {
            // Any failure while reading connectivity is logged and treated as connected, so the
            // action still runs.
            Log.e("Network.class", e.message, e)
            isConnected = true
        }

        if (!isConnected) {
            AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.about_app))
                    .setCancelable(true)
                    .setNegativeButton(context.getString(R.string.cancel)) { _, _ ->

                    }
                    .show()
        } else {
            val job = when (tabId) {
                0 -> coroutineScope.launchInMainScope { loadStats(icon, crowm) }
                1 -> coroutineScope.launchInMainScope { loadAchs(icon, crowm) }
                else -> return
            }
            setUpdateJob(job)
        }
    }

    /**
     * Repeats loadTab's connectivity check while holding the adapter's monitor. Status "0"
     * launches an add, "1" asks for confirmation before removing, "2" launches RemoveFriendAction,
     * and any other status does nothing here.
     */
    fun showFriendActionDialog(btnAdd: LinearLayout) {
        synchronized(this) {
            var isConnected: Boolean
            try {
                val connMgr = MWApplication.requireInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetworkInfo = connMgr.activeNetworkInfo
                isConnected = if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting && !activeNetworkInfo.isAvailable) {
                    val mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                    if (mobileInfo == null || !mobileInfo.isConnectedOrConnecting) {
                        val wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                        wifiInfo != null && wifiInfo.isConnectedOrConnecting
                    } else {
                        true
                    }
                } else {
                    true
                }
            } catch (e: Exception) {
                Log.e("Network.class", e.message, e)
                isConnected = true
            }

            if (!isConnected) {
                AlertDialog.Builder(context)
                        .setMessage(context.getString(R.string.about_app))
                        .setCancelable(true)
                        .setNegativeButton(context.getString(R.string.cancel)) { _, _ ->

                        }
                        .show()
            } else {
                when (profile.friendStatus) {
                    "0" -> {
                        setUpdateJob(coroutineScope.launchInMainScope {
                            addFriend()
                        })
                    }
                    "1" -> {
                        // Not cancelable, so the user must choose yes or no; the message names the
                        // login, not the display name.
                        AlertDialog.Builder(context)
                                .setCancelable(false)
                                .setMessage(String.format(Locale.getDefault(), context.getString(R.string.removeThisUserFromFriends), profile.user_login))
                                .setPositiveButton(context.getString(R.string.yes)) { dialog: DialogInterface, which: Int ->
                                    removeFriend(btnAdd, dialog, which)
                                }
                                .setNegativeButton(context.getString(R.string.no)) { _, _ ->

                                }
                                .show()
                    }
                    "2" -> {
                        setUpdateJob(coroutineScope.launchInMainScope {
                            removeFriendWithError()
                        })
                    }
                }
            }
        }
    }

    /**
     * Starts the job before dismissing the dialog; removeFriendJob(layout) is called inside the
     * coroutine and its result invoked.
     */
    private fun removeFriend(layout: LinearLayout, dialog: DialogInterface, which: Int) {
        setUpdateJob(coroutineScope.launchInMainScope {
            removeFriendJob(layout)()
        })
        dialog.dismiss()
    }

    private fun loadStats(layout: ImageView, progressBar: ImageView) {

    }

    private fun loadAchs(layout: ImageView, progressBar: ImageView) {

    }

    /**
     * One row per entry in the DTO's stats list, indexed by adapterPosition - 1 because row 0 is
     * the header.
     */
    inner class DayStatViewHolder(itemView: View) : BaseViewHolder<Any?>(itemView) {

        internal val progressView: ProgressView by lazy { findView<ProgressView>(R.id.progress_user_profile_stat) }
        private val percentText: TextView by lazy { findView<TextView>(R.id.up_stat_hint) }
        private val drunkText: TextView by lazy { findView<TextView>(R.id.up_stat_value) }
        internal val iconView: ImageView by lazy { findView<ImageView>(R.id.friend_stat) }

        override fun bind(item: Any?) {
            // Example: adapterPosition 3 reads stats[2].
            val statistics = (item as UserProfileDTO).stats[adapterPosition - 1]
            val drunkPercent = statistics.getPercentConverted()

            // The colour change applies only at or below 50 percent; bindViews resets both texts
            // to white first, so a recycled row does not keep it.
            if (drunkPercent <= 50) {
                percentText.setTextColor(-13324579)
                drunkText.setTextColor(-13324579)
            }

            // Parsed with DateFormats.dateTimeFormat and reformatted with dateFormat; on a
            // ParseException the raw string is shown unchanged.
            var statDate = statistics.formattedDateString
            try {
                val date = DateFormats.dateTimeFormat.parse(statDate)
                statDate = dateFormat.format(date)
            } catch (ignore: ParseException) {
            }

            // Stats index 0 gets the today prefix, index 1 the yesterday prefix, later rows the
            // date alone.
            if (adapterPosition - 1 == 0) {
                percentText.text = context.getString(R.string.today) + ", " + statDate
            } else if (adapterPosition - 1 == 1) {
                percentText.text = context.getString(R.string.yesterday) + ", " + statDate
            } else {
                percentText.text = statDate
            }

            drunkText.text = statistics.getDrunkStringConverted()

            // The bar is shown and animated only for a positive percentage; the callback receives
            // this holder and that percentage.
            if (drunkPercent > 0) {
                progressView.show()
                progressView.setProgress(drunkPercent)
                progressView.setAnimationListener(ProgressWidthCallback(this, drunkPercent))
                progressView.animateProgress()
            } else {
                progressView.hide()
            }

        }

        /**
         * Replaces the animation listener with an empty one and restores default colours and
         * visibility before each bind.
         */
        override fun bindViews() {
            progressView.setAnimationListener { }
            percentText.setTextColor(Color.WHITE)
            drunkText.setTextColor(Color.WHITE)
            iconView.hide()
        }
    }

    /**
     * One row per achievement in the DTO's achs list, indexed the same way as statistic rows.
     */
    inner class AchievementViewHolder(itemView: View) : BaseViewHolder<Any?>(itemView) {

        private val iconView: ImageView by lazy { findView<ImageView>(R.id.achievement_icon) }
        private val titleText: TextView by lazy { findView<TextView>(R.id.title) }
        private val descText: TextView by lazy { findView<TextView>(R.id.description) }

        private val donutProgress: DonutProgress by lazy { findView<DonutProgress>(R.id.achievement_progress_val) }
        private val checkIcon: View by lazy { findView<View>(R.id.achievement_check) }

        /**
         * Resolved once when the holder is created and reused by bindViews.
         */
        private val grayColor: Int = getColor(R.color.material_grey_500)

        /**
         * Sets side and bottom margins once at creation; this cast requires the inflated view's
         * layout params to be margin params.
         */
        init {
            (itemView.layoutParams as ViewGroup.MarginLayoutParams).setMargins(getDimenPixels(R.dimen.small16), 0, getDimenPixels(R.dimen.small16), getDimenPixels(R.dimen.small16))
            itemView.requestLayout()
        }

        override fun bind(item: Any?) {
            val dto = item as UserProfileDTO

            // Returns early on an empty list, leaving only the bindViews defaults.
            val achievement = if (dto.achs.isNotEmpty()) {
                dto.achs[adapterPosition - 1]
            } else
                return

            // Reset on every bind; lowered to half for unfinished achievements further down.
            itemView.alpha = 1.0f

            // Fills the description's placeholder with a space and turns newlines into spaces.
            val description = String.format(context.getStringByName(achievement.descName), " ").replace("\n", " ")
            // Kept for super achievements; otherwise replaced by the achievement colour, then
            // applied to the title and donut at the end of bind.
            var color = -1

            // Configured for every achievement, including completed ones that then hide the donut.
            donutProgress.apply {
                max = achievement.purpose_count
                progress = achievement.curr_count
                textColor = getColor(achievement.colorName)
                suffixText = "/" + achievement.purpose_count
                unfinishedStrokeWidth = intDpToPx(1)
                finishedStrokeWidth = intDpToPx(2)
            }

            titleText.text = context.getStringByName(achievement.titleName)
            descText.text = description

            iconView.setIconByName(achievement.iconName)
            // Super achievements get their own background, icon filter and description colour;
            // bindViews restores the defaults on the next bind.
            if (achievement.isSuper) {
                itemView.setBackgroundRes(R.drawable.rounded_super_achievement)
                iconView.setColorFilter(-1)
                descText.setTextColor(-0x1)
            } else {
                color = getColor(achievement.colorName)
            }

            // Completed shows the icon and hides the donut, keeping its space; unfinished does the
            // reverse.
            if (achievement.isCompleted) {
                iconView.show()
                donutProgress.makeInvisible()
            } else {
                iconView.makeInvisible()
                donutProgress.apply {
                    show()
                    max = achievement.purpose_count
                    progress = achievement.curr_count
                    textColor = getColor(achievement.colorName)
                    suffixText = "/" + achievement.purpose_count
                    unfinishedStrokeWidth = intDpToPx(1)
                    finishedStrokeWidth = intDpToPx(2)
                }
                itemView.alpha = 0.5f
            }
            // These colours override the text colour set in the donut blocks above.
            titleText.setTextColor(color)
            donutProgress.textColor = color
            donutProgress.finishedStrokeColor = color
            checkIcon.hide()
        }

        override fun bindViews() {
            itemView.setBackgroundRes(R.drawable.rounded_achievement)
            iconView.colorFilter = null
            descText.setTextColor(grayColor)
        }

    }

    /**
     * Always replaces the profile and refreshes the list; the items and the loaded flag change
     * only for an accepted friend, otherwise tempList is ignored and earlier items stay.
     */
    fun updateProfile(p: UserProfile, tempList: ArrayList<UserProfileDTO>) {
        this.profile = p

        if (p.friendStatus == "1") {
            friendListLoaded = true
            setItems(tempList)
        }

        notifyDataSetChanged()
    }

    /**
     * Placeholder row for a user who is not an accepted friend; it has no data to bind.
     */
    private inner class NullViewHolder(itemView: View) : BaseViewHolder<Any?>(itemView) {
        override fun bind(item: Any?) {
        }

        override fun bindViews() {
        }
    }

    /**
     * Placeholder row for an accepted friend whose data has not been loaded yet.
     */
    private inner class EmptyViewHolder(itemView: View) : BaseViewHolder<Any?>(itemView) {
        override fun bind(item: Any?) {
        }

        override fun bindViews() {
        }
    }
}
