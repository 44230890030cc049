/*
 * Base activity that shows and dismisses one non-cancelable progress dialog and initializes
 * OpenUdid on resume when needed. Before attaching, it swaps in a base context from LocaleHelper.
 * On destroy it closes the dialog and hides the keyboard before the superclass tears down.
 */
package com.cytanex.mywaterapp.ui.base

import android.app.ProgressDialog
import android.content.Context
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.LocaleHelper
import com.cytanex.mywaterapp.other.extensions.hideKeyboard
import com.cytanex.mywaterapp.other.extensions.lazyNone

abstract class BaseActivity(@LayoutRes layoutId: Int = 0) : AppCompatActivity(layoutId) {

    private lateinit var progressDialog: ProgressDialog


    private val errorDialog by lazyNone {
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setMessage(R.string.connectionError)
            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .create()
    }


    fun showProgress(@StringRes messageId: Int? = null) {
        val message: String = messageId?.let(::getString) ?: getString(R.string.load)
        // Each call replaces the stored dialog, so dismissProgress closes only the most recent
        // one, which is indeterminate and cannot be cancelled by the user.
        progressDialog = ProgressDialog.show(this, null, message, true, false)
    }

    override fun onDestroy() {
        try {
            // If showProgress never ran, reading the lateinit field throws and the catch swallows
            // it.
            progressDialog.dismiss()
        } catch (e: Throwable) {
        }
        hideKeyboard()

        super.onDestroy()
    }


    override fun onResume() {
        super.onResume()
        synchronized(this) {
            if (!OpenUdid.isInitialized()) {
                OpenUdid.initialize(this)
            }
        }
    }

    fun dismissProgress() {
        try {
            progressDialog.dismiss()
        } catch (e: Throwable) {
        }
    }


    override fun attachBaseContext(newBase: Context) {
        val wrappedContext = LocaleHelper.wrapWithSavedLanguage(newBase)
        super.attachBaseContext(wrappedContext)
    }


}
