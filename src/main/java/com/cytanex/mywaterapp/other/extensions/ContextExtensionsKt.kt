/*
 * Shared top-level helpers and extension functions for activities, fragments, intents, resources,
 * coroutines, logging, keyboards and the Realm, Facebook and VK SDKs. The helpers without a
 * Context receiver reach resources and system services through MWApplication's instance or
 * appContext, which must already be set before they are called. Resource lookups by name go
 * through getResourceId, so a missing name becomes id 0 and then fails at the Android resource
 * call. The coroutine helpers either switch dispatcher for one block or launch a Job in a given
 * scope, and cancelScope ends a scope made by createCoroutineScope.
 */
@file:JvmName("ContextExtensionsKt")

package com.cytanex.mywaterapp.other.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.annotation.ArrayRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatDrawableManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.share.Sharer
import com.facebook.share.widget.ShareDialog
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.cytanex.mywaterapp.BuildConfig
import com.cytanex.mywaterapp.MWApplication
import com.vk.sdk.api.VKError
import com.vk.sdk.dialogs.VKShareDialog
import com.vk.sdk.dialogs.VKShareDialogBuilder

import io.realm.Realm

import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode
import kotlin.properties.ReadOnlyProperty
import kotlin.Pair
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Reads a fragment argument by key, falling back to default; with neither it throws.
 */
fun <T> argument(key: String, default: T? = null): ReadOnlyProperty<Fragment, T> =
    ReadOnlyProperty { fragment, _ ->
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        (fragment.arguments?.get(key) as T?) ?: default ?: error("Missing fragment argument $key")
    }

/**
 * Each call returns a new FragmentRealmProperty typed by the caller's choice of F.
 */
fun <F : Fragment> Fragment.fragmentProvider(): RealmProperty<F> {
    return FragmentRealmProperty()
}

/**
 * Each call returns a new ActivityRealmProperty typed by the caller's choice of A.
 */
fun <A : ComponentActivity> ComponentActivity.activityProvider(): RealmProperty<A> {
    return ActivityRealmProperty()
}

/**
 * The intent gets an explicit component for clazz and, when params are given, one extra per pair
 * before ctx starts it.
 */
fun startActivityWithParams(ctx: Context, clazz: Class<out Activity>, vararg params: Pair<String, Any?>) {
    val intent = Intent(ctx, clazz)
    if (params.isNotEmpty()) {
        putExtras(intent, params)
    }
    ctx.startActivity(intent)
}

/**
 * The reified T picks the target activity class, e.g. startActivityWithParams<MainActivity>("id"
 * to 5) passes MainActivity::class.java.
 */
inline fun <reified T : Activity> Context.startActivityWithParams(vararg params: Pair<String, Any?>) {
    startActivityWithParams(this, T::class.java, *params)
}

/**
 * Builds an intent with no target, for example a result intent; the extras are added as in
 * putExtras.
 */
fun createIntent(vararg params: Pair<String, Any?>): Intent {
    val intent = Intent()
    if (params.isNotEmpty()) {
        putExtras(intent, params)
    }
    return intent
}

/**
 * Pairs are applied in order, so a repeated key keeps the last value.
 */
private fun putExtras(intent: Intent, params: Array<out Pair<String, Any?>>) {
    for (it in params) {
            // The branch sets which putExtra overload is used, e.g. "count" to 3L is stored as a
            // long extra and "tags" to arrayOf("a") as a String array; any type not listed throws
            // IllegalArgumentException.
            when (val value = it.second) {
                // The cast picks the Serializable overload, so a null value is still stored under
                // its key.
                null -> intent.putExtra(it.first, null as Serializable?)
                is Int -> intent.putExtra(it.first, value)
                is Long -> intent.putExtra(it.first, value)
                is CharSequence -> intent.putExtra(it.first, value)
                is String -> intent.putExtra(it.first, value)
                is Float -> intent.putExtra(it.first, value)
                is Double -> intent.putExtra(it.first, value)
                is Char -> intent.putExtra(it.first, value)
                is Short -> intent.putExtra(it.first, value)
                is Boolean -> intent.putExtra(it.first, value)
                is Serializable -> intent.putExtra(it.first, value as Serializable?)
                is Bundle -> intent.putExtra(it.first, value)
                is Parcelable -> intent.putExtra(it.first, value)
                is Array<*> ->
                    when {
                        // Object arrays are told apart by element type at runtime, because the
                        // generic type of Array<*> is not known here.
                        value.isArrayOf<CharSequence>() -> intent.putExtra(it.first, value)
                        value.isArrayOf<String>() -> intent.putExtra(it.first, value)
                        value.isArrayOf<Parcelable>() -> intent.putExtra(it.first, value)
                        else -> throw IllegalArgumentException("Intent extra ${it.first} has wrong type ${value.javaClass.name}")
                    }
                is IntArray -> intent.putExtra(it.first, value)
                is LongArray -> intent.putExtra(it.first, value)
                is FloatArray -> intent.putExtra(it.first, value)
                is DoubleArray -> intent.putExtra(it.first, value)
                is CharArray -> intent.putExtra(it.first, value)
                is ShortArray -> intent.putExtra(it.first, value)
                is BooleanArray -> intent.putExtra(it.first, value)
                else -> throw IllegalArgumentException("Intent extra ${it.first} has wrong type ${value.javaClass.name}")
            }
    }
}


