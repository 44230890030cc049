/*
 * Runs the purchases SDK under MWApplication with a plain Robolectric activity. It checks that,
 * with nothing bought, PremiumManager reports neither premium nor a matching subscription. The
 * test captures both SDK callbacks into local vars and reads them right after the calls, so the
 * assertions rely on the callbacks having run by then. A callback that never ran leaves result
 * null, and the test fails at result!!.
 */
package com.cytanex.mywaterapp.other

import android.app.Activity
import com.caltalia.sdk.Caltalia
import com.caltalia.sdk.CaltaliaPurchaseResult
import com.caltalia.sdk.domain.CaltaliaProduct
import com.cytanex.mywaterapp.MWApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = MWApplication::class)
class PremiumManagerPurchasesTest {

    @Test
    fun purchasesSdkAnswersUnpaidSoTheUserStaysFree() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        var restored: Pair<List<*>?, List<*>?>? = null
        // The third callback argument is ignored; only the subscription and purchase lists are
        // kept, as a pair.
        Caltalia.restorePurchases { subscriptions, purchases, _ -> restored = subscriptions to purchases }
        var result: CaltaliaPurchaseResult? = null
        Caltalia.purchase(activity, CaltaliaProduct("com.cytanex.mywaterapp.full", null), null) { result = it }

        assertEquals(emptyList<Any>() to emptyList<Any>(), restored)
        assertNotNull(result!!.error)
        assertFalse(PremiumManager.isPremium())
        assertFalse(PremiumManager.hasMatchingSubscription())
    }
}
