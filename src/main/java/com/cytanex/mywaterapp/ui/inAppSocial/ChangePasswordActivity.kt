/*
 * Runs a change-password screen with three fields for the old password, the new password and its
 * confirmation, and sends the change through ChangePasswordCoroutine. initViews wires the fields
 * into a chain: Next moves from old to new to confirm, Done on the last field hides the keyboard,
 * and Back clears focus from the current field. The same activity also listens for focus changes
 * and swaps each field's lock icon between the accent and white versions. Pressing the done menu
 * item runs the checks in order: no blank fields, then connectivity, then matching new and confirm
 * values. Only after all three pass does it launch the coroutine, which is given this activity.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.entity.Account
import com.cytanex.mywaterapp.other.extensions.getDrawableCompat
import com.cytanex.mywaterapp.other.extensions.launchInMainImmediateScope
import com.cytanex.mywaterapp.other.extensions.setCompoundDrawablesIntrinsic
import com.cytanex.mywaterapp.other.AppPreferences.getWaterPrefs as global
import com.cytanex.mywaterapp.ui.base.deprecated.BaseActivity
import com.cytanex.mywaterapp.view.BackCloseEditText

class ChangePasswordActivity : BaseActivity(),View.OnFocusChangeListener {

    /**
     * Each view is looked up on first access rather than at construction.
     */
    private val rootLayout: LinearLayout by lazy {  findViewById<LinearLayout>(R.id.activity_change_password_linearlayout)  }
    internal val oldPasswordField: BackCloseEditText by lazy { findViewById<BackCloseEditText>(R.id.activity_change_password_edittext_oldpassword) }
    internal val newPasswordField: BackCloseEditText by lazy {  findViewById<BackCloseEditText>(R.id.activity_change_password_edittext_password)  }
    private val confirmPasswordField: BackCloseEditText by lazy {  findViewById<BackCloseEditText>(R.id.activity_change_password_edittext_passwordConfirm)  }

    /**
     * Read once from the stored preferences when the activity is created, so later changes to the
     * stored account do not show up here unless this field is reassigned.
     */
    internal var account: Account = global().account

    override fun getLayoutResId(): Int = R.layout.activity_change_password

    override fun initViews() {
        initToolbar(getString(R.string.change_password_title), 0f)

        // Consumes only ACTION_DOWN on the background, which hides the keyboard on a tap outside
        // the fields. Calling performClick keeps click handling and accessibility consistent, and
        // every other action returns false so it passes through.
        rootLayout.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                hideKeyboard()
                view.performClick()
                return@setOnTouchListener true
            }

            return@setOnTouchListener false
        }

        oldPasswordField.onFocusChangeListener = this
        // Starts with the white icon, which matches the unfocused state that onFocusChange
        // restores.
        oldPasswordField.setCompoundDrawablesIntrinsic(getDrawableCompat(R.drawable.ic_lock_outline_white_24px))
        // Back only drops focus, so the screen stays open, and Next hands focus to the following
        // field.
        oldPasswordField.backPressedListener = object : BackCloseEditText.BackPressedListener() {
            override fun onBackPressed(backCloseEditText:BackCloseEditText) {
                oldPasswordField.clearFocus()
            }

            override fun onNext() {
                newPasswordField.requestFocus()
            }
        }

        newPasswordField.onFocusChangeListener = this
        newPasswordField.setCompoundDrawablesIntrinsic(getDrawableCompat(R.drawable.ic_lock_outline_white_24px))
        newPasswordField.backPressedListener = object : BackCloseEditText.BackPressedListener() {
            override fun onBackPressed(backCloseEditText: BackCloseEditText) {
                newPasswordField.clearFocus()
            }

            override fun onNext() {
                confirmPasswordField.requestFocus()
            }
        }

        confirmPasswordField.onFocusChangeListener = this
        confirmPasswordField.setCompoundDrawablesIntrinsic(getDrawableCompat(R.drawable.ic_lock_outline_white_24px))
        // The last field overrides onDone instead of onNext, so the chain ends by closing the
        // keyboard.
        confirmPasswordField.backPressedListener = object : BackCloseEditText.BackPressedListener() {
            override fun onBackPressed(backCloseEditText: BackCloseEditText) {
                confirmPasswordField.clearFocus()
            }

            override fun onDone() {
                hideKeyboard()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        // Returning true makes the done item visible, and onOptionsItemSelected handles it.
        inflater.inflate(R.menu.menu_done, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.activity_done_menu_background) {
            // True if any one field is null, empty or whitespace only. For example, an old
            // password of "  " counts as empty and shows loginPasswordEmpty.
            val fieldsAreEmpty = listOf(oldPasswordField, newPasswordField, confirmPasswordField)

                    .any { editText -> editText.text.isNullOrBlank() }
            if (!fieldsAreEmpty) {

                // A failing connectivity check counts as being online
                val isOnline = try {
                    val manager = MWApplication.requireInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetworkInfo = manager.activeNetworkInfo
                    // Counts the device as online if the active network is connected, connecting
                    // or available. Otherwise it checks the mobile type and then the Wi-Fi type,
                    // and treats the device as online if either is connecting or connected.
                    if (activeNetworkInfo != null &&
                            (activeNetworkInfo.isConnectedOrConnecting || activeNetworkInfo.isAvailable)
                    ) {
                        true
                    } else {
                        val mobileNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                        if (mobileNetworkInfo != null && mobileNetworkInfo.isConnectedOrConnecting) {
                            true
                        } else {
                            val wifiNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                            wifiNetworkInfo != null && wifiNetworkInfo.isConnectedOrConnecting
                        }
                    }
                } catch (e: Exception) {
                    Log.e("Network.class", e.message, e)
                    true
                }

                if (isOnline) {
                    // Exact and case-sensitive comparison with no trimming. For example, "abc"
                    // against "abc " shows newPasswordDontMatch.
                    if (newPasswordField.text.toString() ==
                            confirmPasswordField.text.toString()
                    ) {

                        // The old and new values are read inside the coroutine, and
                        // the keyboard is hidden only after the change returns.
                        launchInMainImmediateScope {
                            ChangePasswordCoroutine(this@ChangePasswordActivity)()
                            hideKeyboard()
                        }
                    } else
                        showMessageDialog(
                            getString(R.string.newPasswordDontMatch))
                } else {
                    // Reached only when every connectivity query answered offline without
                    // throwing.
                    showErrorDialog()
                }
            } else showMessageDialog(getString(R.string.loginPasswordEmpty))


            // The done item is always reported as handled, whether validation passed or a dialog
            // was shown.
            return true
        }
        // Any other item, such as toolbar navigation, goes to the base class.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Matches the view by id and sets the accent lock icon while that field has focus and the
     * white one when it loses focus. Ids outside the three fields fall through the when and change
     * nothing.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (view.id) {
            R.id.activity_change_password_edittext_oldpassword -> if (hasFocus) {
                oldPasswordField.setCompoundDrawablesIntrinsic(
                    getDrawableCompat(
                        R.drawable.ic_lock_outline_accent_24px
                    )
                )
            } else {
                oldPasswordField.setCompoundDrawablesIntrinsic(
                    getDrawableCompat(R.drawable.ic_lock_outline_white_24px)
                )
            }
            R.id.activity_change_password_edittext_password ->
                if (hasFocus) {
                    newPasswordField.setCompoundDrawablesIntrinsic(
                        getDrawableCompat(
                            R.drawable.ic_lock_outline_accent_24px
                        )
                    )
                } else {
                    newPasswordField.setCompoundDrawablesIntrinsic(
                        getDrawableCompat(R.drawable.ic_lock_outline_white_24px)
                    )
                }


            R.id.activity_change_password_edittext_passwordConfirm ->
                if (hasFocus) {
                    confirmPasswordField.setCompoundDrawablesIntrinsic(
                        getDrawableCompat(
                            R.drawable.ic_lock_outline_accent_24px
                        )
                    )
                } else {
                    confirmPasswordField.setCompoundDrawablesIntrinsic(
                        getDrawableCompat(R.drawable.ic_lock_outline_white_24px)
                    )
                }
        }
    }

}
