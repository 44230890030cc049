/*
 * Loads the stored Configuration through ConfigFileFromLocalStorage with default Params, as a
 * suspend function whose f0_2 receiver scope is not used.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.configuration.Configuration
import com.unity3d.services.core.domain.task.ConfigFileFromLocalStorage
import rf.f0_2

internal class ConfigLoader(private val configFileFromLocalStorage: ConfigFileFromLocalStorage) : suspend f0_2.() -> Configuration? {
    override suspend fun invoke(scope: f0_2): Configuration? {
        // Null when the task throws or reports a failed result
        return runCatching {
            configFileFromLocalStorage.invoke(ConfigFileFromLocalStorage.Params())
        }.getOrNull()?.getOrNull()
    }
}
