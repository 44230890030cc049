/*
 * Checks the drink info list and its popup. The screen must show one row per drink stored in the
 * app database. A tap on the first drink with a negative coefficient must start the info popup,
 * which is then built from that same intent. The popup must end its coefficient text with the
 * value written with a comma, colour it with exactly one red span, and show the description
 * carried in the intent.
 */
package com.cytanex.mywaterapp.ui.other

import android.graphics.Color
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.container.WaterContainer
import com.cytanex.mywaterapp.data.openAppDatabase
import com.cytanex.mywaterapp.ui.popup.PopupAboutDrink
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutDrinkActivityTest {

    @Test
    fun aDrinkTappedInTheListOpensItsInfoWithTheCoefficient() {
        // The index found in this list is used as a row index below, so the test expects the
        // screen to lay out drinks in the database's order.
        val waters = openAppDatabase().use { WaterContainer(it).list }
        val activity = Robolectric.buildActivity(AboutDrinkActivity::class.java).setup().get()
        val rows = activity.findViewById<LinearLayout>(R.id.llDrinks)
        assertEquals(waters.size, rows.childCount)

        // An alcoholic drink: its coefficient is negative, so the popup shows it in red.
        val index = waters.indexOfFirst { it.coef < 0 }
        // If no drink had a negative coefficient, indexOfFirst would give -1, getChildAt would
        // return null, and this line would throw.
        val row = rows.getChildAt(index).findViewById<LinearLayout>(R.id.llBg)
        // A down then an up event at the same point make a tap on the row's background. The test
        // then checks the started intent rather than any listener.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PopupAboutDrink::class.java.name, intent.component!!.className)
        val popup = Robolectric.buildActivity(PopupAboutDrink::class.java, intent).setup().get()
        val coef = popup.findViewById<TextView>(R.id.tvCoef).text as Spanned
        // For a coefficient of -0.5, toString gives "-0.5", so the text must end in "-0,5".
        assertTrue(coef.toString().endsWith(waters[index].coef.toString().replace(".", ",")))
        // single() fails if the text carries no colour span or more than one.
        assertEquals(Color.RED, coef.getSpans(0, coef.length, ForegroundColorSpan::class.java).single().foregroundColor)
        assertEquals(intent.getStringExtra("drink_desc"), popup.findViewById<TextView>(R.id.tvDesc).text.toString())
    }
}
