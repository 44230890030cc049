/*
 * Runs in one of two modes read from the intent, and initViews uses the mode to decide which views
 * show. Each request (sign-in, sign-up, social sign-in, password reset) checks its fields, shows
 * progress and runs on lifecycleScope. The three sign-in kinds end in onAccountResult, which
 * stores the account and then hands on to a result handler, or on failure hides progress and shows
 * an error. Results from other activities come back through onActivityResult, where the avatar
 * picker is told apart by its request code and every other result goes to the VK and Facebook
 * login SDKs.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.facebook.login.LoginManager
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.responses.water.AccountResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.data.entity.Account
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.extensions.hide
import com.cytanex.mywaterapp.other.extensions.registerFacebookLoginCallback
import com.cytanex.mywaterapp.other.extensions.show
import com.cytanex.mywaterapp.other.extensions.showToast
import com.cytanex.mywaterapp.ui.base.deprecated.BaseActivity
import com.vk.sdk.VKAccessToken
import com.vk.sdk.VKCallback
import com.vk.sdk.VKSdk
import com.vk.sdk.api.VKError
import java.io.IOException
import kotlinx.coroutines.launch

/**
 * Signs the user in (whatLoad 0) or up (whatLoad 1) with an e-mail and password, or with a
 * Facebook or VK account. After a sign-in the user's data is synced and the app goes on to
 * MainActivity; after a sign-up the profile opens.
 */
class AuthorizationActivity : BaseActivity(), View.OnClickListener {

    /**
     * The avatar picked for the sign-up; null when none was picked.
     */
    internal var avatarBitmap: Bitmap? = null
    /**
     * Mode from the intent extra; any value other than SIGN_UP lays out the sign-in.
     */
    private var whatLoad = 0

    /**
     * Each view is fetched on first use through its lookup object and may be null, which is why
     * the code below reaches them with ?. and listOfNotNull.
     */
    private val titleView by lazy(TextViewLookup(0, this))
    private val forgotPasswordView by lazy(TextViewLookup(1, this))
    private val privacyView by lazy(TextViewLookup(2, this))
    private val forgotPasswordButton by lazy(ButtonLookup(0, this))
    private val signInButton by lazy(ButtonLookup(1, this))
    private val signUpButton by lazy(ButtonLookup(2, this))
    private val skipButton by lazy(ButtonLookup(3, this))
    private val emailField by lazy(BackCloseEditTextLookup(0, this))
    private val loginField by lazy(BackCloseEditTextLookup(1, this))
    private val passwordField by lazy(BackCloseEditTextLookup(2, this))
    private val loginLayout by lazy(TextInputLayoutLookup(1, this))
    private val facebookFab by lazy(FabLookup(0, this))
    private val vkFab by lazy(FabLookup(1, this))
    private val avatarView by lazy(ImageViewLookup(0, this))
    /**
     * Shared with the Facebook login: initViews registers the login callback on it, and
     * onActivityResult forwards results to it.
     */
    private val callbackManager by lazy(CallbackManagerFactory.instance)

    override fun readIntentExtras() {
        // A missing extra means sign-in.
        whatLoad = intent.getIntExtra("whatLoad", SIGN_IN)
    }

    override fun getLayoutResId(): Int = R.layout.activity_authorization

