// Part of the Twitter Kit stand-in (see ../Twitter.kt): the tweet composer, as Twitter's web intent.
package com.twitter.sdk.android.tweetcomposer

import android.content.Context
import android.content.Intent
import android.net.Uri

class TweetComposer {

    class Builder(private val context: Context) {
        private var text = ""
        private var image: Uri? = null

        fun text(text: String) = apply { this.text = text }

        fun image(image: Uri) = apply { this.image = image }

        /** Opens Twitter's tweet page with the text; a web page cannot take the image. */
        fun show() {
            val uri = Uri.parse("https://twitter.com/intent/tweet").buildUpon()
                .appendQueryParameter("text", text).build()
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
