/*
 * Builds a DefaultVolumeDelegate with two volumes and a listener that records its calls, then
 * attaches it to a RecyclerView in a started activity and lays it out. The test then checks the
 * item count and which row is which holder. It checks the name and unit bound into a volume row,
 * and that clicks on a volume row and on the footer reach the listener's two different callbacks.
 */
package com.cytanex.mywaterapp.adapter

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.holder.DefaultVolumeViewHolder
import com.cytanex.mywaterapp.adapter.holder.EmptyHolder
import com.cytanex.mywaterapp.callback.VolumeListener
import com.cytanex.mywaterapp.data.entity.realm.DefaultVolume
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The default-volumes screen's list: one row per volume, then the reset row as the footer, which
 * the screen reads as the adapter's last row.
 */
@RunWith(RobolectricTestRunner::class)
class DefaultVolumeDelegateTest {

    /**
     * The activity gives the list a window to be attached to, and the context wraps it in a
     * MaterialComponents theme that the RecyclerView and its rows are created with.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val context = ContextThemeWrapper(activity, R.style.Theme_MaterialComponents_Light_NoActionBar)

    /**
     * Two volumes with distinct ids, names, sizes and order numbers; the checks below use
     * assertSame, so the delegate must hand back these very objects, not copies.
     */
    private val volumes = listOf(
        DefaultVolume().apply { id = 1; user_name = "Glass"; user_volume = 250f; order_number = 1 },
        DefaultVolume().apply { id = 2; user_name = "Bottle"; user_volume = 500f; order_number = 2 },
    )

    @Test
    fun volumesComeFirstAndTheResetRowIsTheFooter() {
        // selected keeps every (volume, position) pair that onVolumeSelected receives, and
        // dismissed counts onDismissed calls; the two clicks at the end are checked against these.
        val selected = mutableListOf<Pair<DefaultVolume, Int>>()
        var dismissed = 0
        val delegate = DefaultVolumeDelegate().apply {
            defaultVolumeListener = object : VolumeListener {
                override fun onVolumeSelected(value: DefaultVolume, position: Int) {
                    selected += value to position
                }

                override fun onDismissed() {
                    dismissed++
                }
            }
            setItems(volumes)
        }
        val recycler = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = delegate
        }
        activity.setContentView(recycler)
        // An exact 1080 by 4000 pixel measure and layout is what makes all three rows get created
        // and bound; without it findViewHolderForAdapterPosition returns null and the !! below
        // throws.
        recycler.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)
        )
        recycler.layout(0, 0, 1080, 4000)

        // Two volumes plus the footer give 3 items; at the footer's position getItem returns null
        // instead of a volume.
        assertEquals(3, delegate.itemCount)
        // DefaultVolumesActivity walks 0 until itemCount - 1 as volumes.
        assertSame(volumes[0], delegate.getItem(0))
        assertSame(volumes[1], delegate.getItem(1))
        assertNull(delegate.getItem(2))

        val rows = (0 until 3).map { recycler.findViewHolderForAdapterPosition(it)!! }
        assertTrue(rows[0] is DefaultVolumeViewHolder && rows[1] is DefaultVolumeViewHolder)
        assertTrue(rows[2] is EmptyHolder)
        // Row 1 is bound to volumes[1]: its T6 view shows the name and its T9 view the ml unit
        // string from resources.
        assertEquals("Bottle", rows[1].itemView.findViewById<TextView>(R.id.T6).text.toString())
        assertEquals(context.getString(R.string.ml), rows[1].itemView.findViewById<TextView>(R.id.T9).text.toString())

        // The volume row reports volumes[1] with position 1, while the footer click only calls
        // onDismissed, so selected ends with one pair and dismissed at 1.
        rows[1].itemView.performClick()
        rows[2].itemView.performClick()
        assertEquals(listOf(volumes[1] to 1), selected)
        assertEquals(1, dismissed)
    }
}
