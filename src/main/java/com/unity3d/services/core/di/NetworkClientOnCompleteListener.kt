/*
 * Turns the outcome of a Play services Task into an HttpClient and resumes a suspended coroutine
 * with it. On success, it builds a Cronet engine with a disk cache and QUIC enabled, then resumes
 * with a Cronet-backed client. Otherwise it resumes with an OkHttp-backed client. The task's
 * result value itself is never read; only its success flag decides which client is used.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.network.core.CronetClient
import com.unity3d.services.core.network.core.HttpClient
import com.unity3d.services.core.network.core.OkHttp3Client

import okhttp3.OkHttpClient

import org.chromium.net.CronetEngine

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class NetworkClientOnCompleteListener<TResult>(
    private val context: Context,
    private val continuation: Continuation<HttpClient>,
    private val dispatchers: ISDKDispatchers,
): OnCompleteListener<TResult> {
    override fun onComplete(task: Task<TResult>) {
        // Use Cronet when the task succeeded, otherwise fall back to OkHttp
        if (task.isSuccessful) {
            // The engine stores its data under the app's files directory. The disk cache is capped
            // at 5 * 1024 * 1024 = 5,242,880 bytes. The QUIC hint gives port 443 as both the
            // server port and the alternate port.
            val engine = CronetEngine.Builder(context)
                .setStoragePath(context.filesDir.absolutePath)
                .enableHttpCache(CronetEngine.Builder.HTTP_CACHE_DISK, 5 * 1024 * 1024)
                .enableQuic(true)
                .addQuicHint("gateway.unityads.unity3d.com", 443, 443)
                .build()
            continuation.resume(CronetClient(engine, dispatchers))
        } else {
            // The failure branch ignores the task's exception and uses a default OkHttpClient, so
            // the caller receives a client on either branch.
            continuation.resume(OkHttp3Client(dispatchers, OkHttpClient()))
        }
    }
}
