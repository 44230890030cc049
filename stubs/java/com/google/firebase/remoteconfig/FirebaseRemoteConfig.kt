// Stand-in for Firebase Remote Config, which no registry serves. There is no Firebase server
// here: a fetch brings no values, so activating changes nothing and a key that was never
// fetched reads as 0, as it does with the real SDK. It keeps the settings it is given.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {

    private var configSettings = FirebaseRemoteConfigSettings.Builder().build()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        configSettings = settings
        return Tasks.forResult(null)
    }

    /** Completes with false: the fetch brought nothing new to activate. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    /** Nothing was ever fetched, so every key reads as the default for a number. */
    fun getLong(key: String): Long = 0L

    companion object {
        private val default by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = default
    }
}

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {

    class Builder {
        var minimumFetchIntervalInSeconds: Long = 12 * 60 * 60

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}
