// Part of the Twitter Kit stand-in (see ../Twitter.kt): sessions, tokens and callbacks.
package com.twitter.sdk.android.core

abstract class AuthToken

class TwitterAuthToken(@JvmField val token: String?, @JvmField val secret: String?) : AuthToken()

open class Session<T : AuthToken>(val authToken: T?)

class TwitterSession(authToken: TwitterAuthToken?) : Session<TwitterAuthToken>(authToken)

/** Holds the signed-in session: none, as nobody signs in here. */
class SessionManager<T : Session<*>> {
    val activeSession: T? = null
}

class Result<T>(@JvmField val data: T)

class TwitterException(message: String) : RuntimeException(message)

abstract class Callback<T> {
    abstract fun success(result: Result<T>)
    abstract fun failure(exception: TwitterException)
}
