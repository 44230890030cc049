/*
 * Queues Runnables and runs them on the main thread on the first runQueued call; later calls run
 * nothing and only log a skip message.
 */
package com.cytanex.mywaterapp.other

import android.os.Looper
import com.cytanex.mywaterapp.other.extensions.logDebug
import java.util.ConcurrentModificationException

class AppTasksStarter {

    private var started = false
    private val tasks = mutableListOf<Runnable>()

    fun runQueued() {
        require(Looper.myLooper() == Looper.getMainLooper()) {
            "Must be called on main thread"
        }

        val s = System.currentTimeMillis()
        val message: () -> Any? = if (started) {
            SkipMessage
        } else {
            val size = tasks.size
            // An empty queue gives the range 0..-1, so nothing runs but started still becomes
            // true. If a task throws, started stays false and a later call runs the whole queue
            // again from the first task.
            for (i in 0..tasks.lastIndex) {
                // The queue must not change while its tasks are running
                if (tasks.size != size) {
                    throw ConcurrentModificationException()
                }
                tasks[i].run()
            }
            started = true
            TimingMessage((System.currentTimeMillis() - s))
        }

        logDebug(message)
    }

    fun enqueue(task: Runnable) {
        tasks.add(task)
    }
}
