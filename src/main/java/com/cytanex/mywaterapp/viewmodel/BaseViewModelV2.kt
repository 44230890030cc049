/*
 * Runs coroutines in viewModelScope with a handler that forwards their uncaught exceptions to the
 * subclass's onError. Subclasses implement onError, and callers start work through launchInScope,
 * which attaches that handler.
 */
package com.cytanex.mywaterapp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseViewModelV2 : ViewModel() {

    private val exceptionHandler =
        CoroutineExceptionHandler { _, throwable -> this.onError(throwable = throwable) }

    abstract fun onError(throwable: Throwable)

    companion object {

        fun BaseViewModelV2.launchInScope(
            context: CoroutineContext = EmptyCoroutineContext,
            start: CoroutineStart = CoroutineStart.DEFAULT,
            block: suspend CoroutineScope.() -> Unit,
        ): Job {

            // The handler is added on the right of the caller's context, so it replaces any
            // handler the caller passed, and errors still reach onError.
            return this.viewModelScope.launch(
                context = { context }() + this.exceptionHandler,
                start = start,
                block = block,
            )
        }
    }
}
