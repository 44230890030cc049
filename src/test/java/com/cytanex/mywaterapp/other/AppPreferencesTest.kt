/*
 * Checks that markPromoShown and markSecondPromoShown each set only their own boolean key: after
 * the first call the second key is still false. Keys are read straight from the underlying prefs
 * with a default of false, so a missing key counts as not shown.
 */
package com.cytanex.mywaterapp.other

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppPreferencesTest {
    @Test
    fun thePremiumPopupMarkedShownIsWhatMainActivityReadsBeforeOpeningItAgain() {
        val prefs = AppPreferences.getWaterPrefs()
        // MainActivity.maybeShowPremiumPopup reads these keys; PremiumPromoPopupFragment marks them.
        assertFalse(prefs.prefs.getBoolean("mywater_premium_popup_after_3_drinks", false))
        prefs.markPromoShown()
        assertTrue(prefs.prefs.getBoolean("mywater_premium_popup_after_3_drinks", false))
        assertFalse(prefs.prefs.getBoolean("mywater_premium_popup_after_8_drinks", false))
        prefs.markSecondPromoShown()
        assertTrue(prefs.prefs.getBoolean("mywater_premium_popup_after_8_drinks", false))
    }
}