/**
 * Precondition check for code that writes to the Realm; it throws instead of letting the write run
 * outside a transaction.
 */
fun Realm.checkInTransaction() {
    if (!isInTransaction) {
        throw IllegalArgumentException("Current realm instance must be in a transaction")
    }
}

/**
 * The name is looked up as a color resource of this package; an unknown name gives id 0, which
 * ContextCompat.getColor rejects by throwing.
 */
@ColorInt
fun Context.getColorByName(name: String): Int {
    return ContextCompat.getColor(this, this.getResourceId(name, "color"))
}

/**
 * Walks the ContextWrapper chain through baseContext, e.g. a ContextThemeWrapper around an
 * Activity yields that Activity; it returns null on reaching a context that is neither an Activity
 * nor a wrapper.
 */
fun Context.getActivityFromContext(): Activity? {
    var untypedContext: Context? = this
    while (untypedContext != null) {
        if (untypedContext is Activity) {
            return untypedContext
        }
        untypedContext = if (untypedContext is ContextWrapper) untypedContext.baseContext else return null
    }
    return null
}

fun <T : View> Dialog.findView(@IdRes id: Int): T {
    return findViewById(id)
}

fun <T : View> AppCompatActivity.findTypedView(@IdRes id: Int) : T {
    return findViewById<View>(id) as T
}

/**
 * Returns the same animator so the call can be chained.
 */
fun ValueAnimator.withHardwareLayer(view: View) = apply {
    addListener(object : AnimatorListenerAdapter() {
        // The view's layer type is read when this listener is created, so it is the value to
        // restore once the animation is over.
        private val layerType = view.layerType
        override fun onAnimationStart(animation: Animator) { view.setLayerType(View.LAYER_TYPE_HARDWARE, null) }
        // The end and cancel callbacks both restore the saved type, so the view does not keep the
        // hardware layer after either one.
        override fun onAnimationEnd(animation: Animator) { view.setLayerType(layerType, null) }
        override fun onAnimationCancel(animation: Animator?) { view.setLayerType(layerType, null) }
    })
}

/**
 * The block is posted to MWApplication.mainHandler and runs later rather than inside this call.
 */
fun postOnAppHandler(block: () -> Unit) {
    MWApplication.mainHandler.post(block)
}

/**
 * The scope has no lifecycle of its own; its owner must cancel it, e.g. with cancelScope, to stop
 * its coroutines.
 */
fun createCoroutineScope(): CoroutineScope {
    // A plain Job means a child that fails cancels the whole scope; Main.immediate runs a launch
    // at once when the caller is already on the main thread.
    val context = Job() + Dispatchers.Main.immediate
    return object : CoroutineScope {
        override val coroutineContext: CoroutineContext = context
    }
}

/**
 * The drawable is resolved against the application instance, not an activity.
 */
@Deprecated("")
fun getDrawableCompat(@DrawableRes id: Int): Drawable? {
    return AppCompatDrawableManager.get().getDrawable(MWApplication.Accessors.requireInstance(), id)
}

@ColorInt
fun Fragment.getFragmentColor(@ColorRes id: Int): Int {
    return ContextCompat.getColor(requireContext(), id)
}

/**
 * Like Context.getStringByName, this throws when no string has that name.
 */
fun Fragment.getFragmentString(stringName: String): String {
    return requireContext().getStringByName(stringName)
}

