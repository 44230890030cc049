/*
 * Wraps a cause; its message is the title, a non-breaking space, then the inherited message.
 */
package com.cytanex.mywaterapp.libmodels.exceptions

class NonFatalException(
    private val title: String,
    cause: Throwable
) : Exception(cause) {
    override val message: String
        get() = "$title: \u00A0" + super.message
}
