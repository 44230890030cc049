/*
 * Gives MainFeedAdapter one entry of each feed kind, with the header kind twice, and lays the list
 * out tall enough that every row is created. It then checks each position's holder class and the
 * key views and texts each holder binds, and that clicking the advice card reports that entry
 * through the item click listener. A second test shows one weekly chart card and replaces it with
 * a copy whose target line moved. It checks that the chart then carries only the new line.
 */
package com.cytanex.mywaterapp.adapter

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.text.SpannedString
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TableLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.entries.MainFeedEntry
import com.cytanex.mywaterapp.adapter.holder.feed.AdviceHolder
import com.cytanex.mywaterapp.adapter.holder.feed.CurrentProgressHolder
import com.cytanex.mywaterapp.adapter.holder.feed.HeaderHolder
import com.cytanex.mywaterapp.adapter.holder.feed.NotificationsHolder
import com.cytanex.mywaterapp.adapter.holder.feed.PremiumPromoHolder
import com.cytanex.mywaterapp.adapter.holder.feed.TodayDrinksHolder
import com.cytanex.mywaterapp.adapter.holder.feed.UsersCountHolder
import com.cytanex.mywaterapp.adapter.holder.feed.WeeklyStatisticsHolder
import com.cytanex.mywaterapp.adapter.holder.feed.WeightHolder
import com.cytanex.mywaterapp.other.FeedDrinkingsGraphicDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The home feed as MainFeedFragment builds it: every entry gets its holder and its row's views.
 */
@RunWith(RobolectricTestRunner::class)
class MainFeedAdapterTest {

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val context = ContextThemeWrapper(activity, R.style.Theme_MaterialComponents_Light_NoActionBar)

    /**
     * Each drink differs only in its time and token, with n giving "01:00" to "05:00" and "token1"
     * to "token5"; the volume text uses a no-break space between number and unit.
     */
    private fun drink(n: Int) = MainFeedEntry.TodayDrinks.Drink("ic_water", "Water", "250\u00a0ml", "0$n:00", "token$n")

    /**
     * Kept as a field so the click check at the end can compare the reported item by identity with
     * assertSame.
     */
    private val advice = MainFeedEntry.Advice(7L, ColorDrawable(0xFF51B5EB.toInt()), "Drink a glass after waking up")

    /**
     * Ten entries in the order the expected holder list below repeats: the first header has a
     * button config, the second passes null.
     */
    private val entries = listOf(
        MainFeedEntry.CurrentProgress("Good start", 40, "0.8 of 2 l"),
        MainFeedEntry.Header(R.string.drinkings, MainFeedEntry.Header.ButtonConfig(R.string.more_info) {}),
        MainFeedEntry.TodayDrinks((1..5).map(::drink)),
        MainFeedEntry.Header(R.string.last_7_days_title, null),
        MainFeedEntry.WeeklyStatistics(
            FeedDrinkingsGraphicDelegate.ChartConfig(
                entries = (0..6).map { BarEntry(it.toFloat(), 1.5f) },
                weekDaysNames = listOf("Mo", "Tu", "We", "Th", "Fr", "Sa", "Su"),
                leftAxisMaximum = 2f,
                limitLineValue = 2f,
                formattedBarLabels = mapOf(1.5f to "1.5\u00a0l"),
            )
        ),
        MainFeedEntry.PremiumPromo(trialWasUsed = true),
        advice,
        MainFeedEntry.Weight,
        MainFeedEntry.Notifications,
        MainFeedEntry.UsersCount(SpannedString("6 588 074 people use the app")),
    )

