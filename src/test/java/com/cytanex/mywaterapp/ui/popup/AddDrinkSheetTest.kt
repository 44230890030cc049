package com.cytanex.mywaterapp.ui.popup

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.cytanex.mywaterapp.AppHost
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.api.TestBackend
import com.cytanex.mywaterapp.data.entity.realm.Water
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.extensions.getStringByName
import com.cytanex.mywaterapp.ui.MainActivity
import com.cytanex.mywaterapp.ui.fragments.MainFeedFragment
import com.cytanex.mywaterapp.ui.popup.addDrink.AddDrinkDialogFragment
import com.cytanex.mywaterapp.ui.setting.FullVersionActivity
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The add-drink sheet, opened by the add_drink link (the last step of the onboarding): a drink
 * added through it shows in today's total, and a free user can pick only the first three drinks.
 */
@RunWith(RobolectricTestRunner::class)
class AddDrinkSheetTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var main: MainActivity

    @Before
    fun openTheSheetAsAReturningUser() {
        AppHost.createProviders()
        TestBackend.pointTheAppAtIt()
        AppHost.completeTheProfile()
        main = Robolectric.buildActivity(
            MainActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("mywaterapp://add_drink"))
        ).setup().get()
        idle()
    }

    @After
    fun forgetTheUser() {
        AppPreferences.getWaterPrefs().prefs.edit().clear().commit()
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.waitForIdle()
    }

    private fun drinkName(id: Long): String = Realm.getDefaultInstance().use { realm ->
        main.getStringByName(realm.where(Water::class.java).equalTo("id", id).findFirst()!!.name)
    }

    private fun todaysTotal(): String = main.supportFragmentManager.fragments
        .filterIsInstance<MainFeedFragment>().single()
        .requireView().findViewById<TextView>(R.id.stat3).text.toString()

    @Test
    fun aDrinkAddedThroughTheSheetShowsInTodaysTotal() {
        val before = todaysTotal()

        compose.onNodeWithText(drinkName(1)).performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("250")
        compose.onNodeWithText(main.getString(R.string.addDrink)).performClick()
        idle()

        assertNotEquals(before, todaysTotal())
        assertTrue(main.supportFragmentManager.fragments.none { it is AddDrinkDialogFragment }) // the sheet closed
    }

    @Test
    fun aFreeUserCanPickOnlyTheFirstThreeDrinks() {
        compose.onNodeWithText(drinkName(4)).performClick()
        idle()
        assertEquals(FullVersionActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        compose.onNodeWithText(main.getString(R.string.addDrink)).assertDoesNotExist()

        compose.onNodeWithText(drinkName(3)).performClick()
        idle()
        compose.onNodeWithText(main.getString(R.string.addDrink)).assertExists()
    }
}
