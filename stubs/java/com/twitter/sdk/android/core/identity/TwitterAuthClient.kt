// Part of the Twitter Kit stand-in (see ../../Twitter.kt): sign-in, which always fails.
package com.twitter.sdk.android.core.identity

import android.app.Activity
import android.content.Intent
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession

class TwitterAuthClient {

    fun authorize(activity: Activity, callback: Callback<TwitterSession>) {
        callback.failure(TwitterException("Twitter sign-in is not available"))
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
