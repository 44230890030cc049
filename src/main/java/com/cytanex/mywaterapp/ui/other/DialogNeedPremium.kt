/*
 * Asks the user to go premium in an AlertDialog hosted by its own activity. The positive button
 * opens FullVersionActivity, and any dismissal, including back or an outside tap, finishes the
 * activity with a fade-out.
 */
package com.cytanex.mywaterapp.ui.other

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.ui.base.deprecated.BaseActivity
import com.cytanex.mywaterapp.ui.setting.FullVersionActivity

class DialogNeedPremium : BaseActivity() {

    override fun readIntentExtras() {
        // Sets the fade transition while the activity is opening.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun getLayoutResId(): Int = R.layout.dialog_activity

    override fun initViews() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.get_premium))
        builder.setPositiveButton(getString(R.string.trial_btn)) { _, _ -> startActivity(Intent(this, FullVersionActivity::class.java)) }
        builder.setNegativeButton(getString(R.string.not_now), NeedPremiumDismissListener.INSTANCE)
        builder.setCancelable(true)
        builder.setOnDismissListener { finish() }
        builder.show()
    }

    override fun finish() {
        super.finish()
        // Replaces the default exit animation with a fade-out; this has to come after
        // super.finish() to take effect.
        overridePendingTransition(0, R.anim.fade_out)
    }

}
