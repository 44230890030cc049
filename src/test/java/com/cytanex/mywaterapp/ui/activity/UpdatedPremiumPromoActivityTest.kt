package com.cytanex.mywaterapp.ui.activity

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.cytanex.mywaterapp.AppHost
import com.cytanex.mywaterapp.other.AppRepository
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The updated paywall (declared in the manifest): the store offers no plan here, so nothing can be
 * bought, and back does not leave it.
 */
@RunWith(RobolectricTestRunner::class)
class UpdatedPremiumPromoActivityTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun withoutPlansNothingCanBeBoughtAndBackStays() {
        AppHost.createProviders()
        val paywall = Robolectric.buildActivity(UpdatedPremiumPromoActivity::class.java).setup().get()

        compose.onNodeWithText("Buy").assertIsNotEnabled()
        paywall.onBackPressed()
        assertFalse(paywall.isFinishing)
        assertFalse(AppRepository.isPremium())
    }
}
