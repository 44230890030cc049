/*
 * Stand-in for the outside Retrofit coroutine helper the app awaits its calls with (not served
 * here): Call<T>.awaitResult() sends the call, suspends until it ends and gives a CallResult,
 * never throwing. The app named it in four spellings; this is the one they point at.
 */
package coroutines.call.await.result

import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import kotlin.coroutines.resume

sealed class CallResult<out T> {
    /** A 2xx reply and its parsed body, with the raw reply. */
    class Success<out T>(val body: T, val response: okhttp3.Response) : CallResult<T>()

    /** A reply outside 2xx. */
    class Error(val error: HttpException, val response: okhttp3.Response) : CallResult<Nothing>()

    /** No reply (a network failure), or one without a body. */
    class Failure(val error: Throwable) : CallResult<Nothing>()
}

suspend fun <T : Any> Call<T>.awaitResult(): CallResult<T> = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation { cancel() }
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            continuation.resume(
                when {
                    !response.isSuccessful -> CallResult.Error(HttpException(response), response.raw())
                    body == null -> CallResult.Failure(NullPointerException("No body in the reply to ${call.request().url}"))
                    else -> CallResult.Success(body, response.raw())
                }
            )
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            continuation.resume(CallResult.Failure(t))
        }
    })
}
