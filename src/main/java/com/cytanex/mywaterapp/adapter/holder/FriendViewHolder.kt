/*
 * Shows one friend row and lets the user add or remove that friend from it. bind keeps the User,
 * shows a premium icon when havePremium is "1", loads the avatar from the server with Glide or
 * draws a round fallback icon, and shows user_name or, if blank, user_login. Row taps go to a
 * FriendClickListener, while the two heart views go to onClick. onClick checks connectivity, calls
 * ApiRouter.Social with the bound user's id and the Account's token and id, and on success
 * notifies clickListener as a CompletableProgressListener; without a connection it shows a
 * dismissible dialog.
 */
package com.cytanex.mywaterapp.adapter.holder

import android.content.Context
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.deprecated.BaseViewHolder
import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.ApiService
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.callback.CompletableProgressListener
import com.cytanex.mywaterapp.data.entity.Account
import com.cytanex.mywaterapp.data.entity.User
import com.cytanex.mywaterapp.other.BitmapUtils
import com.cytanex.mywaterapp.other.extensions.disable
import com.cytanex.mywaterapp.other.extensions.enable
import com.cytanex.mywaterapp.other.extensions.getColor
import com.cytanex.mywaterapp.other.extensions.launchInMainScope
import com.bumptech.glide.load.engine.DiskCacheStrategy

