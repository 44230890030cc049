// Stand-in for splitties-permissions, which no registry serves: checks and requests runtime
// permissions through the platform's permission API, with the calls the app makes.
package splitties.permissions

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStarted
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

sealed class PermissionRequestResult {
    object Granted : PermissionRequestResult()
    sealed class Denied : PermissionRequestResult() {
        object MayAskAgain : Denied()
        object DoNotAskAgain : Denied()
    }
}

/** The application, as the platform knows it: splitties reads permissions against it. */
private val appCtx: Context
    get() = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context

fun hasPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(appCtx, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Asks the user for the permissions once the lifecycle is started, from a fragment without a view
 * added to [fragmentManager]. A permission denied while the platform would still show its
 * rationale may be asked again.
 */
suspend fun requestPermission(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    vararg permissions: String
): PermissionRequestResult {
    if (permissions.all { hasPermission(it) }) return PermissionRequestResult.Granted
    lifecycle.withStarted { }
    return suspendCancellableCoroutine { continuation ->
        val fragment = PermissionRequestFragment()
        fragment.permissions = arrayOf(*permissions)
        fragment.onResult = { continuation.resume(it) }
        fragmentManager.beginTransaction().add(fragment, PermissionRequestFragment.TAG).commitNow()
        continuation.invokeOnCancellation {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }
}

class PermissionRequestFragment : Fragment() {
    internal var permissions: Array<String> = emptyArray()
    internal var onResult: ((PermissionRequestResult) -> Unit)? = null

    private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        val denied = granted.filterValues { !it }.keys
        val result = when {
            denied.isEmpty() -> PermissionRequestResult.Granted
            denied.any { shouldShowRequestPermissionRationale(it) } -> PermissionRequestResult.Denied.MayAskAgain
            else -> PermissionRequestResult.Denied.DoNotAskAgain
        }
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        onResult?.invoke(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (onResult == null) {
            // Made again by the platform after the process was lost: nobody waits for it.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        } else {
            launcher.launch(permissions)
        }
    }

    internal companion object {
        const val TAG = "splitties.permissions.request"
    }
}
