/*
 * Makes sure storage permissions are held on Android M and later, writes the CSV export through
 * withDefaultContext, then opens a share chooser for the resulting file. The permission loop asks
 * at most once, and any refusal or need for a rationale cancels the calling coroutine, so nothing
 * after the loop runs. The form of the shared URI depends on the platform version.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.Manifest
import android.net.Uri
import android.os.Build
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import com.cytanex.mywaterapp.other.extensions.getAppContext
import com.cytanex.mywaterapp.other.extensions.withDefaultContext
import kotlinx.coroutines.suspendCancellableCoroutine
import splitties.permissions.PermissionRequestResult
import splitties.permissions.hasPermission
import splitties.permissions.requestPermission
import java.io.File

class ShareCsvCoroutine(private val fragment: IntegrationSettingsFragment) {
    suspend fun run() {
        val cameraPermissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

        val activity = fragment.requireActivity()

        val fragmentManager = fragment.parentFragmentManager
        val lifecycle = fragment.lifecycle
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var showFlyoutCount = 0
            // Trace: on the first pass the count is 0 and no rationale is needed, so the request
            // is shown. A MayAskAgain result loops back, the count is now 1, and the coroutine is
            // cancelled.
            while (!cameraPermissions.all { hasPermission(it) }) {
                // Asks only once and only when no rationale is needed, otherwise the export is cancelled
                if (showFlyoutCount > 0 || cameraPermissions.any {
                        activity.shouldShowRequestPermissionRationale(
                            it
                        )
                    }) {
                    // Cancelling the continuation makes this call throw a CancellationException,
                    // which ends run without exporting anything.
                    suspendCancellableCoroutine<Nothing> { it.cancel() }
                }
                showFlyoutCount++
                when (requestPermission(
                    fragmentManager,
                    lifecycle,
                    *cameraPermissions
                )) {
                    PermissionRequestResult.Granted -> break
                    is PermissionRequestResult.Denied.MayAskAgain -> continue
                    is PermissionRequestResult.Denied.DoNotAskAgain ->
                        suspendCancellableCoroutine<Nothing> { it.cancel() }
                }
            }
        }

        val csvFile = withDefaultContext { CsvExportCoroutine(fragment).run() }
        val shareUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the manifest, otherwise
            // getUriForFile throws.
            FileProvider.getUriForFile(
                getAppContext(),
                "${getAppContext().packageName}.fileProvider",
                csvFile
            )
        } else {
            Uri.fromFile(File(csvFile.absolutePath))
        }

            // The wildcard type lets any receiving app appear in the chooser.
            ShareCompat.IntentBuilder(fragment.requireActivity())
                .setStream(shareUri)
                .setType("*/*")
                .startChooser()
    }
}