@ColorInt
fun Fragment.getFragmentColorByName(colorName: String): Int {
    return requireContext().getColorByName(colorName)
}

fun RecyclerView.ViewHolder.getItemString(@StringRes stringId: Int): String {
    return itemView.context.getString(stringId)
}

fun RecyclerView.ViewHolder.getItemStringByName(stringName: String): String {
    return itemView.context.getStringByName(stringName)
}

@ColorInt
fun RecyclerView.ViewHolder.getItemColorByName(colorName: String): Int {
    return itemView.context.getColorByName(colorName)
}

/**
 * The receiver is set as the click listener of each view, replacing any listener the view already
 * had.
 */
fun <C : View.OnClickListener> C.setClickListeners(vararg views: View) {
    views.forEach {
        it.setOnClickListener(this)
    }
}


/**
 * TimeUnit conversion truncates, e.g. 1999 ms gives 1 second.
 */
fun millisToSeconds(millis: Long) = TimeUnit.MILLISECONDS.toSeconds(millis)

fun secondsToMillis(seconds: Long) = TimeUnit.SECONDS.toMillis(seconds)

/**
 * Only page selection is passed to callback; scroll and state events are ignored.
 */
fun ViewPager.addOnPageSelectedListener(callback: (position: Int) -> Unit) =
    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            callback.invoke(position)
        }

    })

/**
 * Set the active listener for this vk share dialog
 */
fun VKShareDialogBuilder.setVkShareListener(funOnSuccess: () -> Unit, funOnError: () -> Unit) = apply {
    // Builder-returning variant: share success and error each call their lambda, and the error
    // itself is not passed on.
    this.setShareDialogListener(
        object : VKShareDialog.VKShareDialogListener {
            override fun onVkShareComplete(postId: Int) {
                funOnSuccess.invoke()
            }

            // A cancelled share calls neither lambda.
            override fun onVkShareCancel() {

            }

            override fun onVkShareError(error: VKError?) {
                funOnError.invoke()
            }
        })
}

/**
 * Set the active listener fo this vk share dialog
 *
 * @param funOnSuccess - lambda called after vk share completed
 */
fun VKShareDialogBuilder.setVkShareSuccessListener(funOnSuccess: () -> Unit) {
    // Unlike setVkShareListener, this returns Unit, so it cannot be chained, and both cancel and
    // error are ignored.
    this.setShareDialogListener(
        object : VKShareDialog.VKShareDialogListener {
            override fun onVkShareComplete(postId: Int) {
                funOnSuccess.invoke()
            }

            override fun onVkShareCancel() {

            }

            override fun onVkShareError(error: VKError?) {

            }
        })
}

//If user is authorized in fb app
fun isFacebookLoggedIn(): Boolean {
    // Counts as logged in only when there is a current token that is not expired, its token string
    // is not empty, and a current Profile is loaded.
    return AccessToken.getCurrentAccessToken() != null
        && !AccessToken.getCurrentAccessToken()!!.isExpired
        && AccessToken.getCurrentAccessToken()!!.token.isNotEmpty()
        && Profile.getCurrentProfile() != null
}

//registerCallback with LoginResult call back in case of onSuccess
fun LoginManager.registerFacebookLoginCallback(callbackManager: CallbackManager, funOnSuccess: (LoginResult) -> Unit) {
    // Only success reaches the caller; a cancel does nothing.
    this.registerCallback(callbackManager, object : FacebookCallback<LoginResult>{
        override fun onSuccess(result: LoginResult) {
            funOnSuccess.invoke(result)
        }

        override fun onCancel() {
        }

        // The error goes through logDebug, so it is logged only in debug builds.
        override fun onError(e: FacebookException) {
            logDebug("FacebookError", e.toString())

        }
    })
}

/**
 * Returns null when the asset cannot be opened; BitmapFactory can also return null for data it
 * cannot decode.
 */
fun loadBitmapFromAssets(context: Context, filePath: String): Bitmap? {
    return try {
        val inputStream: InputStream = context.assets.open(filePath)
        // use closes the stream after decoding, even when decoding throws.
        inputStream.use { BitmapFactory.decodeStream(it) }
    } catch (ex: IOException) {
        null
    }

}

/**
 * Only success reaches the caller; a cancel is ignored, and an error is logged with Log.e in every
 * build.
 */
