package com.cytanex.mywaterapp

import android.content.ContentProvider
import android.content.pm.PackageManager
import com.cytanex.mywaterapp.other.AppPreferences
import com.google.android.gms.common.GoogleApiAvailabilityLight
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * The part of the app's start that Android does and Robolectric leaves out: the content providers
 * the manifest declares are created with their declared info (Firebase starts in its provider).
 */
object AppHost {

    fun createProviders() {
        val app = RuntimeEnvironment.getApplication()
        // Play services reads the app's manifest values once a run and keeps them: read here, while
        // the app is installed, not first by a background thread of the providers that outlives its
        // test (Robolectric uninstalls the app between tests), which would keep none.
        GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(app)
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    /**
     * A returning user: the profile is complete (goal 2 l), so the start goes to MainActivity.
     */
    fun completeTheProfile() {
        AppPreferences.getWaterPrefs().apply {
            startCounter = 3
            waterNeed = 2000f
            gender = "Male"
            firstLaunchDate = "2024-01-01"
        }
    }
}
