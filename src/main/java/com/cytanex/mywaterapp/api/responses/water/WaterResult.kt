/*
 * Result wrapper that holds either non-null data or the Throwable that caused the failure.
 */
package com.cytanex.mywaterapp.api.responses.water

sealed class WaterResult<out T> {
    class Success<T : Any>(val data: T) : WaterResult<T>()
    /**
     * Typed as Nothing, so together with out T it fits any WaterResult.
     */
    class Error(val exception: Throwable) : WaterResult<Nothing>()
}
