/*
 * A Boolean callback that ignores its argument for index 0, 1 or 2 and throws NullPointerException
 * for any other index.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

class NoOpBooleanCallback(private val index: Int) : (Boolean) -> Unit {

    override fun invoke(ignored: Boolean) {
        when (index) {
            0, 1, 2 -> Unit
            else -> throw NullPointerException()
        }
    }

    /**
     * Holds one shared instance per accepted index.
     */
    companion object {
        @JvmField
        val first = NoOpBooleanCallback(0)

        @JvmField
        val second = NoOpBooleanCallback(1)

        @JvmField
        val third = NoOpBooleanCallback(2)
    }
}
