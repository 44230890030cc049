/*
 * Two lazily created coroutine dispatchers, each backed by its own single-thread executor, so work
 * sent to one of them runs one task at a time, in submission order, on its own named thread.
 */
package com.cytanex.mywaterapp.api

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

object AppDispatchers {
    /**
     * The lazy delegate means the thread pool is created only when this property is first read.
     */
    val getUpdatesDispatcher: CoroutineDispatcher by lazy {
        Executors
            .newFixedThreadPool(1) { runnable ->
                Thread(runnable).apply {
                    name = "GetUpdatesSyncTask"
                    // Non-daemon threads keep the JVM running while they are alive.
                    isDaemon = false
                    priority = Thread.MAX_PRIORITY
                }
            }
            .asCoroutineDispatcher()
    }
    val uploadSyncDispatcher: CoroutineDispatcher by lazy {
        Executors
            .newFixedThreadPool(1) { runnable ->
                Thread(runnable).apply {
                    name = "UploadSyncTask"
                    isDaemon = false
                    priority = Thread.MAX_PRIORITY
                }
            }
            .asCoroutineDispatcher()
    }
}
