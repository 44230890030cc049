/*
 * Checks the achievement list and its details popup. The first stored achievement is marked
 * complete in the database before the screen opens. The header must then count one completed out
 * of the number of rows. A tap on the first row must start the popup in its completed mode, and
 * the popup built from that intent must show the achievement's localised title.
 */
package com.cytanex.mywaterapp.ui.other

import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import com.cytanex.mywaterapp.AppHost
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.container.AchievementContainer
import com.cytanex.mywaterapp.data.openAppDatabase
import com.cytanex.mywaterapp.ui.popup.PopupAchievement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AchievementActivityTest {

    @Test
    fun theListCountsACompletedAchievementAndOpensItsDetails() {
        AppHost.createProviders()
        // Raises the first achievement's current count to its target inside a Realm transaction,
        // and keeps its title resource name for the popup check.
        val title = openAppDatabase().use { realm ->
            val first = AchievementContainer(realm)[0]
            realm.executeTransaction { first.curr_count = first.purpose_count }
            first.titleName
        }
        val activity = Robolectric.buildActivity(AchievementActivity::class.java).setup().get()
        val rows = activity.findViewById<LinearLayout>(R.id.llAchievList)
        val header = activity.findViewById<TextView>(R.id.textViewHeader).text.toString()
        // With exactly one achievement complete, the header must contain "1 <of> N", where N is
        // the row count. The header text is passed as the failure message.
        assertTrue(header, header.contains("1 ${activity.getString(R.string.of)} ${rows.childCount}"))

        val row = rows.getChildAt(0).findViewById<LinearLayout>(R.id.llRow)
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))

        val intent = shadowOf(activity).nextStartedActivity
        // 0 is the fallback when the extra is missing, so a missing extra fails unless the
        // completed constant is itself 0.
        assertEquals(AchievementActivity.DIALOG_SHOW_COMPLETED, intent.getIntExtra(AchievementActivity.EXTRA_WHAT_DIALOG, 0))
        val popup = Robolectric.buildActivity(PopupAchievement::class.java, intent).setup().get()
        // titleName holds a string resource name, so it is resolved through getIdentifier to the
        // text the popup should show.
        val name = popup.getString(popup.resources.getIdentifier(title, "string", popup.packageName))
        assertEquals(name, popup.findViewById<TextView>(R.id.textViewTitle).text.toString())
    }
}
