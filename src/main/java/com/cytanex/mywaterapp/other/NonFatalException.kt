/*
 * Wraps a cause in an exception whose message starts with title.
 */
package com.cytanex.mywaterapp.other

class NonFatalException(
    private val title: String,
    cause: Throwable,
) : Exception(cause) {
    override val message: String
        get() = "$title: \u00A0" + super.message
}
