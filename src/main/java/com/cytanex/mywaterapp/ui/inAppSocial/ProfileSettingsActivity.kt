/*
 * Fills the form from the account stored in preferences and loads the saved avatar from the server
 * with Glide. A newly picked image is decoded, shown and uploaded at once on lifecycleScope. The
 * text fields go to the server only when the toolbar's done item is tapped. Both jobs run through
 * objects built with this activity.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.api.ApiService
import com.cytanex.mywaterapp.data.entity.Account
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.ui.base.deprecated.BaseActivity
import kotlinx.coroutines.launch

/**
 * Edits the signed-in user's e-mail, login and name (saved from the toolbar's done action) and
 * avatar (sent as soon as one is picked).
 */
class ProfileSettingsActivity : BaseActivity() {

    /**
     * Read once, when the activity object is created; later changes to the stored account are not
     * seen here.
     */
    val account: Account = AppPreferences.getWaterPrefs().account
    private var avatarBitmap: Bitmap? = null

    fun getEmailField(): EditText = findView(R.id.et_email)

    fun getLoginField(): EditText = findView(R.id.et_login)

    fun getNameField(): EditText = findView(R.id.et_name)

    fun getAvatarView(): ImageView = findView(R.id.profile_avatar)

    fun getAvatarBitmap(): Bitmap? = avatarBitmap

    override fun getLayoutResId(): Int = R.layout.activity_profile_settings

    override fun initViews() {
        initToolbar(getString(R.string.profile), 0f)
        getEmailField().setText(account.userEmail)
        getLoginField().setText(account.userLogin)
        getNameField().setText(account.userName)
        if (account.userAva.isNotEmpty()) {
            // Only a stored avatar name is fetched, from the server's /images/ava/ path; SOURCE
            // caches the downloaded original on disk.
            Glide.with(this).load(ApiService.URL + "/images/ava/" + account.userAva).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(AvatarBitmapTarget(this, getAvatarView()))
        }
        getAvatarView().setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_AVATAR)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled pick or a result with no URI changes nothing.
        if (requestCode == REQUEST_AVATAR && resultCode == RESULT_OK && uri != null) {
            avatarBitmap = contentResolver.openInputStream(uri)?.use(BitmapFactory::decodeStream)
            getAvatarView().setImageBitmap(avatarBitmap)
            // The upload starts as soon as the picked image is shown, with no confirm step.
            lifecycleScope.launch { UpdateAvatarLambda(this@ProfileSettingsActivity)() }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_done, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.activity_done_menu_background) {
            // Only the done item saves the text fields; every other item goes to the base class.
            lifecycleScope.launch { UpdateAccountDataLambda(this@ProfileSettingsActivity)() }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private companion object {
        const val REQUEST_AVATAR = 8
    }
}
