/*
 * Opens the app's Realm database before each test and closes it after. Drinks are stored through
 * InsertDrinkTransaction, as the add-drink dialog does. The tests check DrinkingContainer's day
 * totals and its filters, WaterDrunkContainer's per-drink totals matched to the Water rows, and
 * the litre text that WaterDrunkDelegate binds into a row.
 */
package com.cytanex.mywaterapp.data

import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.WaterDrunkDelegate
import com.cytanex.mywaterapp.data.container.DrinkingContainer
import com.cytanex.mywaterapp.data.container.WaterContainer
import com.cytanex.mywaterapp.data.container.WaterDrunkContainer
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.data.entity.realm.Water
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.ui.popup.addDrink.InsertDrinkTransaction
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Date
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class DrinkContainersTest {
    private lateinit var realm: Realm
    /**
     * Formatted with the same DateFormats pattern the drinks store in drinking_day, so
     * DrinkingContainer(realm, today) finds the drinks added with the default day.
     */
    private val today = DateFormats.getDateFormat().format(Date())

    @Before
    fun openDatabase() {
        realm = openAppDatabase()
    }

    @After
    fun closeDatabase() = realm.close()

    /** Stores a drink the way the add-drink dialog does. */
    private fun addDrink(waterId: Long, volume: Float, day: String = today, deleted: Int = 0) {
        // InsertDrinkTransaction takes the drink inside a Kotlin Ref.ObjectRef, so the drink is
        // built into the ref's element before the transaction runs.
        val drink = Ref.ObjectRef<Drinking>()
        drink.element = Drinking().apply {
            water_id = waterId
            time = System.currentTimeMillis()
            this.volume = volume
            drinking_day = day
            // The token joins water id, volume, day and deleted flag, e.g. "1-300.0-…-1", so every
            // drink a test adds has a different token.
            drink_random_token = "$waterId-$volume-$day-$deleted"
            source = "stats"
            this.deleted = deleted
            // Links the drink to the Water row with the same id in this Realm; when there is no
            // such row, findFirst gives null.
            water = realm.where(Water::class.java).equalTo("id", waterId).findFirst()
        }
        realm.executeTransaction(InsertDrinkTransaction(drink))
    }

    @Test
    fun drinksAddedTodayMakeTodaysTotalsAndTheTotalsPerDrink() {
        addDrink(2, 250f)
        addDrink(2, 150f)
        addDrink(7, 500f)

        // The expected 340 and 300 come from the Water rows with ids 2 and 7, not from the raw 250
        // + 150 + 500 = 900.
        val todayDrinks = DrinkingContainer(realm)
        assertEquals(340f, todayDrinks.positiveDrunk, 0.01f)
        assertEquals(300f, todayDrinks.negativeDrunk, 0.01f)

        val perDrink = WaterDrunkContainer(WaterContainer(realm), DrinkingContainer(realm, today))
        // The two drinks of water 2 add up to 400 under Tea, and water 7's 500 is listed first as
        // Beer.
        assertEquals(listOf("Beer" to 500f, "Tea" to 400f), perDrink.list.map { it.water.name to it.volumeDrunk })
    }

    @Test
    fun deletedDrinksAndOtherDaysStayOutOfADay() {
        addDrink(1, 200f)
        addDrink(1, 300f, deleted = 1)
        addDrink(1, 400f, day = "2020-01-01")

        // Of the three water 1 drinks only the 200 counts for today: the 300 is marked deleted and
        // the 400 lies on another day.
        assertEquals(listOf(200f), DrinkingContainer(realm, today).list.map { it.volume })
        // The true and false flags differ by one drink, the one marked deleted, so the true flag
        // leaves deleted drinks out.
        assertEquals(2, DrinkingContainer(realm, true).count)
        assertEquals(3, DrinkingContainer(realm, false).count)
    }

    @Test
    fun theAllTimeRowsShowAMetricDrinkInLitres() {
        addDrink(1, 500f)
        val perDrink = WaterDrunkContainer(WaterContainer(realm), DrinkingContainer(realm, true))
        // A row of the all-time statistics page's list, as StatisticsListFragment builds it
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The adapter gets the all-time total and the rows; the holder is created and bound by
        // direct calls, with no layout pass.
        val rows = WaterDrunkDelegate(perDrink.commonDrunkVolume).apply { setItems(perDrink.list.toList()) }
        val row = rows.createViewHolder(RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = rows }, rows.getItemViewType(0))
        rows.bindViewHolder(row, 0)

        // A 500 ml drink is shown as "0.5" followed by a space and the unit_litre string.
        assertEquals("0.5 ${activity.getString(R.string.unit_litre)}", row.itemView.findViewById<TextView>(R.id.volume_view).text)
    }
}