    override fun initViews() {
        val signUp = whatLoad == SIGN_UP
        titleView?.setText(if (signUp) R.string.signUpButton else R.string.signIn)
        // The login and the avatar belong to the sign-up; the forgotten password and the social
        // accounts to the sign-in.
        listOfNotNull(loginLayout, avatarView, signUpButton).forEach { if (signUp) it.show() else it.hide() }
        listOfNotNull(forgotPasswordView, forgotPasswordButton, signInButton, facebookFab, vkFab)
            .forEach { if (signUp) it.hide() else it.show() }
        // One listener serves every clickable view; onClick tells them apart by view id.
        listOfNotNull(forgotPasswordButton, signInButton, signUpButton, skipButton, facebookFab, vkFab, avatarView)
            .forEach { it.setOnClickListener(this) }
        // A successful Facebook login sends its access token to the server under the provider tag
        // "fb".
        LoginManager.getInstance().registerFacebookLoginCallback(callbackManager) { result ->
            signInWithSocial("fb", result.accessToken.token)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnSignIn -> signIn()
            R.id.btnSignUp -> signUp()
            R.id.btnForgotPassword -> restorePassword()
            R.id.btnSkip -> finish()
            // The Facebook and VK logins open their own screens, and their results come back
            // through onActivityResult.
            R.id.fabFacebook -> LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email"))
            R.id.fabVk -> VKSdk.login(this, "offline")
            R.id.ivAuthAvatar -> startActivityForResult(
                Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_AVATAR
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The avatar pick returns early so the login SDKs never see it; a cancelled pick keeps the
        // earlier avatar.
        if (requestCode == REQUEST_AVATAR && resultCode == RESULT_OK) {
            data?.data?.let { uri ->
                avatarBitmap = contentResolver.openInputStream(uri)?.use(BitmapFactory::decodeStream)
                avatarView?.setImageBitmap(avatarBitmap)
            }
            return
        }
        // Every result other than the avatar pick is offered to VK first and then to Facebook's
        // callback manager.
        VKSdk.onActivityResult(requestCode, resultCode, data, object : VKCallback<VKAccessToken> {
            override fun onResult(res: VKAccessToken) {
                signInWithSocial("vk", res.accessToken)
            }

            override fun onError(e: VKError) {}
        })
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    private fun signIn() {
        val email = emailField?.text.toString().trim()
        // The password is taken as typed, spaces included, while the e-mail is trimmed.
        val password = passwordField?.text.toString()
        if (email.isEmpty() || password.isEmpty()) {
            showMessageDialog(getString(R.string.loginPasswordEmpty))
            return
        }
        showProgress()
        lifecycleScope.launch {
            // The app's first-launch date is sent with every sign-in and sign-up.
            val result = ApiRouter.Auth.signIn(email, password, AppPreferences.getWaterPrefs().firstLaunchDate)
            onAccountResult(result, AuthResultHandler(0, this@AuthorizationActivity))
        }
    }

    private fun signUp() {
        val login = loginField?.text.toString().trim()
        val email = emailField?.text.toString().trim()
        val password = passwordField?.text.toString()
        // Sign-up also needs a login; any empty field stops here, before a request is made.
        if (login.isEmpty() || email.isEmpty() || password.isEmpty()) {
            showMessageDialog(getString(R.string.loginPasswordEmpty))
            return
        }
        showProgress()
        lifecycleScope.launch {
            val result = ApiRouter.Auth.signUp(
                login, email, password, AppPreferences.getWaterPrefs().firstLaunchDate,
                AvatarJpegEncoder(this@AuthorizationActivity).encode()
            )
            // Handler mode 1 marks a sign-up and 0 a sign-in, the same numbers as SIGN_UP and
            // SIGN_IN.
            onAccountResult(result, AuthResultHandler(1, this@AuthorizationActivity))
        }
    }

    private fun signInWithSocial(provider: String, token: String) {
        showProgress()
        lifecycleScope.launch {
            // The provider tag is "fb" or "vk" as the callers pass it; the remaining arguments are
            // fixed.
            val result = ApiRouter.Auth.signInWithSocial(
                AppPreferences.getWaterPrefs().firstLaunchDate, provider, token, null, false, ""
            )
            onAccountResult(result, AuthResultHandler(0, this@AuthorizationActivity))
        }
    }

    private fun restorePassword() {
        val email = emailField?.text.toString().trim()
        if (email.isEmpty()) {
            showMessageDialog(getString(R.string.email_incorrect))
            return
        }
        showProgress()
        lifecycleScope.launch {
            val result = ApiRouter.Auth.restorePassword(email)
            // No account comes back from a reset, so progress is hidden here on either outcome.
            hideProgress()
            if (result is WaterResult.Success) showToast(R.string.emailSuccess) else showError(result)
        }
    }

    /**
     * A signed-in account is kept, then the handler takes the user on; a refused one shows why.
     */
    private fun onAccountResult(result: WaterResult<AccountResponse>, handler: (Boolean) -> Unit) {
        // The account is saved before the handler runs, so the handler already sees it; on success
        // progress is left up for the handler.
        if (result is WaterResult.Success) {
            AppPreferences.getWaterPrefs().saveAccount(Account.parseAccountData(result.data))
            handler(true)
        } else {
            hideProgress()
            showError(result)
        }
    }

    private fun showError(result: WaterResult<*>) {
        // A network failure (IOException) gets the connection message; anything else goes through
        // getErrorMessage with the generic error text as fallback. A result that is not an Error
        // passes no exception, so its message is null too.
        val exception = (result as? WaterResult.Error)?.exception
        showMessageDialog(
            if (exception is IOException) getString(R.string.connectionError)
            else getErrorMessage(exception?.message, getString(R.string.Error))
        )
    }

    /**
     * Sends the goal to the server and takes back the user's data kept there; the callback gets
     * whether that worked.
     */
    fun syncUserData(callback: (Boolean) -> Unit) {
        // The account is read once, before the launch; a missing token is sent as an empty string.
        val account = AppPreferences.getWaterPrefs().account
        lifecycleScope.launch {
            val result = ApiRouter.Sync.syncUserData(
                AppPreferences.getWaterPrefs().waterNeed, account.token.orEmpty(), account.userId.toString()
            )
            // Only a Success counts as true, and the callback is not reached if lifecycleScope is
            // cancelled first.
            callback(result is WaterResult.Success)
        }
    }

    /**
     * The signed-up profile counts as set up from now on.
     */
    fun markAuthorized() {
        AppPreferences.getWaterPrefs().profileState = 1
    }

    companion object {
        const val SIGN_IN = 0
        const val SIGN_UP = 1
        /**
         * Request code that sets the avatar pick apart from the login SDKs' results in
         * onActivityResult.
         */
        const val REQUEST_AVATAR = 7
    }
}
