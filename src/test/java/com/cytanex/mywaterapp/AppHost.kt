package com.cytanex.mywaterapp

import android.content.ContentProvider
import android.content.pm.PackageManager
import com.cytanex.mywaterapp.other.AppPreferences
import com.google.android.gms.common.GooglePlayServicesUtilLight
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * The part of the app's start that Android does and Robolectric leaves out: the content providers
 * the manifest declares are created with their declared info (Firebase starts in its provider).
 */
object AppHost {

    fun createProviders() {
        val app = RuntimeEnvironment.getApplication()
        // Play services reads the app's version meta-data once a run and keeps it. The app's own
        // background threads (OneSignal's) may read it first while Robolectric has the app
        // uninstalled between tests, and then every later ad throws, so the tests skip that check.
        GooglePlayServicesUtilLight.enableUsingApkIndependentContext()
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
