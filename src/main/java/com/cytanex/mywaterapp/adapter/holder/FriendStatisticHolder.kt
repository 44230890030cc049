/*
 * Binds a friend's result row: a name and percentage label, an animated progress bar with a badge
 * riding its edge, a status icon for full completion and a round avatar loaded over the network.
 * bindViews returns every view that bind can change to a neutral state: label colour and typeface,
 * progress and listener, badge position and icon, status icon and avatar visibility. A recycled
 * row therefore starts clean.
 */
package com.cytanex.mywaterapp.adapter.holder

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.deprecated.BaseViewHolder
import com.cytanex.mywaterapp.api.ApiService
import com.cytanex.mywaterapp.data.entity.FriendsStatistic
import com.cytanex.mywaterapp.data.entity.UserProfile
import com.cytanex.mywaterapp.other.extensions.hide
import com.cytanex.mywaterapp.other.extensions.setIconRes
import com.cytanex.mywaterapp.other.extensions.setTypefaceMedium
import com.cytanex.mywaterapp.other.extensions.show
import com.cytanex.mywaterapp.view.ProgressView

class FriendStatisticHolder(itemView: View) : BaseViewHolder<Any>(itemView) {

    private val lowPercentColor = -13324579
    private val highPercentColor = -1

    internal val progressView by lazy { itemView.findViewById<ProgressView>(R.id.progressView) }
    private val labelContainer by lazy { itemView.findViewById<LinearLayout>(R.id.labelContainer) }
    private val infoText by lazy { itemView.findViewById<TextView>(R.id.infoText) }
    internal val statusIcon by lazy { itemView.findViewById<ImageView>(R.id.statusImage) }
    internal val badge by lazy { itemView.findViewById<ImageView>(R.id.badge) }
    internal val avatar by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }

    init {
        // The adapter position is read at click time, so the click always reports the row
        // currently bound, not the one bound when the listener was set.
        itemView.setOnClickListener(FriendStatisticClickListener(this))
    }

    override fun bind(item: Any) {
        // The row accepts Any but casts without a check, and the profile is force-unwrapped below,
        // so another item type or a null profile throws.
        val item1 = item as FriendsStatistic
        // The percent is truncated, so 50.9 becomes 50 and still takes the low-percent label
        // colour.
        val fullPercent = item1.percent.toInt()
        if (fullPercent <= 50) {
            infoText.setTextColor(lowPercentColor)
        }
        var text: String = fullPercent.toString()
        text += "%"
        val name: String = UserProfile.getNameOrLogin(item1.userProfile!!)
        infoText.text = "$name - $text"
        if (UserProfile.getNameOrLogin(item1.userProfile!!).equals(
                itemView.context.getString(R.string.nav_achievement),
                ignoreCase = true
            )
        ) {
            infoText.setTypefaceMedium()
        }
        if (fullPercent > 0) {
            progressView.show()
            progressView.setProgress(fullPercent)
            if (progressView.percent >= 0.9f) {
                badge.setIconRes(R.drawable.ic_new_todo)
            }
            // During the animation the badge stays 15dp from the moving edge, computed as (15 *
            // density + 0.5) truncated, e.g. 30 px at density 2. At a percent of 0.9 or below it
            // jumps ahead of the edge once the edge reaches its left side. Above 0.9 it sits just
            // behind the edge once the edge passes its right side.
            progressView.setAnimationListener { value ->
                val density: Float = MWApplication.requireInstance().resources.displayMetrics.density
                if (progressView.percent <= 0.9f && value >= badge.left) {
                    badge.x = value + (15 * density + 0.5f).toInt()
                } else if (progressView.percent > 0.9f && value >= badge.right) {
                    badge.x = value - badge.width - (15 * density + 0.5f).toInt()
                }
                // The status icon appears only for 100% or more, and only once the edge passes 90%
                // of the bar width.
                if (value > progressView.width * 0.9f && fullPercent >= 100) {
                    statusIcon.show()
                }
            }
            progressView.animateProgress()
        } else {
            progressView.hide()
        }
        if (item1.userProfile!!.user_ava.isBlank()) {
            avatar.hide()
        } else {
            // The URL joins the API base with the stored avatar file name. SOURCE caches the
            // downloaded original on disk, and the default avatar shows while loading.
            val request = Glide.with(itemView.context)
                .load("${ApiService.URL}/images/ava/${item1.userProfile!!.user_ava}")
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.ic_avatar_default)
            val target = object : BitmapImageViewTarget(avatar){
                override fun setResource(resource: Bitmap?) {
                    // A corner radius of half the view height rounds a square view into a circle
                    // and any other shape into a pill.
                    RoundedBitmapDrawableFactory.create(itemView.resources, resource)
                        .apply { cornerRadius = avatar.height.toFloat() / 2 }
                        .let { avatar.setImageDrawable(it) }
                }
            }
            request.into(target)
        }
    }

    override fun bindViews() {
        progressView.setProgress(0)
        progressView.setAnimationListener {}
        infoText.typeface = null
        statusIcon.hide()
        // The badge starts 15dp to the right of the label container, where the animation listener
        // later picks it up.
        badge.x = labelContainer.right.toFloat() + (15 * MWApplication.requireInstance().resources.displayMetrics.density + 0.5f).toInt()
        badge.setIconRes(R.drawable.ic_sad_black)
        avatar.show()
        infoText.setTextColor(highPercentColor)
    }
}
