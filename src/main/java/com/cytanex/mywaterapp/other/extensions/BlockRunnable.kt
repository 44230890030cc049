/*
 * Adapts a plain Kotlin lambda to Runnable by invoking it on run.
 */
package com.cytanex.mywaterapp.other.extensions

internal class BlockRunnable(private val block: () -> Unit) : Runnable {
    override fun run() = block()
}
