/*
 * Shows the signed-in user's friends' water statistics as a list, or a state panel with an icon,
 * text and action button when there is no network, no account token or no friends. On each resume
 * the fragment re-reads the account, waits briefly, checks connectivity, and then either starts
 * loadFriendsStatistics or shows a state. The loader extension and this class share the views,
 * account and adapter that are declared internal here. Tapping a row opens that friend's profile,
 * or the day screen when the row is the user's own.
 */
package com.cytanex.mywaterapp.ui.statistics

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.net.ConnectivityManager
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.FriendsAdapter
import com.cytanex.mywaterapp.data.entity.Account
import com.cytanex.mywaterapp.data.entity.FriendsStatistic
import com.cytanex.mywaterapp.data.entity.UserProfile
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.extensions.getStringByName
import com.cytanex.mywaterapp.other.extensions.hide
import com.cytanex.mywaterapp.other.extensions.launchInMainImmediateScope
import com.cytanex.mywaterapp.other.extensions.setIconRes
import com.cytanex.mywaterapp.other.extensions.show
import com.cytanex.mywaterapp.ui.base.deprecated.BaseFragment
import com.cytanex.mywaterapp.ui.inAppSocial.UserProfileActivity
import java.io.IOException
import kotlinx.coroutines.delay

class FriendsStatisticsFragment : BaseFragment() {

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * States that setState shows in place of the list; each one sets its own icon, text and button
     * action.
     */
    enum class ConnectionState {
        NoConnection,
        NoAccount,
        NoFriends,
    }

    internal val recyclerView: RecyclerView by lazy { findViewById(R.id.friendsRecyclerView) as RecyclerView }
    internal val stateLayout: RelativeLayout by lazy { findViewById(R.id.stateLayout) as RelativeLayout }
    private val stateIcon: ImageView by lazy { findViewById(R.id.stateIcon) as ImageView }
    private val stateText: TextView by lazy { findViewById(R.id.stateText) as TextView }
    private val actionButton: Button by lazy { findViewById(R.id.actionButton) as Button }
    internal val progressBar: ProgressBar by lazy { findViewById(R.id.friendsProgressBar) as ProgressBar }
    /**
     * Read once at construction and again in every onResume, so a sign-in or sign-out made while
     * paused is picked up; openFriendProfile and the loader both use it.
     */
    internal var account: Account = AppPreferences.getWaterPrefs().account
    /**
     * Created eagerly, but attached to the RecyclerView only by loadFriendsStatistics after a
     * non-empty result.
     */
    internal val friendsAdapter = FriendsAdapter()

    override fun getLayoutId() = R.layout.fragment_friends_statistics

    override fun initViews() {
        recyclerView.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
        }

        stateLayout.hide()

