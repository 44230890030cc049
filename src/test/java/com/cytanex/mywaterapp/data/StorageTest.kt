/*
 * Checks the Realm database the app fills on first start. It reads the data through the
 * WaterContainer, AchievementContainer and AdviceContainer wrappers and through direct
 * DefaultVolume queries, then runs the transactions that change or reset it. Each test gets its
 * own Realm from openAppDatabase in openDatabase and closes it in closeDatabase, so no Realm
 * object read in a test may be used after the test ends. Changes go through
 * realm.executeTransaction, and the test builds new containers after each transaction before
 * reading counts or lists.
 */
package com.cytanex.mywaterapp.data

import com.cytanex.mywaterapp.data.container.AchievementContainer
import com.cytanex.mywaterapp.data.container.AdviceContainer
import com.cytanex.mywaterapp.data.container.WaterContainer
import com.cytanex.mywaterapp.data.container.creators.InitialDataFiller
import com.cytanex.mywaterapp.data.entity.realm.DefaultVolume
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.data.entity.realm.Water
import com.cytanex.mywaterapp.other.LockAllTransaction
import com.cytanex.mywaterapp.other.UnlockAllTransaction2
import com.cytanex.mywaterapp.ui.fragments.ResetSortTransaction
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    private lateinit var realm: Realm

    @Before
    fun openDatabase() {
        realm = openAppDatabase()
    }

    @After
    fun closeDatabase() = realm.close()

    /**
     * Runs a new query on each call and returns the rows of one unit sorted by order_number in
     * ascending order; after first start the tests expect 13 rows for unit 0 and 11 for unit 1.
     */
    private fun volumes(unit: Int) =
        realm.where(DefaultVolume::class.java).equalTo("unit", unit).sort("order_number").findAll()

    @Test
    fun firstOpenHoldsDrinksVolumesAchievementsAndTips() {
        val waters = WaterContainer(realm)
        assertEquals(33, waters.count)
        assertEquals(listOf("Water", "Coffee", "Tea"), waters.list.take(3).map { it.name })
        // Id 9 is expected to carry a negative coefficient, -3.5, not a zero or positive one.
        assertEquals(-3.5f, waters.getWaterById(9).coef)

        val achievements = AchievementContainer(realm)
        assertEquals(13, achievements.count)
        assertEquals(0, achievements.completedCount)
        // Of the 13 achievements, only id 13 is flagged isSuper.
        assertEquals(listOf(13L), achievements.list.filter { it.isSuper }.map { it.id })

        val tips = AdviceContainer(realm)
        assertEquals(12, tips.count)
        // First start opens tips 1 to 5 only, so 7 of the 12 stay closed.
        assertEquals(listOf(1L, 2L, 3L, 4L, 5L), tips.list.filter { it.isOpened }.map { it.id })

        assertEquals(13, volumes(0).size)
        assertEquals("espresso", volumes(0)[0].name)
        assertEquals(listOf(30f, 1000f), listOf(volumes(0).first().volume, volumes(0).last().volume))
        assertEquals(11, volumes(1).size)
    }

    @Test
    fun premiumOpensEveryTipAndLosingItKeepsOnlyTheFirstFive() {
        // UnlockAllTransaction2 takes a container built from the same Realm it runs in; afterwards
        // all 12 tips are open, and locking again falls back to exactly the first-start set.
        realm.executeTransaction(UnlockAllTransaction2(AdviceContainer(realm)))
        assertEquals(12, AdviceContainer(realm).list.count { it.isOpened })

        realm.executeTransaction(LockAllTransaction(AdviceContainer(realm)))
        assertEquals(listOf(1L, 2L, 3L, 4L, 5L), AdviceContainer(realm).list.filter { it.isOpened }.map { it.id })
    }

    @Test
    fun aChangedDrinkOrderIsKeptUntilItIsReset() {
        realm.executeTransaction {
            // The assertion below expects getWater(0) to return Beer after this, so WaterContainer
            // is relied on to order by sort ascending, with -1 ahead of the first-start values.
            it.where(Water::class.java).equalTo("name", "Beer").findFirst()!!.sort = -1
        }
        assertEquals("Beer", WaterContainer(realm).getWater(0).name)

        // ResetSortTransaction is passed as an object, not constructed; after it the first three
        // drinks are Water, Coffee and Tea again.
        realm.executeTransaction(ResetSortTransaction)
        assertEquals(listOf("Water", "Coffee", "Tea"), WaterContainer(realm).list.take(3).map { it.name })
    }

    @Test
    fun resettingDefaultVolumesRestoresThemAndKeepsTheDrinks() {
        // One transaction changes a user volume, deletes default volume 24 and inserts a Drinking,
        // so that one reset has all three to deal with.
        realm.executeTransaction {
            volumes(0)[5].user_volume = 275f
            it.where(DefaultVolume::class.java).equalTo("id", 24L).findFirst()!!.deleteFromRealm()
            it.insert(Drinking().apply { water_id = 1; volume = 250f; drink_random_token = "t1" })
        }

        realm.executeTransaction { InitialDataFiller.resetDefaultVolumes(it) }

        // The counts are back to 13 and 11 although a row was deleted, every unit-0 user_volume is
        // 0 again, and the single Drinking is still there.
        assertEquals(listOf(13, 11), listOf(volumes(0).size, volumes(1).size))
        assertTrue(volumes(0).all { it.user_volume == 0f })
        assertEquals(1L, realm.where(Drinking::class.java).count())
    }
}
