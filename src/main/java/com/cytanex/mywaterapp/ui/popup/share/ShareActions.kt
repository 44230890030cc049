package com.cytanex.mywaterapp.ui.popup.share

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.core.content.FileProvider
import com.cytanex.libanalytics.Analytics.SharingFrom
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.databinding.FragmentShareBinding
import com.cytanex.mywaterapp.other.AnalyticsTracker.track
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.extensions.getStringByName
import com.cytanex.mywaterapp.other.sharing.Network
import com.cytanex.mywaterapp.other.sharing.ShareType

/**
 * The popup's title: what is shared, by where sharing was opened from.
 */
fun SharingFrom.setText(title: TextView) {
    title.setText(
        when (this) {
            SharingFrom.Advice -> R.string.shareTipsBtn
            SharingFrom.Achievement -> R.string.shareAwardBtn
            SharingFrom.Digest2022 -> R.string.shareApp
            else -> R.string.activity_social_sharing
        }
    )
}

/**
 * Hands what the type names to the network's app: a text, or the digest's picture. Where that app
 * is missing, and for Other, the user picks the app.
 */
fun Network.share(vb: FragmentShareBinding, shareType: ShareType) {
    val context = vb.root.context
    val intent = Intent(Intent.ACTION_SEND)
    if (shareType is ShareType.Digest2022) {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileProvider", shareType.bitmapFile)
        intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    } else {
        intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareType.text(context))
    }
    when (this) {
        Network.Instagram -> intent.setPackage("com.instagram.android")
        Network.Facebook -> intent.setPackage("com.facebook.katana")
        Network.WhatsApp -> intent.setPackage("com.whatsapp")
        Network.Other -> {}
    }
    context.startActivity(
        if (intent.`package` != null && intent.resolveActivity(context.packageManager) != null) intent
        else Intent.createChooser(intent.setPackage(null), context.getString(titleId))
    )
    track("successfulSharing", "provider" to analyticsClass.analyticsValue)
}

/**
 * The text of a share, in the wording for the user's gender, with the app's store link.
 */
private fun ShareType.text(context: Context): String {
    val male = AppPreferences.getWaterPrefs().gender == context.getString(R.string.male)
    val link = context.getString(R.string.google_app_link)
    return when (this) {
        is ShareType.Achievement -> context.getString(
            if (male) R.string.achivmentTextShareFacebookM else R.string.achivmentTextShareFacebookF
        ).format(context.getStringByName(achievement.titleName), link)
        is ShareType.Advice -> context.getStringByName(textKey) + " " + link
        else -> context.getString(if (male) R.string.socialShareTextFbM else R.string.socialShareTextFbF) + " " + link
    }
}
