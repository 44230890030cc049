package com.cytanex.mywaterapp.ui.inAppSocial

import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.FriendsAdapter2
import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.callback.CompletableProgressListener
import com.cytanex.mywaterapp.data.entity.Account
import com.cytanex.mywaterapp.data.entity.User
import com.cytanex.mywaterapp.other.extensions.getStringByName
import com.cytanex.mywaterapp.other.extensions.hide
import com.cytanex.mywaterapp.other.extensions.launchInMainImmediateScope
import com.cytanex.mywaterapp.other.extensions.setIconRes
import com.cytanex.mywaterapp.other.extensions.show
import com.cytanex.mywaterapp.other.extensions.withMainContext
import com.cytanex.mywaterapp.other.AppPreferences.getWaterPrefs as global
import com.cytanex.mywaterapp.ui.base.deprecated.BaseActivity
import java.io.IOException

class FriendsActivity : BaseActivity() {
    private enum class ListState {
        NoConnection, NoAccount, NoFriends
    }

    private var account: Account = global().account

    private val swipeRefreshLayout by lazy {
        findView<SwipeRefreshLayout>(R.id.friendsRefresh)
    }

    private val recyclerView by lazy {
        findView<RecyclerView>(R.id.recyclerFriends)
    }

    private val layoutManager by lazy {
        LinearLayoutManager(this)
    }

    private val addFriendButton by lazy {
        findView<FloatingActionButton>(R.id.addFriendButton)
    }

    private var emptyStateShown = false

    private val contentContainer by lazy {
        findView<FrameLayout>(R.id.contentContainer)
    }
    private val stateContainer by lazy {
        findView<FrameLayout>(R.id.stateContainer)
    }
    private val stateIcon by lazy {
        findView<ImageView>(R.id.stateIcon)
    }
    private val stateMessage by lazy {
        findView<TextView>(R.id.stateMessage)
    }
    private val stateButton by lazy {
        findView<Button>(R.id.stateButton)
    }

    private var errorDialogShown = false

    /**
     * The adapter is built with the account held at its first access. Later reassignments of
     * account are not passed to it.
     */
    private val friendsAdapter by lazy() {
        FriendsAdapter2(account)
    }

    override fun getLayoutResId(): Int = R.layout.activity_friends

