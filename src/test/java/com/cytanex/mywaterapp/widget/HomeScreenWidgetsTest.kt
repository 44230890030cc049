package com.cytanex.mywaterapp.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cytanex.mywaterapp.AppHost
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.api.TestBackend
import com.cytanex.mywaterapp.ui.MainActivity
import com.cytanex.mywaterapp.ui.fragments.premium.PremiumFragment
import com.cytanex.mywaterapp.ui.popup.addDrink.AddDrinkDialog
import com.cytanex.mywaterapp.ui.popup.addDrink.FakeDrinkDialogActivity
import com.cytanex.mywaterapp.ui.setting.FullVersionActivity
import com.cytanex.mywaterapp.view.WaterBottomNavigation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The grid widget on the home screen: a drink saved on the add-drink screen the widgets and the
 * shortcut open shows in the widget's total of the day, a free user's tap on its premium prompt
 * opens the full version screen, and closing the premium screen refreshes the widgets.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenWidgetsTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private val app by lazy { RuntimeEnvironment.getApplication() }
    private lateinit var home: ShadowAppWidgetManager
    private var widget = 0

    /**
     * Puts the grid widget on the home screen. Robolectric hands a receiver the context the
     * broadcast was sent from, so the widget goes in the context of the screen that refreshes it.
     */
    private fun placeTheGridWidget(context: Context) {
        home = shadowOf(AppWidgetManager.getInstance(context))
        widget = home.createWidget(WidgetGridProvider::class.java, R.layout.widget_grid_2x3_layout)
        assertEquals("0 / 2 l", total())
    }

    /** What the grid widget shows: drunk today of the day's goal. */
    private fun total() = home.getViewFor(widget).findViewById<TextView>(R.id.appwidget_text).text.toString()

    /** Picks the first drink, water at its first default volume (200 ml), and saves it. */
    private fun saveADrink() {
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AddDrinkDialog
        dialog.findViewById<ViewGroup>(R.id.drink_list)!!.getChildAt(0).performClick()
        idle()
        dialog.findViewById<View>(R.id.saveButton)!!.performClick()
        idle()
    }

    @Before
    fun startAsAReturningUser() {
        AppHost.createProviders()
        TestBackend.pointTheAppAtIt()
        AppHost.completeTheProfile()
    }

    @Test
    fun aSavedDrinkShowsInTheGridWidgetsTotal() {
        placeTheGridWidget(app)
        Robolectric.buildActivity(FakeDrinkDialogActivity::class.java).setup()
        saveADrink()

        assertEquals("0.2 / 2 l", total())
        home.getViewFor(widget).findViewById<View>(R.id.btn_widget_grid_know_more).performClick()
        assertEquals(FullVersionActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun closingThePremiumScreenRefreshesTheWidgets() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        placeTheGridWidget(main.get())
        // The add tab's sheet does not refresh the widgets itself
        (main.get().vb.bottomNavigation.getChildAt(WaterBottomNavigation.Tab.ADD_DRINK.ordinal) as ViewGroup).getChildAt(0).performClick()
        saveADrink()
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mywaterapp://show_premium_screen")))
        idle()
        assertTrue(main.get().supportFragmentManager.fragments.any { it is PremiumFragment })

        main.get().onBackPressedDispatcher.onBackPressed()
        idle()

        assertTrue(main.get().supportFragmentManager.fragments.none { it is PremiumFragment })
        assertEquals("0.2 / 2 l", total())
    }

    @Test
    fun theWidgetsAddDrinkScreenClosesOnTheMoreIcon() {
        val screen = Robolectric.buildActivity(FakeDrinkDialogActivity::class.java).setup().get()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.popup_add_drink_more).performClick()
        idle()
        assertTrue(screen.isFinishing)
    }
}
