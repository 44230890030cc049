// Stand-in for Twitter Kit (sign-in and tweet composer), which no registry serves and whose
// service is gone. Plain: no user is ever signed in, sign-in always fails, and the composer hands
// the text to whatever opens Twitter's web intent.
package com.twitter.sdk.android

import com.twitter.sdk.android.core.SessionManager
import com.twitter.sdk.android.core.TwitterSession

object Twitter {
    private val sessionManager = SessionManager<TwitterSession>()

    @JvmStatic
    fun getSessionManager(): SessionManager<TwitterSession> = sessionManager
}