class FriendViewHolder(
    itemView: View,
    private val account: Account
) : BaseViewHolder<User>(itemView), View.OnClickListener {
    companion object {
        const val INITIAL_STATE = 0
    }

    internal val avatarImage: ImageView by lazy { itemView.findViewById<ImageView>(R.id.FRIEND_AVATAR_IMAGE) }
    private val premiumIcon: ImageView by lazy { itemView.findViewById<ImageView>(R.id.PREMIUM_ICON) }
    private val addButton: ImageView by lazy { itemView.findViewById<ImageView>(R.id.FRIEND_HEART_FULL) }
    private val removeButton: ImageView by lazy { itemView.findViewById<ImageView>(R.id.FRIEND_HEART_EMPTY) }
    private val nameView: TextView by lazy { itemView.findViewById<TextView>(R.id.T25) }

    /**
     * Null until the first bind; onClick makes no request while it is null.
     */
    private var user: User? = null

    /**
     * Row taps and heart taps use separate listeners, so the heart taps arrive at onClick below.
     */
    init {
        itemView.setOnClickListener(
            FriendClickListener(
                this
            )
        )
        addButton.setOnClickListener(this)
        removeButton.setOnClickListener(this)
    }

    /**
     * Clears what bind may leave from a previous row: bind only ever turns the premium icon on, so
     * hiding it for non-premium users depends on this reset.
     */
    override fun bindViews() {
        avatarImage.setImageBitmap(null)
        premiumIcon.visibility = View.GONE
        nameView.text = null
    }

    override fun bind(item: User) {
        this.user = item

        // Any value other than the exact string "1", null included, counts as not premium.
        val premium = item.havePremium == "1"
        if (premium) premiumIcon.visibility = View.VISIBLE

        // With no avatar name, a bundled icon is decoded, made circular and given a border of 2 in
        // colorFacebook; otherwise the image is fetched from ApiService.URL + "/images/ava/" +
        // user_ava, so user_ava "a.png" gives ApiService.URL followed by "/images/ava/a.png".
        if (item.user_ava.isNullOrEmpty()) {
            val source =
                BitmapFactory.decodeResource(itemView.resources, R.drawable.account_circle_black_48dp)
            val builder = BitmapUtils.BitmapUtilsBuilder(source)
            builder.circle()
            builder.border(2, getColor(R.color.colorFacebook))
            val bitmap = builder.getResult()
            avatarImage.setImageBitmap(bitmap)
        } else {
            // DiskCacheStrategy.SOURCE keeps the downloaded original on disk, and the bitmap goes
            // to a FriendAvatarTarget that holds this holder and the avatar view.
            Glide.with(itemView.context)
                .load(ApiService.URL + "/images/ava/" + item.user_ava)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .animate(R.anim.fade_in)
                .into(FriendAvatarTarget(this, avatarImage))
        }

        // A null or empty user_name falls back to user_login, so a friend with only a login still
        // gets a label.
        val flag = item.user_name.isNullOrEmpty()
        val name = if (flag) item.user_login else item.user_name
        nameView.text = name
    }

    /**
     * Handles only the two heart ids; any other id matches no branch and nothing happens. The two
     * branches differ only in the ApiRouter call and the dialog's negative-button listener.
     */
    override fun onClick(view: View) {
        val code = view.id
        when (code) {
            R.id.FRIEND_HEART_EMPTY -> {
                // No active network, or one that is neither connecting nor available, moves on to
                // the mobile and then Wi-Fi entries; since && binds before ||, an active network
                // with isConnectedOrConnecting false but isAvailable true still counts as
                // connected.
                var isConnected = false
                try {
                    val connectivityManager =
                        MWApplication.requireInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val networkInfo = connectivityManager.activeNetworkInfo
                    if (networkInfo == null || !networkInfo.isConnectedOrConnecting && !networkInfo.isAvailable) {
                        val mobileInfo = connectivityManager.getNetworkInfo(
                            ConnectivityManager.TYPE_MOBILE
                        )
                        // A mobile network that is connecting is enough; only when it is missing
                        // or idle does Wi-Fi decide the result.
                        if (mobileInfo == null || !mobileInfo.isConnectedOrConnecting) {
                            val wifiInfo = connectivityManager.getNetworkInfo(
                                ConnectivityManager.TYPE_WIFI
                            )
                            isConnected = wifiInfo != null && wifiInfo.isConnectedOrConnecting
                        } else {
                            isConnected = true
                        }
                    } else {
                        isConnected = true
                    }
                } catch (e: Exception) {
                    Log.e("Network.class", e.message, e)
                    // A failed check is treated as connected
                    isConnected = true
                }
                if (isConnected) {
                    // Returning here skips the request, and no dialog follows because this branch
                    // runs only when connected.
                    val user = user ?: return
                    // Both hearts stay disabled during the request so a second tap cannot start
                    // another one, and are re-enabled before the result is checked, so they come
                    // back after success and error alike.
                    launchInMainScope {
                        addButton.disable()
                        removeButton.disable()
                        // account.token must be non-null here, because the cast to String throws
                        // on null.
                        val result = ApiRouter.Social.removeFriend(
                            user.user_id,
                            account.token as String,
                            account.userId.toString()
                        )
                        addButton.enable()
                        removeButton.enable()
                        // On success clickListener is cast to a nullable
                        // CompletableProgressListener: when it is null nothing is called, and an
                        // object of any other type throws ClassCastException. Errors are only
                        // printed and the user sees no message.
                        when (result) {
                            is WaterResult.Success<*> -> {
                                (clickListener as CompletableProgressListener?)?.onComplete()
                            }
                            is WaterResult.Error -> {
                                result.exception.printStackTrace()
                            }
                        }
                    }
                } else {
                    // Without a connection no request is made; the dialog closes on back or on the
                    // dismiss button, whose listener here is DialogCancelListener and
                    // DialogDismissListener in the add branch.
                    AlertDialog.Builder(itemView.context)
                        .setMessage(itemView.context.getString(R.string.i_require_connection))
                        .setCancelable(true)
                        .setNegativeButton(
                            itemView.context.getString(R.string.entertext_dialog_dismiss),
                            DialogCancelListener.INSTANCE
                        )
                        .show()
                }
            }
            // Same steps as the branch above, but this one calls addFriend.
            R.id.FRIEND_HEART_FULL -> {
                var isConnected = false
                try {
                    val connectivityManager =
                        MWApplication.requireInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val networkInfo = connectivityManager.activeNetworkInfo
                    if (networkInfo == null || !networkInfo.isConnectedOrConnecting && !networkInfo.isAvailable) {
                        val mobileInfo = connectivityManager.getNetworkInfo(
                            ConnectivityManager.TYPE_MOBILE
                        )
                        if (mobileInfo == null || !mobileInfo.isConnectedOrConnecting) {
                            val wifiInfo = connectivityManager.getNetworkInfo(
                                ConnectivityManager.TYPE_WIFI
                            )
                            isConnected = wifiInfo != null && wifiInfo.isConnectedOrConnecting
                        } else {
                            isConnected = true
                        }
                    } else {
                        isConnected = true
                    }
                } catch (e: Exception) {
                    Log.e("Network.class", e.message, e)
                    // A failed check is treated as connected
                    isConnected = true
                }
                if (isConnected) {
                    val user = user ?: return
                    launchInMainScope {
                        addButton.disable()
                        removeButton.disable()
                        val result = ApiRouter.Social.addFriend(
                            user.user_id,
                            account.token as String,
                            account.userId.toString()
                        )
                        addButton.enable()
                        removeButton.enable()
                        when (result) {
                            is WaterResult.Success<*> -> {
                                (clickListener as CompletableProgressListener?)?.onComplete()
                            }
                            is WaterResult.Error -> {
                                result.exception.printStackTrace()
                            }
                        }
                    }
                } else {
                    AlertDialog.Builder(itemView.context)
                        .setMessage(itemView.context.getString(R.string.i_require_connection))
                        .setCancelable(true)
                        .setNegativeButton(
                            itemView.context.getString(R.string.entertext_dialog_dismiss),
                            DialogDismissListener.INSTANCE
                        )
                        .show()
                }
            }
        }
    }
}