fun ShareDialog.registerFacebookShareCallback(callbackManager: CallbackManager, funOnSuccess: () -> Unit) {
    this.registerCallback(callbackManager, object : FacebookCallback<Sharer.Result> {
        override fun onSuccess(result: Sharer.Result) {
            funOnSuccess.invoke()
        }
        override fun onCancel() {}
        override fun onError(error: FacebookException) {
            Log.e("FacebookError", error.toString())
        }
    })
}

/**
 * The coroutine suspends until the Play task's complete listener fires, then resumes with the
 * result or an exception.
 */
suspend inline fun <T> awaitPlayTask(task: Task<T>): T {
    return suspendCancellableCoroutine { cont ->
        task.addOnCompleteListener {
            if (it.isSuccessful) {
                cont.resume(it.result)
            } else {
                // A failed task is wrapped in a new Throwable whose cause is the task's exception,
                // so callers receive Throwable rather than the exception's own type.
                cont.resumeWithException(Throwable(it.exception))
            }
        }
    }
}

/**
 * Same as awaitPlayTask, but a failure is passed through with its own type.
 */
suspend inline fun <T> awaitTask(task: Task<T>): T {
    return suspendCancellableCoroutine { cont ->
        task.addOnCompleteListener {
            if (it.isSuccessful) {
                cont.resume(it.result)
            } else {
                // A failed task that has no exception object becomes an IllegalArgumentException,
                // so the coroutine always resumes.
                cont.resumeWithException(it.exception ?: IllegalArgumentException("Task exception is null."))
            }
        }
    }
}

/**
 * Checks if service is running
 */
fun isServiceRunning(serviceClass: Class<*>): Boolean {
    // Integer.MAX_VALUE asks for as many running services as the system will report.
    val manager = getAppContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
        // Compares fully qualified class names, so a running service matches only its exact class.
        if (serviceClass.name == service.service.className) {
            return true
        }
    }
    return false
}

/**
 * Unlike the Default and Main variants, the block has no CoroutineScope receiver.
 */
suspend inline fun <T> withIoContext(crossinline block: suspend () -> T): T {
    return withContext(Dispatchers.IO) {
        block.invoke()
    }
}

suspend inline fun <T> withDefaultContext(crossinline block: suspend CoroutineScope.() -> T): T {
    return withContext(Dispatchers.Default) {
        block.invoke(this)
    }
}

suspend inline fun <T> withMainContext(crossinline block: suspend CoroutineScope.() -> T): T {
    return withContext(Dispatchers.Main) {
        block.invoke(this)
    }
}

inline fun CoroutineScope.launchOnIo(crossinline block: suspend () -> Unit): Job {
    return launch(context = Dispatchers.IO) {
        block.invoke()
    }
}

inline fun CoroutineScope.launchOnDefault(crossinline block: suspend () -> Unit): Job {
    return launch(context = Dispatchers.Default) {
        block.invoke()
    }
}

/**
 * Dispatchers.Main always dispatches, so the block starts later even when launched from the main
 * thread; launchInMainImmediateScope is the variant that can start at once.
 */
inline fun CoroutineScope.launchInMainScope(crossinline block: suspend () -> Unit): Job {
    return launch(Dispatchers.Main) {
        block.invoke()
    }
}

/**
 * Main.immediate runs the block at once when the caller is already on the main thread.
 */
inline fun CoroutineScope.launchInMainImmediateScope(crossinline block: suspend CoroutineScope.() -> Unit): Job {
    return launch(Dispatchers.Main.immediate) {
        block.invoke(this)
    }
}

/**
 * CoroutineScope.cancel throws IllegalStateException for a scope with no Job; that and any other
 * throwable are swallowed here.
 */
inline fun CoroutineScope.cancelScope() {
    try {
        cancel()
    } catch (ignored: Throwable) {
    }
}

/**
 * Returns 0 when no resource of that name and type exists in this package.
 */
fun Context.getResourceId(name: String, resourceType: String): Int {
    return resources.getIdentifier(name, resourceType, packageName)
}

/**
 * Same lookup as Context.getResourceId, against the application instance's resources and package.
 */
fun getResourceId(name: String, resourceType: String): Int {
    return MWApplication.Accessors.requireInstance().resources.getIdentifier(
        name,
        resourceType,
        MWApplication.Accessors.requireInstance().packageName
    )
}

