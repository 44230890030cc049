package com.cytanex.mywaterapp

import android.app.Notification
import android.content.res.Resources
import androidx.core.content.ContextCompat
import com.cytanex.mywaterapp.other.extensions.getStringByName
import com.cytanex.mywaterapp.other.notifications.ReminderNotifier
import com.cytanex.mywaterapp.view.WaterBottomNavigation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourceLookupTest {
    private val context = RuntimeEnvironment.getApplication()

    /** The "my water" tab's icon keeps the number the first commit gave it (public.xml pins it). */
    @Test
    fun theMyWaterTabIconIsTheDropDrawable() {
        val id = WaterBottomNavigation.Tab.MY_WATER.iconId
        assertEquals("ic_drop_filled_24", context.resources.getResourceEntryName(id))
        assertNotNull(ContextCompat.getDrawable(context, id))
    }

    /** The reminder looks its text up by name, notification1_1 … notification1_50. */
    @Test
    fun reminderTextIsOneOfTheNotificationStrings() {
        val texts = (1..50).map {
            context.getString(context.resources.getIdentifier("notification1_$it", "string", context.packageName))
        }
        repeat(20) {
            val text = ReminderNotifier.createNotification()!!.extras.getCharSequence(Notification.EXTRA_TEXT)
            assertTrue(text.toString() in texts)
        }
    }

    /** A name with no string is left in Crashlytics' log and comes out as a missing resource. */
    @Test
    fun aMissingStringNameIsReportedAsMissing() {
        AppHost.createProviders()
        assertThrows(Resources.NotFoundException::class.java) { context.getStringByName("no_such_string") }
    }
}
