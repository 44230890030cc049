/*
 * Creates a new CallbackManagerImpl on every invoke, so the shared instance holds no manager state
 * itself.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import com.facebook.internal.CallbackManagerImpl

internal class CallbackManagerFactory : () -> CallbackManagerImpl {

    override fun invoke(): CallbackManagerImpl = CallbackManagerImpl()

    companion object {
        @JvmField
        val instance = CallbackManagerFactory()
    }
}