    @Test
    fun everyFeedEntryIsShownByItsHolderWithItsViews() {
        // The click listener keeps the last item it receives; only the advice card is clicked, so
        // clicked should end as that entry.
        val adapter = MainFeedAdapter(activity)
        var clicked: MainFeedEntry? = null
        adapter.setItemClickListener { _, item, _ -> clicked = item }
        val recycler = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        activity.setContentView(recycler)
        // The data is given after the adapter is attached, and a 20000 pixel tall layout then
        // creates all ten rows at once, so none of the holder lookups below return null.
        adapter.updateData(entries)
        recycler.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY)
        )
        recycler.layout(0, 0, 1080, 20000)

        val holders = entries.indices.map { recycler.findViewHolderForAdapterPosition(it)!! }
        // a header without a button fades it out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(
            listOf(
                CurrentProgressHolder::class, HeaderHolder::class, TodayDrinksHolder::class, HeaderHolder::class,
                WeeklyStatisticsHolder::class, PremiumPromoHolder::class, AdviceHolder::class, WeightHolder::class,
                NotificationsHolder::class, UsersCountHolder::class
            ),
            holders.map { it::class }
        )
        // Reads the text of the view with that id in the row at that position; a row lacking the
        // id fails with a null-pointer exception rather than a failed assertion.
        fun text(position: Int, id: Int) = holders[position].itemView.findViewById<TextView>(id).text.toString()

        // The progress entry's 40 is shown as "40%" in stat1, and its third string goes unchanged
        // into stat3.
        assertEquals("40%", text(0, R.id.stat1))
        assertEquals("0.8 of 2 l", text(0, R.id.stat3))
        // The header with a button config shows its title in stat5 and the button's string in
        // layout_button.
        assertEquals(context.getString(R.string.drinkings), text(1, R.id.stat5))
        assertEquals(context.getString(R.string.more_info), text(1, R.id.layout_button))
        // Five drinks fill two rows of the table, and the card can be expanded.
        assertEquals(2, holders[2].itemView.findViewById<TableLayout>(R.id.drinksTable).childCount)
        assertEquals(View.VISIBLE, holders[2].itemView.findViewById<View>(R.id.chevron).visibility)
        // The second header has no button, so after the 200 ms idle above its layout_button is
        // GONE.
        assertEquals(View.GONE, holders[3].itemView.findViewById<View>(R.id.layout_button).visibility)
        // The chart, weight and notifications rows are checked only for the presence of their main
        // view.
        assertTrue(holders[4].itemView.findViewById<View>(R.id.bar_chart) != null)
        // With trialWasUsed = true the promo button shows the try_premium_update string.
        assertEquals(context.getString(R.string.try_premium_update), text(5, R.id.premiumPromoButton))
        assertEquals(advice.text, text(6, R.id.text))
        assertTrue(holders[7].itemView.findViewById<View>(R.id.btnOpenWeight) != null)
        assertTrue(holders[8].itemView.findViewById<View>(R.id.btnEnableNotifications) != null)
        // The users-count row's item view is itself the TextView holding the spanned text.
        assertEquals("6 588 074 people use the app", (holders[9].itemView as TextView).text.toString())

        // The click goes to the card_button inside the advice row, not to the row itself, and must
        // arrive as the same advice object.
        holders[6].itemView.findViewById<View>(R.id.card_button).performClick()
        assertSame(advice, clicked)
    }

    @Test
    fun theWeeklyCardUpdatedWithNewValuesShowsOnlyTheNewTargetLine() {
        // Uses a fresh adapter and list; show() swaps the data and lays the list out again at 1080
        // by 2000 pixels.
        val adapter = MainFeedAdapter(activity)
        val recycler = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        activity.setContentView(recycler)
        fun show(feed: List<MainFeedEntry>) {
            adapter.updateData(feed)
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 1080, 2000)
        }
        // Reuses the weekly entry from entries, whose target line is at 2; the copy below changes
        // only limitLineValue, to 2.5.
        val weekly = entries[4] as MainFeedEntry.WeeklyStatistics
        show(listOf(weekly))
        // The same card with a new goal goes to the holder as an updated-values payload.
        show(listOf(MainFeedEntry.WeeklyStatistics(weekly.chartConfig.copy(limitLineValue = 2.5f))))

        val chart = recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<BarChart>(R.id.bar_chart)
        // The left axis holds exactly one limit line at 2.5, so the update replaced the line at 2
        // instead of adding a second one.
        assertEquals(listOf(2.5f), chart.axisLeft.limitLines.map { it.limit })
    }
}
