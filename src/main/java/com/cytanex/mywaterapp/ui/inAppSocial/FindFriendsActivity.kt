/*
 * Drives a friend-search screen: the user types a name or signs in with Facebook or VK, and the
 * matches are listed in a RecyclerView backed by UserDelegate. Text search calls
 * ApiRouter.Social.findFriends, while social search takes the provider's access token (from the
 * current session or from a login result passed through onActivityResult) into searchFriends,
 * which checks connectivity before calling findFriendsFromSocial. Both paths send the stored
 * account's token and userId. A text search that finds people fades out the social buttons and
 * sets exitPending, so the next back or navigation press brings the buttons back instead of
 * closing the screen.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.preference.PreferenceManager
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.AccessToken
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.UserDelegate
import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.responses.water.FriendsResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.data.entity.Account
import com.cytanex.mywaterapp.data.entity.User
import com.cytanex.mywaterapp.other.extensions.getDrawableCompat
import com.cytanex.mywaterapp.other.extensions.getStringByName
import com.cytanex.mywaterapp.other.extensions.isFacebookLoggedIn
import com.cytanex.mywaterapp.other.extensions.launchInMainImmediateScope
import com.cytanex.mywaterapp.other.extensions.registerFacebookLoginCallback
import com.cytanex.mywaterapp.other.extensions.setClickListeners
import com.cytanex.mywaterapp.other.extensions.setCompoundDrawablesIntrinsic
import com.cytanex.mywaterapp.other.AppPreferences.getWaterPrefs as global
import com.cytanex.mywaterapp.ui.base.deprecated.BaseActivity
import com.cytanex.mywaterapp.view.BackCloseEditText
import com.vk.sdk.VKAccessToken
import com.vk.sdk.VKCallback
import com.vk.sdk.VKSdk
import com.vk.sdk.api.VKError
import java.io.IOException
import java.util.Locale

class FindFriendsActivity : BaseActivity(),
    View.OnClickListener {

    private val toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.friendsRecyclerView) }
    private val rootLayout by lazy { findViewById<RelativeLayout>(R.id.rootFindFriends) }
    private val searchInput by lazy { findViewById<BackCloseEditText>(R.id.search_for_friends) }
    private val searchButton by lazy { findViewById<Button>(R.id.search_friends_button) }
    private val buttonsLayout by lazy { findViewById<LinearLayout>(R.id.find_friends_buttons) }
    private val facebookFab by lazy { findViewById<FloatingActionButton>(R.id.facebook_fab) }
    private val vkFab by lazy { findViewById<FloatingActionButton>(R.id.vk_fab) }

    /**
     * Captured when the activity object is built. Every request sends its token with !!, so a null
     * token throws at the call site instead of sending a request.
     */
    internal val account: Account = global().account
    /**
     * The same instance is registered for the login callback in loginWithFacebook and fed every
     * result in onActivityResult; that link is what lets a finished Facebook login reach the
     * callback.
     */
    private val callbackManager by lazy { CallbackManagerImpl() }
    private val friendsAdapter by lazy { UserDelegate() }

    // true when the language selected in the app is Arabic
    private val arabicLocale by lazy {
        // The device language is the fallback, so with no stored choice a device set to Arabic
        // also counts as Arabic.
        val language = Locale.getDefault().language
        PreferenceManager.getDefaultSharedPreferences(this)
            .getString("LocaleHelper.SelectedLanguage", language)!! == "ar"
    }

    /**
     * Set true only after a successful text search has hidden the buttons; fadeInButtons sets it
     * false again. While true, back and navigation presses restore the buttons instead of leaving.
     */
    internal var exitPending = false

    override fun getLayoutResId() = R.layout.activity_find_friends

    override fun initViews() {
        initToolbar(getString(R.string.find_friends_title), 0f)
        setAppBarElevation(2f)

        // Only ACTION_DOWN is consumed, so a tap on empty space hides the keyboard once per touch;
        // performClick keeps the click reported for accessibility.
        rootLayout.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                hideKeyboard()
                rootLayout.performClick()
                return@setOnTouchListener true
            }
            false
        }

        // Swaps the field's icon between selected and unselected as focus changes. For Arabic the
        // icon goes in the end slot, and otherwise it is passed as the first argument, so it stays
        // on the leading side of the text.
        searchInput.onFocusChangeListener = View.OnFocusChangeListener { view, b ->
            if (view.id == R.id.search_for_friends) {
                if (arabicLocale) {
                    searchInput.setCompoundDrawablesIntrinsic(
                        end = getDrawableCompat(if (b) R.drawable.usr_name_selected else R.drawable.usr_name_unselected)
                    )
                } else {
                    searchInput.setCompoundDrawablesIntrinsic(
                        getDrawableCompat(if (b) R.drawable.usr_name_selected else R.drawable.usr_name_unselected)
                    )
                }
            }
        }
        // Sets the starting icon using the same side rule, because the focus listener only runs
        // once focus changes.
        if (arabicLocale) {
            searchInput.setCompoundDrawablesIntrinsic(
                end = getDrawableCompat(R.drawable.usr_name_unselected)
            )
        } else {
            searchInput.setCompoundDrawablesIntrinsic(
                getDrawableCompat(R.drawable.usr_name_unselected)
            )
        }

        // Keyboard actions map onto screen actions: back drops focus, the search key acts like a
        // tap on the search button, and done only hides the keyboard.
        searchInput.backPressedListener = object : BackCloseEditText.BackPressedListener() {
            override fun onBackPressed(editText: BackCloseEditText) {
                searchInput.clearFocus()
            }

            override fun onSearch() {
                searchButton.callOnClick()
            }

            override fun onDone() {
                hideKeyboard()
            }
        }

        toolbar.apply {
            title = getString(R.string.find_friends_toolbar)
            // The icon shown here is swapped for a zoom-out variant while exitPending is true and
            // restored by fadeInButtons.
            setNavigationIcon(if (arabicLocale) R.drawable.ic_back else R.drawable.ic_close)
            setNavigationOnClickListener {
                if (exitPending) {
                    this@FindFriendsActivity.launchInMainImmediateScope {
                        buttonsLayout.visibility = View.VISIBLE
                        fadeInButtons()
                    }
                } else {
                    this@FindFriendsActivity.onBackPressed()
                }
            }
            elevation = 2f
        }
        recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@FindFriendsActivity)
            adapter = friendsAdapter
        }
        // The activity is the shared listener, and onClick tells the three buttons apart by view
        // id.
        setClickListeners(
            searchButton,
            facebookFab,
            vkFab
        )
        // Registers the callback when the views are set up, before any Facebook login can be
        // started from the FAB.
        loginWithFacebook()
    }

    private fun loginWithFacebook() {
        val loginManager = LoginManager.getInstance()
        // On a successful login, the new access token goes straight into a social search with
        // provider "fb".
        loginManager.registerFacebookLoginCallback(callbackManager
            ) { result ->
                val fbAccessToken = result.accessToken.token
                searchFriends("fb", fbAccessToken)
            }
    }

    @SuppressLint("NewApi")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is offered to VK first and then to the Facebook callback manager, so
        // whichever SDK started the login gets its token. A VK token starts a "vk" search, and VK
        // errors are ignored.
        VKSdk.onActivityResult(requestCode, resultCode, data, object : VKCallback<VKAccessToken> {
            override fun onResult(res: VKAccessToken) {
                val token = res.accessToken
                searchFriends("vk", token)
            }

            override fun onError(e: VKError) {}
        })
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Mirrors the toolbar navigation handler, so both exits treat the hidden-button state the
        // same way.
        if (exitPending) {
            this@FindFriendsActivity.launchInMainImmediateScope {
                buttonsLayout.visibility = View.VISIBLE
                fadeInButtons()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(view: View) {
        // The keyboard is hidden before every button action, including the social logins.
        hideKeyboard()
        when (view.id) {
            R.id.search_friends_button -> {
                // Read before launching, so later edits do not change a search already in
                // progress.
                val query = searchInput.text.toString()
                this@FindFriendsActivity.launchInMainImmediateScope {
                    val results = ApiRouter.Social.findFriends(
                        query,
                        account.token!!,
                        account.userId.toString()
                    )
                    when (results) {
                        is WaterResult.Success -> {
                            // Assumes a successful response carries a FriendsResponse; any other
                            // type makes the cast throw.
                            val friendsResponse = results.data as FriendsResponse
                            // With no matches only a dialog is shown: the list, buttons and
                            // exitPending stay as they were.
                            if (friendsResponse.users.isEmpty()) {
                                showMessageDialog(getString(R.string.search_results_empty))
                            } else {
                                searchInput.clearFocus()
                                friendsAdapter.setItems(friendsResponse.users)
                                this@FindFriendsActivity.launchInMainImmediateScope {
                                    // Visible is set first so the fade always starts from a shown
                                    // layout. After 50 ms the layout is GONE, the icon switches to
                                    // the zoom-out variant and exitPending becomes true.
                                    buttonsLayout.visibility = View.VISIBLE
                                    buttonsLayout.animate().alpha(0f)
                                        .setDuration(50)
                                        .setListener(object : AnimatorListenerAdapter() {
                                            override fun onAnimationEnd(animation: Animator?) {
                                                super.onAnimationEnd(animation)
                                                buttonsLayout.visibility = View.GONE
                                                toolbar.setNavigationIcon(if (arabicLocale) R.drawable.ic_back_zoom_out else R.drawable.ic_close_zoom_out)
                                                exitPending = true
                                            }
                                        }).start()
                                }
                            }
                        }
                        is WaterResult.Error -> {
                            showError(results.exception)
                        }
                    }
                }
            }
            R.id.facebook_fab -> {
                // With a live Facebook session the current token is used at once. Otherwise a
                // login is started and its result arrives through onActivityResult and the
                // registered callback.
                if (isFacebookLoggedIn()) {
                    searchFriends("fb", AccessToken.getCurrentAccessToken()!!.token)
                } else {
                    LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "user_friends", "email"))
                }
            }
            R.id.vk_fab -> {
                // Same pattern for VK: reuse the current token if logged in, or else start a login
                // whose result comes back through onActivityResult.
                if (VKSdk.isLoggedIn()) {
                    searchFriends("vk", VKAccessToken.currentToken().accessToken)
                } else {
                    VKSdk.login(this, "wall", "photos", "offline")
                }
            }
        }
    }

    /**
     * Connectivity counts as present if the active network is connected, connecting or available.
     * If there is no active network, it also counts when the mobile or Wi-Fi network is connected
     * or connecting.
     */
    private fun searchFriends(social: String, token: String) = this.launchInMainImmediateScope {
        var connected = false
        try {
            val manager = MWApplication.requireInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = manager.activeNetworkInfo
            connected = if (activeNetworkInfo != null
                && (activeNetworkInfo.isConnectedOrConnecting || activeNetworkInfo.isAvailable)
            ) {
                true
            } else {
                manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.isConnectedOrConnecting == true
                        || manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isConnectedOrConnecting == true
            }
        } catch (e: Exception) {
            // a failing check does not block the request
            Log.e("Network.class", e.message, e)
            connected = true
        }
        // With no network an error dialog is shown and the coroutine returns before any progress
        // indicator or request.
        if (connected) {
            showProgress()
        } else {
            showErrorDialog()
            return@launchInMainImmediateScope
        }
        // Only "fb" and "vk" are accepted; any other provider string throws instead of making a
        // request.
        val result = if (social == "fb" || social == "vk") {
            ApiRouter.Social.findFriendsFromSocial(social,
                token,
                account.token!!,
                account.userId.toString()
            )
        } else {
            throw IllegalArgumentException("Unknown social network provider!")
        }
        // The progress indicator is hidden before either outcome is handled, so neither a result
        // nor an error dialog appears under it.
        hideProgress()
        when (result) {
            is WaterResult.Success -> {
                showFriends((result.data as FriendsResponse).users)
            }
            is WaterResult.Error -> {
                // Social-search failures are printed as well as shown, unlike text-search
                // failures.
                result.exception.printStackTrace()
                showError(result.exception)
            }
        }
    }

    /**
     * Shared by the social path. An empty list gives a "nobody found" dialog, and it does not
     * touch the buttons or exitPending.
     */
    internal fun showFriends(users: List<User>) {
        if (users.isEmpty()) {
            showMessageDialog(getString(R.string.nobodyFoundSocial))
        } else {
            friendsAdapter.setItems(users)
            this@FindFriendsActivity.launchInMainImmediateScope {
                // Layout is requested again after the items change, because the RecyclerView was
                // set up with setHasFixedSize(true).
                recyclerView.requestLayout()
            }
        }
    }

    internal fun showError(throwable: Throwable) {
        // An IOException maps to the generic connection message. Any other message is looked up as
        // a string resource name; if the lookup throws, the raw message is shown, and a null
        // message gives an empty dialog text.
        val errorMessage = when (throwable) {
            is IOException -> {
                getString(R.string.connectionError)
            }
            else -> {
                try {
                    val code = throwable.message
                    if (code != null) getStringByName(code) else ""
                } catch (e: Exception) {
                    throwable.message ?: ""
                }
            }
        }
        showMessageDialog(errorMessage)
    }

    internal fun fadeInButtons() {
        // Reverses the 50 ms fade-out over 150 ms. Only when the fade ends are the normal
        // navigation icon and exitPending = false restored, so a press during the fade still takes
        // the restore branch.
        buttonsLayout.animate().alpha(1f).setDuration(150)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    buttonsLayout.visibility = View.VISIBLE
                    toolbar.setNavigationIcon(if (arabicLocale) R.drawable.ic_back else R.drawable.ic_close)
                    exitPending = false
                }
            }).start()
    }

    fun requireSearchEditText(): BackCloseEditText = searchInput

    fun requireButtonsLayout(): LinearLayout = buttonsLayout

    companion object {
        /**
         * Only forwards to the instance accessor of the activity passed in.
         */
        fun requireButtonsLayout(activity: FindFriendsActivity): LinearLayout = activity.requireButtonsLayout()
    }
}
