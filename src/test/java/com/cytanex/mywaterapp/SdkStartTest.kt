package com.cytanex.mywaterapp

import android.app.Application
import com.amplitude.api.Amplitude
import com.android.billingclient.api.SkuDetails
import com.caltalia.sdk.Caltalia
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.onesignal.OneSignal
import com.vk.sdk.VKSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The outside SDKs come up as MWApplication.onCreate starts them, in its order and with its
 * arguments, with no network. MWApplication itself is not in the build yet, so an application of
 * the test makes the same calls.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SdkStartTest.SdkSetupApplication::class)
class SdkStartTest {

    class SdkSetupApplication : Application() {
        var products: List<SkuDetails>? = null

        override fun onCreate() {
            super.onCreate()
            Caltalia.start(this, "YOUR_CALTALIA_API_KEY")
            Caltalia.productsFetchCallback { products = it }
            Caltalia.syncPurchases()
            val amplitude = Amplitude.getInstance()
            amplitude.initialize(this, "YOUR_AMPLITUDE_API_KEY", Caltalia.userId())
            amplitude.enableForegroundTracking(this)
            OneSignal.initWithContext(this)
            OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")
            VKSdk.initialize(applicationContext)
            Firebase.remoteConfig.setConfigSettingsAsync(remoteConfigSettings { minimumFetchIntervalInSeconds = 3600 })
        }
    }

    @Test
    fun sdksStartWithoutNetworkAndAnalyticsFollowsThePurchasesUser() {
        val app = RuntimeEnvironment.getApplication() as SdkSetupApplication
        // Amplitude sets its user on its own thread
        ShadowLooper.getAllLoopers().forEach { shadowOf(it).idle() }

        assertEquals(Caltalia.userId(), Amplitude.getInstance().userId)
        assertEquals(emptyList<SkuDetails>(), app.products)
        assertFalse(Caltalia.hasActiveSubscription())
        assertFalse(VKSdk.isLoggedIn())
    }
}
