package com.cytanex.mywaterapp.other.sharing

import android.content.Context
import android.net.Uri
import com.cytanex.mywaterapp.R
import com.twitter.sdk.android.tweetcomposer.TweetComposer

/**
 * Opens the tweet composer with the message; like VkShareUtil, useLocalImage attaches a bundled
 * image and useAltImage picks the second one.
 */
object TwitterShare {

    @JvmStatic
    fun share(context: Context, message: String, useLocalImage: Boolean, useAltImage: Boolean) {
        val builder = TweetComposer.Builder(context).text(message)
        if (useLocalImage) {
            val image = if (useAltImage) R.drawable.commit_img2 else R.drawable.commit_img
            builder.image(Uri.parse("android.resource://${context.packageName}/$image"))
        }
        builder.show()
    }
}
