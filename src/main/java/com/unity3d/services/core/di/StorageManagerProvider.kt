/*
 * Returns a new Android storage manager each time it is invoked, taking nothing from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.AndroidStorageManager
import com.unity3d.ads.core.data.manager.StorageManager

internal object StorageManagerProvider : () -> StorageManager {
    override fun invoke(): StorageManager {
        return AndroidStorageManager()
    }
}
