/*
 * Runs an OAuth authorization-code flow. startAuthorization opens the authorize URL in a Custom
 * Tab or a browser. handleRedirect checks the returning URI, exchanges the code, and stores the
 * token only if every requested scope was granted. fetchAuthResult later swaps the stored refresh
 * token for a new token, and logout revokes the access token before clearing storage. A redirect
 * is accepted only when its state matches this instance's nonce, so the same manager instance must
 * start the flow and handle the redirect.
 */
package com.velsavo.fitbitauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.velsavo.fitbitauth.api.AuthApi
import com.velsavo.fitbitauth.api.ErrorResponse
import com.velsavo.fitbitauth.data.AuthorizationConfiguration
import com.velsavo.fitbitauth.data.FitbitAccessToken
import com.velsavo.fitbitauth.exceptions.FitbitNotAuthenticatedException
import com.velsavo.fitbitauth.exceptions.NotAllowedRequiredScopesException
import com.velsavo.fitbitauth.result.ApiResult
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import saschpe.android.customtabs.CustomTabsHelper

class FitbitAuthManager(
    appContext: Context,
    private val authConfig: AuthorizationConfiguration,
    private val customTabsIntent: CustomTabsIntent = CustomTabsIntent.Builder().apply {
        /**
         * Default tab shows the page title and uses a fixed toolbar color; callers can supply
         * their own intent instead.
         */
        setToolbarColor(0xFFFEFEFE.toInt())
        setShowTitle(true)
    }.build(),
    okHttpClient: OkHttpClient = OkHttpClient.Builder().apply {
        // The manager always builds its AuthApi from this client, whether it is the default or one
        // passed in.
        connectTimeout(30, TimeUnit.SECONDS)
        readTimeout(30, TimeUnit.SECONDS)
        writeTimeout(30, TimeUnit.SECONDS)
    }.build()
) {
    private val tokenStorage = TokenStorage(appContext)
    private val authApi = AuthApi(okHttpClient)
    // Only fetchAuthResult takes this lock.
    private val refreshLock = Mutex()
    // Random 256-bit hex nonce sent as the OAuth "state" parameter
    private val stateNonce = ByteArray(32).also { SecureRandom().nextBytes(it) }
        .joinToString("") { "%02x".format(it) }

    @Synchronized
    fun <A> handleRedirect(activity: A, intent: Intent) where A : LifecycleOwner, A : AuthResultListener {
        // An intent without data is ignored, and the listener is never called.
        val uri = intent.data ?: return
        val uriNoParam = "${uri.scheme}://${uri.host}"
        val state = uri.getQueryParameter("state").orEmpty()
        // On a mismatch nothing happens. A missing state becomes an empty string, which never
        // equals the 64-character hex nonce.
        if (uriNoParam.equals(authConfig.clientCredentials.redirectUrl, ignoreCase = true) && state == stateNonce) {
            val queryErrorCode = uri.getQueryParameter("error")
            val queryErrorDescription = uri.getQueryParameter("error_description").orEmpty()
            // An error parameter takes priority, and any code in the same URI is ignored.
            if (queryErrorCode != null) {
                activity.onAuthResult(
                    AuthResult.Errors(
                        listOf(
                            ErrorResponse.ApiError(
                                errorType = queryErrorCode,
                                message = queryErrorDescription
                            )
                        )
                    )
                )
            } else {
                val code = uri.getQueryParameter("code")!!
                // The exchange runs in the activity's lifecycleScope: if the activity is destroyed
                // first, onAuthResult never fires. The lock covers only this launch, not the exchange.
                activity.lifecycleScope.launch {
                    // The exchange runs on IO. The listener is then called back on the
                    // lifecycleScope dispatcher, not on the IO thread.
                    when (val result = withContext(Dispatchers.IO) {
                        authApi.exchangeCode(code, authConfig)
                    }) {
                        is ApiResult.Success -> {
                            val grantedScopes = result.token.scopes
                            // Requested {activity, heart} with granted {activity} leaves {heart},
                            // so the result is a Failure and the token is not saved.
                            val notAllowedScopes = authConfig.scopes.toMutableSet().apply {
                                removeAll(grantedScopes)
                            }
                            if (notAllowedScopes.isEmpty()) {
                                tokenStorage.save(result.token)
                                activity.onAuthResult(AuthResult.Success)
                            } else {
                                activity.onAuthResult(AuthResult.Failure(NotAllowedRequiredScopesException(notAllowedScopes.toList())))
                            }
                        }
                        is ApiResult.Error -> activity.onAuthResult(AuthResult.Errors(result.error.errors))
                        is ApiResult.Crashed -> activity.onAuthResult(AuthResult.Failure(result.throwable))
                    }
                }
            }
        }
    }

    val isSignedIn: Boolean
        get() = try {
            // Reads storage on each access and never refreshes. A token that is stored but expired
            // reports false, as does an empty store.
            !tokenStorage.getToken().isExpired
        } catch (e: FitbitNotAuthenticatedException) {
            false
        }

    fun startAuthorization(activity: Activity) {
        // response_type is already in the base string. The scope parameter is left out entirely
        // when no scopes are configured.
        val uri = Uri.parse(authConfig.authorizationServer + "/oauth2/authorize?response_type=code").buildUpon()
            .appendQueryParameter("client_id", authConfig.clientCredentials.clientId)
            .appendQueryParameter("redirect_uri", authConfig.clientCredentials.redirectUrl)
            .apply {
                if (authConfig.scopes.isNotEmpty()) {
                    appendQueryParameter("scope", authConfig.scopes.joinToString(" "))
                }
            }
            .appendQueryParameter("expires_in", authConfig.expiresIn.toString())
            .appendQueryParameter("state", stateNonce)
            .build()
        // Falls back to a plain browser intent when no Custom Tabs provider is installed
        val packageName = CustomTabsHelper.getPackageNameToUse(activity)
        if (packageName == null) {
            val browserIntent = Intent(Intent.ACTION_VIEW)
            browserIntent.data = uri
            activity.startActivity(browserIntent)
        } else {
            // Overwrites referrer, package and data on the shared intent at each call.
            customTabsIntent.intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + activity.packageName))
            customTabsIntent.intent.setPackage(packageName)
            customTabsIntent.intent.data = uri
            ContextCompat.startActivity(activity, customTabsIntent.intent, null)
        }
    }

    // One refresh at a time: a refresh token is good for one use only.
    suspend fun fetchAuthResult(): AuthResult = refreshLock.withLock {
        // If getToken throws, such as the FitbitNotAuthenticatedException that isSignedIn catches,
        // the exception leaves this method instead of becoming a Failure.
        when (val result = withContext(Dispatchers.IO) {
            authApi.refreshToken(tokenStorage.getToken().refreshToken, authConfig)
        }) {
            is ApiResult.Success -> {
                // Replacing the stored token means the next refresh uses the newly issued refresh
                // token. Scopes are not rechecked here.
                tokenStorage.save(result.token)
                AuthResult.Success
            }
            is ApiResult.Error -> AuthResult.Errors(result.error.errors)
            is ApiResult.Crashed -> AuthResult.Failure(result.throwable)
        }
    }

    fun getToken(): FitbitAccessToken {
        // Performs no expiry check or refresh. Callers use isSignedIn or fetchAuthResult first if
        // they need a fresh token.
        return tokenStorage.getToken()
    }

    @Synchronized
    fun logout() {
        // revoke runs on the calling thread with no dispatcher switch. Storage is cleared only
        // after it returns, so an exception from revoke leaves the token stored.
        authApi.revoke(tokenStorage.getToken().accessToken, authConfig)
        tokenStorage.clear()
    }
}