    override fun initViews() {
        setTitle(getString(R.string.titleFriends))

        swipeRefreshLayout.setOnRefreshListener refresh@{
            loadFriends()
        }

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = layoutManager
        addFriendButton.setOnClickListener {
            startActivity(Intent(this@FriendsActivity, FindFriendsActivity::class.java))
        }
        setupAdapter()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_friends, menu)
        // This is hidden only while the NoAccount state is shown, because emptyStateShown is set
        // nowhere else.
        menu.findItem(R.id.actionFind).isVisible = !emptyStateShown
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.actionFind) {
            startActivity(Intent(this@FriendsActivity, FindFriendsActivity::class.java))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun openUserProfile(position: Int) {
        // Every adapter item opened here is expected to be a User. The cast throws otherwise.
        val user = friendsAdapter.getItem(position) as User
        val profileIntent = Intent(this, UserProfileActivity::class.java)

        // The profile screen receives the user as a hash map under the "data" key.
        profileIntent.putExtra("data", User.toHashMap(user))

        startActivity(profileIntent)
    }

    fun loadFriends() = launchInMainImmediateScope {
        swipeRefreshLayout.isRefreshing = true

        // Friend requests are fetched first, then friends, one after the other. A failed request
        // shows an error and falls back to an empty list, so the other list can still be
        // displayed.
        val reqData = when (val response = ApiRouter.Social.getFriendRequestsList(account.token!!, account.userId.toString())) {
            is WaterResult.Success -> response.data.users
            is WaterResult.Error -> {
                response.exception.printStackTrace()
                swipeRefreshLayout.isRefreshing = false
                showError(response.exception)
                mutableListOf<User>()
            }
        }

        val friends = when (val response = ApiRouter.Social.getFriendsList(account.token!!, account.userId.toString())) {
            is WaterResult.Success -> response.data.users
            is WaterResult.Error -> {
                response.exception.printStackTrace()
                swipeRefreshLayout.isRefreshing = false
                showError(response.exception)
                mutableListOf<User>()
            }
        }

        // Friends come first in the combined list, followed by pending requests.
        val mergedLists = withMainContext {
            friends + reqData
        }

        swipeRefreshLayout.isRefreshing = false
        // The NoFriends state also appears when both requests failed, since each failure yields an
        // empty list.
        if (mergedLists.isNotEmpty()) {
            friendsAdapter.setItems(mergedLists)
        } else {
            showState(ListState.NoFriends)
        }
    }

    private fun setupAdapter() {
        friendsAdapter.setItemClickListener(object : CompletableProgressListener {
            override fun onProgress(position: Int) {
                openUserProfile(position)
            }
            // Completion from the adapter triggers a full reload of both lists.
            override fun onComplete() {
                loadFriends()
            }
        })
        recyclerView.adapter = friendsAdapter
    }

    private fun checkNetworkState() {
        // The Find action is shown again before the checks below run. Only the NoAccount state
        // hides it.
        emptyStateShown = false
        invalidateOptionsMenu()
        val connected = try {
            val connectivityManager: ConnectivityManager =
                MWApplication.requireInstance()
                    .getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetworkInfo
            // Any of three checks counts as connected: an active network that is connected,
            // connecting or available; a connected or connecting mobile network; or a connected or
            // connecting Wi-Fi network.
            if (activeNetwork != null && (activeNetwork.isConnectedOrConnecting || activeNetwork.isAvailable)) true else {
                val mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                if (mobile != null && mobile.isConnectedOrConnecting) true else {
                    val wifi =
                        connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    wifi != null && wifi.isConnectedOrConnecting
                }
            }
        } catch (e: Exception) {
            Log.e("Network.class", e.message, e)
            // If the connectivity check itself throws, the device is treated as online, so the
            // load is still attempted.
            true
        }
        if (!connected) {
            showState(ListState.NoConnection)
            return
        }
        // Stopping here when there is no token keeps loadFriends, which dereferences the token
        // with !!, from running without an account.
        if (account.token == null) {
            showState(ListState.NoAccount)
            return
        }
        stateContainer.hide()
        contentContainer.show()

        loadFriends()
    }

    override fun onResume() {
        super.onResume()
        // The account is reread on every resume so sign-in or sign-out elsewhere is reflected
        // before the checks run.
        account = global().account
        checkNetworkState()
    }

    fun onRetryClick(view: View) {
        checkNetworkState()
    }

    fun onErrorCancel(di: DialogInterface) {
        errorDialogShown = false
    }

    fun onErrorDismiss(di: DialogInterface) {
        errorDialogShown = false
    }

    private fun showState(type: ListState) {
        contentContainer.hide()
        stateContainer.show()
        when (type) {
            ListState.NoConnection -> {
                stateIcon.setIconRes(R.drawable.state_wifi)
                stateMessage.setText(R.string.connectionError)
                stateButton.setText(R.string.actionRetry)
                stateButton.setOnClickListener { view -> onRetryClick(view) }
                return
            }
            ListState.NoAccount -> {
                stateIcon.setIconRes(R.drawable.state_friend)
                stateMessage.setText(R.string.msgFriendsWelcome)
                stateButton.setText(R.string.actionSignIn)
                stateButton.setOnClickListener(FriendsAuthClickListener(this))
                emptyStateShown = true
                invalidateOptionsMenu()
                return
            }
            ListState.NoFriends -> {
                stateIcon.setIconRes(R.drawable.state_people)
                stateMessage.setText(R.string.msgNoFriends)
                stateButton.setText(R.string.actionFind)
                stateButton.setOnClickListener(FriendsFindSecondClickListener(this))
                return
            }
        }
    }

    private fun showError(throwable: Throwable) {
        // One dialog at a time. When both requests in loadFriends fail, only the first error is
        // shown. The flag is cleared again on dismiss or cancel.
        if (errorDialogShown) return
        val message: String = when (throwable) {
            is IOException -> getString(R.string.connectionError)
            else -> try {
                // A non-IOException message is first looked up as a string resource name. If that
                // lookup throws, the raw message is shown, or the generic error text when there is
                // none.
                throwable.message?.let { getStringByName(it) }
                    ?: getString(R.string.Error)
            } catch (ignored: Exception) {
                throwable.message ?: getString(R.string.Error)
            }
        }
        AlertDialog.Builder(this@FriendsActivity).setCancelable(true).setNegativeButton(getString(R.string.msgClose), FriendsDismissListener.instance).setOnDismissListener({ di -> onErrorDismiss(di) }).setOnCancelListener({ di -> onErrorCancel(di) }).setMessage(message).show()
        // The flag is set after show(), so a later error is ignored until this dialog closes.
        errorDialogShown = true
    }

}
