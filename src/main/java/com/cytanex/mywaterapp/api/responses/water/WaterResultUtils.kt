/*
 * Adds chaining helpers to WaterResult: onSuccess and onError run their action only for the
 * matching case and return the same result, while fold maps either case to one value of type R.
 */
@file:JvmName("WaterResultKt")

package com.cytanex.mywaterapp.api.responses.water

inline fun <T> WaterResult<T>.onSuccess(action: (T) -> Unit): WaterResult<T> {
    if (this is WaterResult.Success) action(data)
    return this
}

inline fun <T> WaterResult<T>.onError(action: (Throwable) -> Unit): WaterResult<T> {
    if (this is WaterResult.Error) action(exception)
    return this
}

inline fun <T, R> WaterResult<T>.fold(
    onSuccess: (T) -> R,
    onError: (Throwable) -> R
): R = when (this) {
    is WaterResult.Success -> onSuccess(data)
    is WaterResult.Error -> onError(exception)
}

// No-op.
fun WaterResult.Error.debugPrint(tag: String? = null) {
}