@ColorInt
fun getColor(@ColorRes resId: Int): Int {
    return ContextCompat.getColor(MWApplication.Accessors.requireInstance(), resId)
}

/**
 * Name lookup then color; an unknown name gives id 0 and getColor throws.
 */
@ColorInt
fun getColor(colorName: String): Int {
    return getColor(getResourceId(colorName, "color"))
}

/**
 * getDimension gives pixels as a float and toInt truncates, e.g. 10.7 px becomes 10.
 */
fun getDimenPixels(@DimenRes dimenRes: Int): Int {
    return MWApplication.Accessors.requireInstance().resources.getDimension(dimenRes).toInt()
}

/**
 * Toasts use the application instance as context, so they do not depend on a live activity.
 */
fun showToast(@StringRes stringRes: Int) {
    Toast.makeText(MWApplication.Accessors.requireInstance(), stringRes, Toast.LENGTH_SHORT).show()
}

fun showToast(message: String) {
    Toast.makeText(MWApplication.Accessors.requireInstance(), message, Toast.LENGTH_SHORT).show()
}

/**
 * The value is built with no locking, so only one thread should read it.
 */
fun <T> lazyNone(initializer: () -> T): Lazy<T> {
    return lazy(LazyThreadSafetyMode.NONE, initializer)
}

/**
 * Logs only in debug builds; the tag defaults to the receiver's simple class name.
 */
fun Any.logDebug(tag: String = this::class.java.simpleName, message: String) {
    if (BuildConfig.DEBUG) {
        Log.d(tag, message)
    }
}

/**
 * Errors are logged in every build, with the context text and the JSON that failed, if any.
 */
fun Any.logError(exception: Throwable? = null, context: String? = null, jsonObject: Any? = null) {
    // The message joins the non-null context and jsonObject with a space, e.g. context "parse" and
    // no JSON gives "parse"; the tag is the receiver's class name.
    Log.e(this::class.java.simpleName, listOfNotNull(context, jsonObject).joinToString(" "), exception)
}

/**
 * The lambda runs only in debug builds, so the message is never built in release.
 */
fun Any.logDebug(lazyMessage: () -> Any?) {
    if (BuildConfig.DEBUG) {
        // A null message is logged as the text "null".
        Log.d(this::class.java.simpleName, lazyMessage().toString())
    }
}

fun getAppContext(): Context {
    return MWApplication.appContext
}

/**
 * Looks the name up as a string resource; an unknown name gives id 0, which getString rejects.
 */
fun Context.getStringByName(stringName: String): String {
    return try {
        getString(this.getResourceId(stringName, "string"))
    } catch (ex: Throwable) {
        // Only a missing resource is recorded to Crashlytics, with the name and the language from
        // the shared preferences or the device default.
        if (ex is Resources.NotFoundException) {
            FirebaseCrashlytics.getInstance().log("Trying to set string with name: $stringName, locale: ${PreferenceManager.getDefaultSharedPreferences(this).getString("LocaleHelper.SelectedLanguage", Locale.getDefault().language)!!}")
        }
        // The exception is thrown again after logging, so callers still see the failure.
        throw ex
    }
}

/**
 * Any failure while hiding the keyboard is swallowed.
 */
inline fun Activity.hideKeyboard(clearFocus: Boolean = false, view: View? = null) {
    try {
        val imm = getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive) {
            // The window token comes from the focused view first, then the given view, then a new
            // View on this activity.
            val targetFocus = currentFocus ?: view ?: View(this)
            imm.hideSoftInputFromWindow(targetFocus.windowToken, 0)
            // Focus is cleared only on request, from the same view whose token was used.
            if (clearFocus) {
                targetFocus.clearFocus()
            }
        }
    } catch (ingored: Throwable) {
    }

}
/**
 * Any failure while showing the keyboard is swallowed after focus has been requested.
 */
fun showKeyboard(et: EditText) {
    // Focus goes to the field first, so the soft input is shown for this EditText.
    et.requestFocus()
    try {
        (getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
    } catch (ignore: Throwable) {

    }
}

fun Context.getStringArray(@ArrayRes arrayId: Int): Array<String> {
    return this.resources.getStringArray(arrayId)
}

/**
 * The isClosed check means a second call on a closed Realm does nothing.
 */
inline fun Realm.closeRealm() {
    if (!isClosed) {
        close()
    }
}
