package com.cytanex.mywaterapp.api

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.Buffer
import java.nio.charset.Charset
import kotlin.text.Charsets.UTF_8

class ForbiddenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        var response = chain.proceed(request)

        val body = response.body

         // Only URLs containing getnewupdates.php, in any case, are rewritten; all other responses
         // pass through unchanged.
         if (response.request.url.toString().contains("getnewupdates.php", true)) {
             // Escaped quotes and backslashes in string values starting with "[" are undone first,
             // so that the later patterns match plain quotes; other strings keep their escapes.
             // string() consumes the body, so a new one must be built.
             body?.let { nonNullBody ->

                 // The server sends some arrays as escaped JSON strings; turn them back into real arrays.
                 val newBodyString =
                     nonNullBody.string()
                     .replace("\\n", "")
                     .replace(Regex(""":"\[(?:[^"\\]++|\\.)*"""")) { it.value.replace(Regex("""\\([\\"])"""), "$1") }
                     .replace("\"volumesMl\":\"[{", "\"volumesMl\":[{")
                     .replace("}]\",\"volumesOz\":\"[{", "}],\"volumesOz\":[{")
                     .replace("\"note\":\"\"}]\"}", "\"note\":\"\"}]}")
                     .replace(":\"[", ":[")
                     .replace("}]\"", "}]")
                     .replace("]\"}", "]}")

                response = response.newBuilder().also { builder ->
                    var contentType = nonNullBody.contentType()
                    var charset: Charset = UTF_8
                    if (contentType != null) {
                        // If the type has no charset, UTF-8 is used and added to the type, so the
                        // declared encoding matches the bytes written.
                        charset = contentType.charset() ?: UTF_8.also {
                            contentType =
                                "$contentType; charset=utf-8".toMediaTypeOrNull()
                        }
                    }

                    val responseBodyBuffer = Buffer().apply {
                        writeString(newBodyString, 0, newBodyString.length, charset)
                    }

                    // The length is the encoded byte count, which can exceed newBodyString.length
                    // for non-ASCII text.
                    val contentLength = responseBodyBuffer.size
                    val realResponseBody = responseBodyBuffer.asResponseBody(contentType, contentLength)
                    builder
                        .body(realResponseBody)
                }.build()
            }
         }
        return response
    }
}