        // Tints the spinner with the primary colour; SRC_ATOP keeps the drawable's shape and
        // replaces only its colour.
        progressBar.indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(
                MWApplication.requireInstance(),
                R.color.colorPrimary
            ), PorterDuff.Mode.SRC_ATOP
        )
    }

    override fun setListeners() {
        friendsAdapter.setOnItemClickListener { position ->
            openFriendProfile(position)
        }
    }

    /**
     * A row whose user_id differs from the account's userId opens that user's profile; the user's
     * own row opens the day screen for the row's date. A row without a userProfile does nothing.
     */
    private fun openFriendProfile(position: Int) {
        val friend =
            (friendsAdapter.getItems()[position] as FriendsStatistic).userProfile
        if (friend != null) {
            if (friend.user_id.toLong() != account.userId) {
                val intent = Intent(activity, UserProfileActivity::class.java)
                val args = UserProfile.toHashMap(friend)
                // The profile screen receives the profile as a map under the "data" key, with an
                // added friendStatus entry.
                args["friendStatus"] = "1"
                intent.putExtra("data", args)
                startActivity(intent)
            } else {
                // The user's own entry opens the day statistics screen
                val data = friendsAdapter.getItem(position)?.date
                Log.d("data", "data: $data")
                val intent = Intent(activity, OneDayStatActivity::class.java)
                intent.apply {
                    putExtra(
                        "DATE",
                        data
                    )
                    // The date goes both as the raw string under DATE and as a Date parsed with
                    // DateFormats.dateFormat under tmpDate, the same pair of extras
                    // StatisticsFragment sends.
                    putExtra("tmpDate", DateFormats.dateFormat.parse(data))
                }
                startActivity(intent)
            }
        }
    }


    override fun onResume() {
        super.onResume()

        account = AppPreferences.getWaterPrefs().account
        // Waits 300 ms on the main scope before the check, so the check runs after onResume has
        // already returned.
        launchInMainImmediateScope {
            delay(300)
            checkConnectivity()
        }
    }

    /**
     * Hides both the spinner and the list before showing the panel, so only one of the three is
     * visible. The button's listener is replaced on every call, so it matches the current state.
     */
    internal fun setState(type: ConnectionState) {
        progressBar.hide()
        recyclerView.hide()
        stateLayout.show()

        when (type) {
            ConnectionState.NoConnection -> {
                stateIcon.setIconRes(R.drawable.ic_no_connection)
                stateText.setText(R.string.no_internet_connection)
                actionButton.setText(R.string.retry)
                actionButton.setOnClickListener(this::onRetryClicked)
            }

            ConnectionState.NoAccount -> {
                stateIcon.setIconRes(R.drawable.ic_no_account)
                stateText.setText(R.string.signin_or_signup)
                actionButton.setText(R.string.authorization)
                actionButton.setOnClickListener(AuthorizationClickListener(this))
            }

            ConnectionState.NoFriends -> {
                stateIcon.setIconRes(R.drawable.ic_no_friends)
                stateText.setText(R.string.you_dont_have_any_friends)
                actionButton.setText(R.string.find)
                actionButton.setOnClickListener(FindFriendsClickListener(this))
            }
        }
    }

    /**
     * Retry swaps the panel for the spinner and reloads directly, without repeating the
     * connectivity and token checks in checkConnectivity.
     */
    private fun onRetryClicked(view: View) {
        stateLayout.hide()

        recyclerView.hide()
        progressBar.show()

        launchInMainImmediateScope {
            loadFriendsStatistics()
        }
    }

    /**
     * Counts the device as online when the active network is connected, connecting or available.
     * Otherwise it is online when network type 0 or type 1 is connected or connecting. With no
     * active network and neither lookup connected, it stays offline.
     */
    private fun checkConnectivity() {
        var connected = false

        try {
            val cm =
                MWApplication.requireInstance()
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetworkInfo
            if (activeNetwork != null && (activeNetwork.isConnectedOrConnecting || activeNetwork.isAvailable)) {
                connected = true
            } else {
                val i2g = cm.getNetworkInfo(0)
                if (i2g != null && i2g.isConnectedOrConnecting) {
                    connected = true
                } else {
                    val imob = cm.getNetworkInfo(1)
                    if (imob != null && imob.isConnectedOrConnecting) {
                        connected = true
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("Network.class", e.message, e)
            // A failed check is treated as connected
            connected = true
        }

        // Offline gives NoConnection. Online with a token launches the load and returns early,
        // leaving the view state to the loader. Online without a token gives NoAccount.
        val resultState: ConnectionState = if (!connected) {
            ConnectionState.NoConnection
        } else {
            // The let block runs only for a non-null token, so this != null test is what separates
            // the token case from the NoAccount case.
            if (account.token?.let {
                    launchInMainImmediateScope {
                        loadFriendsStatistics()
                    }
                } != null
            ) return
            ConnectionState.NoAccount
        }
        setState(resultState)
    }

    /**
     * IO failures become the NoConnection panel, which offers Retry. For any other error, the
     * message is looked up as a string resource name. If the lookup throws, the raw message or
     * "Unknown error" is used instead, and the result is shown in a cancelable dialog.
     */
    internal fun showError(e: Throwable) {
        if (e is IOException) {
            setState(ConnectionState.NoConnection)
        } else {
            val message = try {
                context?.getStringByName(e.message ?: "")
            } catch (ignored: Exception) {
                e.message ?: "Unknown error"
            }
            val builder = AlertDialog.Builder(context!!)
            builder.setMessage(message)
                .setCancelable(true)
                .setNegativeButton(getString(R.string.close), DismissClickListener.INSTANCE)
                .show()
        }
    }
}
