/*
 * Checks the drink-picking popup. Tapping the first drink with an id above 3 must start the
 * purchase screen. Picking drink 1, typing 250 and confirming must store exactly one drink with
 * that id and volume, tagged with the main-screen source, and then the popup must finish. Grid
 * positions come from the database order of the drink list.
 */
package com.cytanex.mywaterapp.ui.popup

import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.container.WaterContainer
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.data.openAppDatabase
import com.cytanex.mywaterapp.ui.setting.FullVersionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PopupDrinkTest {

    @Test
    fun aFreeDrinkIsStoredWithItsVolumeAndAPaidOneOpensThePurchaseScreen() {
        // The index into this list is used as a grid position, so the grid is expected to follow
        // the database order.
        val waters = openAppDatabase().use { WaterContainer(it).list }
        val popup = Robolectric.buildActivity(PopupDrink::class.java).setup().get()
        // Lets the grid be filled before its children are read.
        shadowOf(Looper.getMainLooper()).idle()
        // The drink cells sit two levels inside contentGridDrinks, and both casts depend on that
        // layout.
        val grid = (popup.findViewById<ViewGroup>(R.id.contentGridDrinks).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup

        // Any drink with an id above 3 is expected to be paid, so tapping it must start the
        // purchase screen.
        grid.getChildAt(waters.indexOfFirst { it.id > 3 }).performClick()
        assertEquals(FullVersionActivity::class.java.name, shadowOf(popup).nextStartedActivity.component!!.className)

        val free = waters.indexOfFirst { it.id == 1L }
        // Drink 1 is free, so tapping it opens the volume entry instead.
        grid.getChildAt(free).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        popup.findViewById<EditText>(R.id.etWater).setText("250")
        popup.findViewById<android.view.View>(R.id.btnOK).performClick()
        // A second of looper time lets the saving and the finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val stored = openAppDatabase().use { realm -> realm.copyFromRealm(realm.where(Drinking::class.java).findAll()) }
        // Exactly one drink must be stored, with water id 1 and a volume of 250 as a float.
        assertEquals(listOf(1L to 250f), stored.map { it.water_id to it.volume })
        assertEquals("mainScreen", stored.single().source)
        assertTrue(popup.isFinishing)
    }
}
