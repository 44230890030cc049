/*
 * Older base activity that runs a fixed setup sequence in onCreate through overridable hooks and
 * serves its own scope as the activity's CoroutineScope. Subclasses must supply initViews and may
 * override getLayoutResId, readIntentExtras and refreshContent. Helpers build confirm, message and
 * error dialogs, set up the toolbar and app bar, cache view lookups and turn comma-separated error
 * keys into a message. Back pops the fragment back stack while it holds more than one entry, and
 * the toolbar home button finishes the activity. onDestroy dismisses the progress dialog and
 * keyboard, runs the superclass, then calls cancelScope.
 */
package com.cytanex.mywaterapp.ui.base.deprecated

import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.LocaleHelper
import com.cytanex.mywaterapp.other.extensions.cancelScope
import com.cytanex.mywaterapp.other.extensions.createCoroutineScope
import com.cytanex.mywaterapp.other.extensions.getStringByName
import com.cytanex.mywaterapp.other.extensions.lazyNone
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

@Deprecated("")
abstract class BaseActivity(@LayoutRes layoutId: Int = 0) :
    AppCompatActivity(layoutId), CoroutineScope {

    companion object {
        /**
         * Passed as the flags argument of hideSoftInputFromWindow, meaning no extra flags.
         */
        const val DEFAULT_FLAGS = 0
    }

    private lateinit var progressDialog: ProgressDialog
    /**
     * A non-zero id here makes onCreate call setContentView, replacing any layout given through
     * the constructor.
     */
    @LayoutRes
    open fun getLayoutResId(): Int = 0

    private val scope: CoroutineScope = createCoroutineScope()

    private val errorDialog by lazyNone {
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setMessage(R.string.connectionError)
            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .create()
    }

    fun showConfirmDialog(
        @StringRes messageId: Int,
        @StringRes positiveButtonId: Int = R.string.ok,
        @StringRes negativeButtonId: Int = R.string.cancel,
        cancelable: Boolean = false,
        onPositive: () -> Unit = {},
        onNegative: () -> Unit = {}
    ) {
        val message = getString(messageId)

        AlertDialog.Builder(this)
            .setCancelable(cancelable)
            .setMessage(message)
            .setPositiveButton(positiveButtonId) { dialog, _ ->
                onPositive()
                // The caller's callback runs first, then the dialog closes.
                dialog.dismiss()
            }
            .setNegativeButton(negativeButtonId) { dialog, _ ->
                onNegative()
                dialog.dismiss()
            }
            .create()
            .show()
    }

    open fun refreshContent() {
    }

    open fun readIntentExtras() {

    }

    fun showProgress(@StringRes messageId: Int? = null) {
        val message = messageId?.let { getString(it) } ?: getString(R.string.load)
        // Overwrites the field on each call, so hideProgress closes only the latest dialog.
        progressDialog = ProgressDialog.show(this, null, message, true, false)
    }

    fun <T : View> findView(@IdRes id: Int): T = findViewById(id)

    /**
     * getOrPut treats a stored null as absent, so an id that found no view is searched again on
     * the next call.
     */
    private val cachedViews = HashMap<Int, View?>()

    /**
     * Looks the view up once and keeps it, so later calls skip the search.
     */
    fun findCachedViewById(@IdRes id: Int): View? = cachedViews.getOrPut(id) { findViewById(id) }

    @SuppressLint("NewApi")
    fun initToolbar(title: String? = null, elevation: Float = 3F) {
        findView<Toolbar>(R.id.toolbar).apply {
            setElevation(elevation)
            setTitle(title)
            // The toolbar becomes the support action bar with the up arrow shown; pressing it
            // reaches onOptionsItemSelected, which finishes the activity.
            setSupportActionBar(this)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    fun showErrorDialog() {
        errorDialog.show()
    }

    fun getErrorMessage(error: String?, defMessage: String): String {
        // split always returns at least one item, so defMessage is returned only for a null error.
        // For example, "a,b" becomes two lines, "1. " plus the getStringByName result for a and
        // "2. " plus the one for b, while "a" alone gives just its getStringByName result.
        return if (error != null && error.split(",").isNotEmpty()) {

            if (error.split(",").size == 1) {
                getStringByName(error.split(",")[0])
            } else {
                error.split(",").mapIndexed { index, errorItem ->
                    "${index + 1}. ${getStringByName(errorItem)}"
                }.joinToString(separator = "\n")
            }

        } else {
            defMessage
        }
    }

    override fun onResume() {
        super.onResume()
        // Under the activity's monitor, initialize is skipped whenever isInitialized already
        // reports true.
        synchronized(this) {
            if (!OpenUdid.isInitialized()) {
                OpenUdid.initialize(this)
            }
        }
    }

    abstract fun initViews()

    fun showMessageDialog(message: String) {
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setMessage(message)
            .setNegativeButton(
                getString(R.string.cancel)
            ) { dialog, _ -> dialog.dismiss() }
            .create().show()
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun onBackPressed() {


        supportFragmentManager.apply {

            // With two entries, back pops to one; with one or none, the superclass handles back.
            if (backStackEntryCount > 1) {
                popBackStack()
            } else super.onBackPressed()

        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The order is fixed: readIntentExtras, layout, initViews, then refreshContent. Any
        // exception is printed and swallowed, leaving the activity open and partly set up.
        try {
            readIntentExtras()
            if (getLayoutResId() != 0) setContentView(getLayoutResId())
            initViews()
            refreshContent()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDestroy() {
        hideProgress()
        hideKeyboard()
        super.onDestroy()
        cancelScope()
    }

    fun hideProgress() {
        try {
            // The lateinit field throws when showProgress never ran; the catch absorbs that, so
            // hideProgress can be called at any time.
            progressDialog.dismiss()
        } catch (e: Exception) {
        }
    }

    fun hideKeyboard() {
        val imm: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        imm.hideSoftInputFromWindow(currentFocus?.windowToken, DEFAULT_FLAGS)


        currentFocus?.clearFocus()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            hideKeyboard()
            finish()
            return true
        }


        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("NewApi")
    fun setAppBarElevation(elevation: Float = 2F) {
        findView<AppBarLayout>(R.id.appbar).run {
            // An empty state set matches every view state, so the app bar animates to the given
            // elevation in all states.
            stateListAnimator = StateListAnimator().apply {
                addState(
                    intArrayOf(),
                    ObjectAnimator.ofFloat(this@run, "elevation", elevation)
                )
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        val wrappedContext = LocaleHelper.wrapWithSavedLanguage(newBase)
        // The context from LocaleHelper replaces newBase before super attaches it, so the
        // activity's resources are read through the wrapped context.
        super.attachBaseContext(wrappedContext)
    }


}
