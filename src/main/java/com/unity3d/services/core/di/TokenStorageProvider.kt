/*
 * Singleton provider that creates a fresh InMemoryTokenStorage on each invocation, so separate
 * calls never share storage.
 */
package com.unity3d.services.core.di

import com.unity3d.services.ads.token.InMemoryTokenStorage
import com.unity3d.services.ads.token.TokenStorage

internal object TokenStorageProvider : () -> TokenStorage {
    override fun invoke(): TokenStorage {
        return InMemoryTokenStorage()
        } 
}
