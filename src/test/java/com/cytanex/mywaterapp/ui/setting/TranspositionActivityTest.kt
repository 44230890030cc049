/*
 * Checks that return-to-defaults in the drink rearranging screen is saved only after the screen
 * closes. Every drink's order is scrambled in the database first. The last grid item is tapped and
 * its confirmation dialog accepted, then the activity goes through pause, stop and destroy. The
 * test polls the database until each stored order equals its default, and fails on any pair still
 * different once 5 s have passed.
 */
package com.cytanex.mywaterapp.ui.setting

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.entity.realm.Water
import com.cytanex.mywaterapp.data.openAppDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TranspositionActivityTest {

    /**
     * Pairs each drink's current order with its default order.
     */
    private fun storedSorts() = openAppDatabase().use { realm ->
        realm.where(Water::class.java).findAll().map { it.sort to it.default_sort }
    }

    @Test
    fun returnToDefaultsSavesTheDefaultOrderWhenTheScreenCloses() {
        // With defaults 1, 2 and 3, the orders become 99, 98 and 97, which reverses them. Only a
        // default of 50 would stay equal.
        openAppDatabase().use { realm ->
            realm.executeTransaction { r -> r.where(Water::class.java).findAll().forEach { it.sort = 100 - it.default_sort } }
        }
        val controller = Robolectric.buildActivity(TranspositionActivity::class.java).setup()
        val grid = controller.get().findViewById<RecyclerView>(R.id.rvDrinksGrid)
        // Robolectric gives the window no real size, so the grid is scrolled, measured and laid
        // out at 1080 by 5000 to create a view holder for the last item.
        grid.scrollToPosition(grid.adapter!!.itemCount - 1)
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 5000)
        // Tapping the last item opens a dialog, and its positive button confirms the reset.
        grid.findViewHolderForAdapterPosition(grid.adapter!!.itemCount - 1)!!.itemView.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The full close sequence, which is when the saving is expected to start.
        controller.pause().stop().destroy()

        // The order is saved on a worker thread once the screen is gone.
        val deadline = System.currentTimeMillis() + 5000
        // Polls every 20 ms for up to 5 s. The assertions then fail on any drink whose order still
        // differs from its default.
        while (storedSorts().any { it.first != it.second } && System.currentTimeMillis() < deadline) Thread.sleep(20)
        storedSorts().forEach { assertEquals(it.second, it.first) }
    }
}
