/*
 * Shows an offline notice in an AlertDialog that cannot be cancelled. Sign in opens
 * AuthorizationActivity in sign-in mode, and any dismissal finishes this activity.
 */
package com.cytanex.mywaterapp.ui.other

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.ui.base.deprecated.BaseActivity
import com.cytanex.mywaterapp.ui.inAppSocial.AuthorizationActivity

class DialogActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.dialog_activity

    override fun initViews() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.you_are_offline))
        builder.setPositiveButton(getString(R.string.sign_in)) { _, _ ->
            val intent = Intent(this, AuthorizationActivity::class.java)
            intent.putExtra("whatLoad", AuthorizationActivity.SIGN_IN)
            startActivity(intent)
        }

        builder.setNegativeButton(getString(R.string.cancel), DialogActivityDismissListener.instance)
        // Back presses and outside taps are ignored, so the dialog closes only through one of its
        // two buttons.
        builder.setCancelable(false)
        builder.setOnDismissListener { finish() }
        builder.show()
    }
}
