package com.cytanex.mywaterapp

import com.amplitude.api.Amplitude
import com.caltalia.sdk.Caltalia
import com.cytanex.mywaterapp.other.PremiumData
import com.cytanex.mywaterapp.other.PremiumManager
import com.vk.sdk.VKSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The outside SDKs come up as MWApplication.onCreate starts them, in its order and with its
 * arguments, with no network. The graphics mode gives the test a sandbox of its own, so the SDKs'
 * singletons start fresh, as in a new process, whatever test ran before.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SdkStartTest {

    @Test
    fun sdksStartWithoutNetworkAndAnalyticsFollowsThePurchasesUser() {
        // Amplitude sets its user on its own thread
        ShadowLooper.getAllLoopers().forEach { shadowOf(it).idle() }

        assertEquals(Caltalia.userId(), Amplitude.getInstance().userId)
        assertEquals(PremiumData.EMPTY, PremiumManager.premiumState)
        assertFalse(Caltalia.hasActiveSubscription())
        assertFalse(VKSdk.isLoggedIn())
    }
}
